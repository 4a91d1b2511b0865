package fr.dortenex.dao.implement;

import fr.dortenex.dao.DAO;
import fr.dortenex.objets.Atelier;
import fr.dortenex.vue.FenetreGestionEnseignant;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * DAO Atelier qui hérite de DAO. Permet de créer, modifier, trouver ou effacer un atelier.<br>
 * Chaque atelier a sa colonne dans la table des élèves, nommée comme l'atelier : "0" tant que l'élève ne l'a pas validé, "1" ensuite.
 */
public class AtelierDAO extends DAO<Atelier> {

	/**
	 * The table names are copied when the DAO is built; if FenetreGestionEnseignant changes them
	 * later, a new DAO is needed to follow.
	 */
	private String nomTableListeAteliers = FenetreGestionEnseignant.nomTableListeAteliers;
	private String nomTableListeEleves = FenetreGestionEnseignant.nomTableListeEleves;
	private String nomTableCategories = FenetreGestionEnseignant.nomTableCategoriesAteliers;
	private ArrayList<Atelier> listeAteliers = new ArrayList<Atelier>();
	/**
	 * Every query method overwrites this field; it only holds the last result.
	 */
	private ResultSet resultat;

	public AtelierDAO(Connection conn) {
		super(conn);
	}

	/**
	 * Enregistre un nouvel atelier, ajoute sa colonne de validations ("0" pour tous les élèves) et met à jour le nombre d'ateliers de sa catégorie.
	 * @param nouvelAtelier l'atelier à créer
	 */
	@Override
	public Atelier create(Atelier nouvelAtelier) {
		PreparedStatement state;

		System.out.println("AtelierDAO : Création de l'atelier " + nouvelAtelier.getNomAtelier());

		try {
			// The number of students in plans of work always starts at 0 for a new workshop.
			state = connection.prepareStatement("INSERT INTO " + nomTableListeAteliers + "(nomateliersaisi, nomatelier, nomcategorieatelier, "
					+ "adresseimageatelier, rangatelier, nbmaxelevesatelier, nbelevesdanspdt) VALUES (?,?,?,?,?,?,0)");
			state.setString(1, nouvelAtelier.getNomAtelierSaisi());
			state.setString(2, nouvelAtelier.getNomAtelier());
			state.setString(3, nouvelAtelier.getCategorieAtelier());
			state.setString(4, nouvelAtelier.getAdresseImageAtelier());
			state.setInt(5, nouvelAtelier.getRangAtelier());
			state.setInt(6, nouvelAtelier.getNbMaxElevesAtelier());
			state.executeUpdate();

			//Une colonne par atelier dans la table des élèves : aucun élève ne l'a encore validé
			Statement stateColonne = connection.createStatement();
			// The workshop name is used as the column name, so it must be a valid column name. If
			// this statement throws, the row inserted above stays and the category count below is
			// not run.
			stateColonne.executeUpdate("ALTER TABLE " + nomTableListeEleves + " ADD COLUMN " + nouvelAtelier.getNomAtelier() + " VARCHAR(1) DEFAULT '0'");

			// The count is recomputed from the table, so it stays right however many workshops
			// were added or removed before.
			compterAteliersCategorie(nouvelAtelier.getCategorieAtelier());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The object is returned as given, even when the insert failed.
		return nouvelAtelier;
	}

	/**
	 * Supprime un atelier et sa colonne de validations, puis met à jour le nombre d'ateliers de sa catégorie.
	 */
	@Override
	public boolean delete(Atelier atelierASupprimer) {
		PreparedStatement state;

		System.out.println("AtelierDAO : Effacer l'atelier " + atelierASupprimer.getNomAtelier());

		try {
			// Removes every row with this name; several rows with one name all go.
			state = connection.prepareStatement("DELETE FROM " + nomTableListeAteliers + " WHERE nomatelier = ?");
			state.setString(1, atelierASupprimer.getNomAtelier());
			state.executeUpdate();

			Statement stateColonne = connection.createStatement();
			// Runs after the row delete: if the column cannot be dropped, the row is already gone,
			// the count is skipped and false is returned.
			stateColonne.executeUpdate("ALTER TABLE " + nomTableListeEleves + " DROP COLUMN " + atelierASupprimer.getNomAtelier());

			compterAteliersCategorie(atelierASupprimer.getCategorieAtelier());
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Modifie l'atelier qui portait l'ancien nom. Un atelier renommé garde les validations des élèves sous son nouveau nom.
	 * @param atelierModifie l'atelier avec ses nouvelles valeurs
	 * @param ancienNomAtelier le nom de l'atelier avant la modification
	 */
	@Override
	public boolean update(Atelier atelierModifie, String ancienNomAtelier) {
		PreparedStatement state;

		System.out.println("AtelierDAO : Modifier l'atelier " + ancienNomAtelier);

		try {
			// The category is not changed here, so the category's workshop count does not need
			// recounting.
			state = connection.prepareStatement("UPDATE " + nomTableListeAteliers + " SET nomateliersaisi = ?, nomatelier = ?, "
					+ "adresseimageatelier = ?, rangatelier = ?, nbmaxelevesatelier = ? WHERE nomatelier = ?");
			state.setString(1, atelierModifie.getNomAtelierSaisi());
			state.setString(2, atelierModifie.getNomAtelier());
			state.setString(3, atelierModifie.getAdresseImageAtelier());
			state.setInt(4, atelierModifie.getRangAtelier());
			state.setInt(5, atelierModifie.getNbMaxElevesAtelier());
			// The row is found by the old name, because nomatelier itself may change in this same
			// statement.
			state.setString(6, ancienNomAtelier);
			state.executeUpdate();

			//Les noms de colonnes ne tiennent pas compte de la casse
			if (!atelierModifie.getNomAtelier().equalsIgnoreCase(ancienNomAtelier)) {
				Statement stateColonne = connection.createStatement();
				// Only the column name changes, so each student keeps their "0" or "1" for this
				// workshop.
				stateColonne.executeUpdate("ALTER TABLE " + nomTableListeEleves + " ALTER COLUMN " + ancienNomAtelier + " RENAME TO " + atelierModifie.getNomAtelier());
			}
			// True also when no row had the old name: the update count is not checked.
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
	public Atelier trouverObjet() {
		return null;
	}

	/**
	 * On récupère la liste de tous les ateliers de l'enseignant·e.
	 */
	@Override
	public ArrayList<Atelier> trouverListeObjets() {
		System.out.println("AtelierDAO : Trouver Liste de tous les ateliers");
		// La liste repart vide à chaque appel
		listeAteliers = new ArrayList<Atelier>();
		try {
			// Rows come in the order the database returns them.
			resultat = connection.createStatement().executeQuery("SELECT * FROM " + nomTableListeAteliers);
			while (resultat.next()) {
				listeAteliers.add(lireAtelier(resultat));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listeAteliers;
	}

	/**
	 * Cette méthode n'est pas encore implémentée!
	 */
	@Override
	public Atelier trouverObjetUnCritere(String critere) {
		return null;
	}

	/**
	 * On récupère la liste des ateliers d'une catégorie, chacun avec son image.
	 * @param nomCategorie le nom de la catégorie
	 * @return la liste de ses ateliers
	 */
	@Override
	public ArrayList<Atelier> trouverListeObjetsUnCritere(String nomCategorie) {
		PreparedStatement state;

		System.out.println("AtelierDAO : Trouver Liste des ateliers de : " + nomCategorie);
		// La liste repart vide à chaque appel
		listeAteliers = new ArrayList<Atelier>();

		try {
			// Exact match on the category name; an unknown category gives an empty list.
			state = connection.prepareStatement("SELECT * FROM " + nomTableListeAteliers + " WHERE nomcategorieatelier = ?");
			state.setString(1, nomCategorie);
			resultat = state.executeQuery();
			while (resultat.next()) {
				listeAteliers.add(lireAtelier(resultat));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listeAteliers;
	}

	/**
	 * Cette méthode n'est pas encore implémentée!
	 */
	@Override
	public void insererListeObjets(ArrayList<Atelier> listeObjets, String nom) {

	}

	//Construit l'atelier de la ligne courante du resultset. La description de son image (toString) est l'adresse de l'image.
	private Atelier lireAtelier(ResultSet ligne) throws SQLException {
		// A missing image file raises no exception: the ImageIcon simply has no width.
		return new Atelier(ligne.getString("nomcategorieatelier"), ligne.getString("nomatelier"), ligne.getString("adresseimageatelier"),
				new ImageIcon(ligne.getString("adresseimageatelier")), ligne.getInt("rangatelier"), ligne.getInt("nbmaxelevesatelier"),
				ligne.getString("nomateliersaisi"));
	}

	//Le nombre d'ateliers de la catégorie suit les ateliers qu'elle contient
	private void compterAteliersCategorie(String nomCategorie) throws SQLException {
		// The same name fills both parameters: the subquery counts the category's workshops and
		// the outer WHERE picks its row. A category with no workshop gets 0.
		PreparedStatement stateNbAteliers = connection.prepareStatement("UPDATE " + nomTableCategories + " SET nbateliers = "
				+ "(SELECT COUNT(*) FROM " + nomTableListeAteliers + " WHERE nomcategorieatelier = ?) WHERE nomcategorie = ?");
		stateNbAteliers.setString(1, nomCategorie);
		stateNbAteliers.setString(2, nomCategorie);
		stateNbAteliers.executeUpdate();
	}
}
