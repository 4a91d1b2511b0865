package fr.dortenex.dao.implement;

import fr.dortenex.dao.DAO;
import fr.dortenex.objets.Classe;
import fr.dortenex.vue.FenetreGestionEnseignant;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * DAO Classe qui hérite de DAO. Permet de créer, trouver ou effacer les classes de l'enseignant·e dans la base de données.
 */
public class ClasseDAO extends DAO<Classe> {

	private String nomTableClasses = FenetreGestionEnseignant.nomTableClasses;
	private String nomTableListeEleves = FenetreGestionEnseignant.nomTableListeEleves;
	private ArrayList<Classe> listeClasses = new ArrayList<Classe>();
	private ResultSet resultat;

	public ClasseDAO(Connection conn) {
		super(conn);
	}

	/**
	 * Enregistre une nouvelle classe avec son effectif, son enseignant·e et sa date de création.
	 * @param nouvelleClasse la classe à créer
	 */
	@Override
	public Classe create(Classe nouvelleClasse) {
		PreparedStatement state;

		System.out.println("ClasseDAO : Création de la classe " + nouvelleClasse.getNomClasse());

		try {
			// idclasse is not inserted; lireClasse reads it back from the row. The returned object
			// is the one given, not reread.
			state = connection.prepareStatement("INSERT INTO " + nomTableClasses + "(nomclasse, effectifclasse, identiteenseignantclasse, datecreationclasse)"
					+ "VALUES (?,?,?,?)");
			state.setString(1, nouvelleClasse.getNomClasse());
			state.setInt(2, nouvelleClasse.getEffectifClasse());
			state.setString(3, nouvelleClasse.getNomEnseignantClasse());
			state.setString(4, nouvelleClasse.getDateCreationClasse());
			state.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return nouvelleClasse;
	}

	/**
	 * Supprime une classe de l'enseignant·e et tous les élèves qui y sont inscrits.
	 */
	@Override
	public boolean delete(Classe classeASupprimer) {
		PreparedStatement state;

		System.out.println("ClasseDAO : Effacer la classe " + classeASupprimer.getNomClasse());

		try {
			//On efface d'abord les élèves de la classe, et avec eux leurs travaux
			state = connection.prepareStatement("DELETE FROM " + nomTableListeEleves + " WHERE classeeleve = ?");
			state.setString(1, classeASupprimer.getNomClasse());
			state.executeUpdate();

			// The class row must match both its name and its teacher.
			state = connection.prepareStatement("DELETE FROM " + nomTableClasses + " "
					+ "WHERE nomclasse = ? AND identiteenseignantclasse = ?");
			state.setString(1, classeASupprimer.getNomClasse());
			state.setString(2, classeASupprimer.getNomEnseignantClasse());
			// True even when no row matched: the update counts are not checked.
			state.executeUpdate();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Cette méthode n'est pas encore implémentée!
	 */
	@Override
	public boolean update(Classe obj, String nom) {
		return false;
	}

	/**
	 * Cette méthode n'est pas encore implémentée!
	 */
	@Override
	public Classe trouverObjet() {
		return null;
	}

	/**
	 * Cette méthode n'est pas encore implémentée!
	 */
	@Override
	public ArrayList<Classe> trouverListeObjets() {
		return null;
	}

	/**
	 * Cherche une classe par son nom.
	 * @param nomClasse le nom de la classe recherchée
	 * @return la classe avec son effectif enregistré, ou une classe vide (nom "") si aucune classe ne porte ce nom
	 */
	@Override
	public Classe trouverObjetUnCritere(String nomClasse) {
		// Returned as is when no row matches or the query fails.
		Classe classeTrouvee = new Classe();
		PreparedStatement state;

		System.out.println("ClasseDAO : Trouver la classe " + nomClasse);

		try {
			// No filter on the teacher: with two classes of the same name, the first row returned
			// is used.
			state = connection.prepareStatement("SELECT * FROM " + nomTableClasses + " WHERE nomclasse = ?");
			state.setString(1, nomClasse);
			resultat = state.executeQuery();
			if (resultat.next()) {
				classeTrouvee = lireClasse(resultat);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return classeTrouvee;
	}

	/**
	 * On récupère la liste des classes d'un·e enseignant·e.
	 * @param identiteEnseignant le prénom et le nom de l'enseignant·e
	 * @return la liste de ses classes
	 */
	@Override
	public ArrayList<Classe> trouverListeObjetsUnCritere(String identiteEnseignant) {
		PreparedStatement state;

		System.out.println("ClasseDAO : Trouver Liste des classes de : " + identiteEnseignant);
		// La liste repart vide à chaque appel
		listeClasses = new ArrayList<Classe>();

		try {
			// A teacher with no class gets an empty list.
			state = connection.prepareStatement("SELECT * FROM " + nomTableClasses + " WHERE identiteenseignantclasse = ?");
			state.setString(1, identiteEnseignant);
			resultat = state.executeQuery();
			while (resultat.next()) {
				listeClasses.add(lireClasse(resultat));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listeClasses;
	}

	/**
	 * Cette méthode n'est pas encore implémentée!
	 */
	@Override
	public void insererListeObjets(ArrayList<Classe> listeObjets, String nom) {

	}

	//Construit la classe de la ligne courante du resultset
	private Classe lireClasse(ResultSet ligne) throws SQLException {
		Classe classeLue = new Classe(ligne.getInt("effectifclasse"), ligne.getString("nomclasse"),
				ligne.getString("identiteenseignantclasse"), ligne.getString("datecreationclasse"));
		// The id is set apart because the constructor does not take it.
		classeLue.setIdClasse(ligne.getInt("idclasse"));
		return classeLue;
	}
}
