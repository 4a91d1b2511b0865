package fr.dortenex.dao.implement;

import fr.dortenex.dao.DAO;
import fr.dortenex.objets.Atelier;
import fr.dortenex.objets.Categorie;
import fr.dortenex.vue.FenetreGestionEnseignant;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * DAO Categorie qui hérite de DAO. Permet de créer, trouver ou effacer les catégories d'ateliers de l'enseignant·e.
 */
public class CategorieDAO extends DAO<Categorie> {

	private String nomTableCategories = FenetreGestionEnseignant.nomTableCategoriesAteliers;
	private ArrayList<Categorie> listeCategories = new ArrayList<Categorie>();
	private ResultSet resultat;

	public CategorieDAO(Connection conn) {
		super(conn);
	}

	/**
	 * Enregistre une nouvelle catégorie d'ateliers.
	 * @param nouvelleCategorie la catégorie à créer
	 */
	@Override
	public Categorie create(Categorie nouvelleCategorie) {
		PreparedStatement state;

		System.out.println("CategorieDAO : Création de la catégorie " + nouvelleCategorie.getNomCategorie());

		try {
			// nbateliers is stored as given; AtelierDAO recounts it every time a workshop of this
			// category is created or deleted.
			state = connection.prepareStatement("INSERT INTO " + nomTableCategories + "(nomcategorie, nbateliers) VALUES (?,?)");
			state.setString(1, nouvelleCategorie.getNomCategorie());
			state.setInt(2, nouvelleCategorie.getNombreAteliers());
			state.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return nouvelleCategorie;
	}

	/**
	 * Supprime une catégorie, ses ateliers et toutes les validations des élèves pour ces ateliers.
	 */
	@Override
	public boolean delete(Categorie categorieASupprimer) {
		PreparedStatement state;

		System.out.println("CategorieDAO : Effacer la catégorie " + categorieASupprimer.getNomCategorie());

		//Chaque atelier emporte avec lui la colonne des validations des élèves
		AtelierDAO atelierDAO = new AtelierDAO(connection);
		// Workshops go before the category row, so each delete recounts a category that still
		// exists. A workshop that fails to delete does not stop the loop or the category delete.
		for (Atelier atelierASupprimer : atelierDAO.trouverListeObjetsUnCritere(categorieASupprimer.getNomCategorie())) {
			atelierDAO.delete(atelierASupprimer);
		}

		try {
			// Runs whatever the workshop deletes returned.
			state = connection.prepareStatement("DELETE FROM " + nomTableCategories + " WHERE nomcategorie = ?");
			state.setString(1, categorieASupprimer.getNomCategorie());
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
	public boolean update(Categorie obj, String nom) {
		return false;
	}

	/**
	 * Cette méthode n'est pas encore implémentée!
	 */
	@Override
	public Categorie trouverObjet() {
		return null;
	}

	/**
	 * On récupère la liste des catégories de l'enseignant·e connecté·e.
	 */
	@Override
	public ArrayList<Categorie> trouverListeObjets() {
		// The teacher's identity only labels each category; the query reads the whole table.
		return trouverListeObjetsUnCritere(FenetreGestionEnseignant.identiteEnseignant);
	}

	/**
	 * Cherche une catégorie par son nom.
	 * @param nomCategorie le nom de la catégorie recherchée
	 * @return la catégorie avec son nombre d'ateliers, ou une catégorie vide (nom "") si aucune ne porte ce nom
	 */
	@Override
	public Categorie trouverObjetUnCritere(String nomCategorie) {
		// Returned as is when no row matches or the query fails.
		Categorie categorieTrouvee = new Categorie();
		PreparedStatement state;

		System.out.println("CategorieDAO : Trouver la catégorie " + nomCategorie);

		try {
			state = connection.prepareStatement("SELECT * FROM " + nomTableCategories + " WHERE nomcategorie = ?");
			state.setString(1, nomCategorie);
			resultat = state.executeQuery();
			// Only the first row is used if several have this name.
			if (resultat.next()) {
				// The teacher comes from the current session, not from the row.
				categorieTrouvee = new Categorie(resultat.getString("nomcategorie"), FenetreGestionEnseignant.identiteEnseignant, resultat.getInt("nbateliers"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return categorieTrouvee;
	}

	/**
	 * On récupère la liste des catégories, avec leur nombre d'ateliers. La table des catégories est propre à l'enseignant·e.
	 * @param identiteEnseignant le prénom et le nom de l'enseignant·e
	 * @return la liste de ses catégories
	 */
	@Override
	public ArrayList<Categorie> trouverListeObjetsUnCritere(String identiteEnseignant) {
		PreparedStatement state;

		System.out.println("CategorieDAO : Trouver Liste des catégories de : " + identiteEnseignant);
		// La liste repart vide à chaque appel
		listeCategories = new ArrayList<Categorie>();

		try {
			// No WHERE: the parameter is only copied into each Categorie, since the whole table
			// belongs to the teacher.
			state = connection.prepareStatement("SELECT * FROM " + nomTableCategories);
			resultat = state.executeQuery();
			while (resultat.next()) {
				listeCategories.add(new Categorie(resultat.getString("nomcategorie"), identiteEnseignant, resultat.getInt("nbateliers")));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listeCategories;
	}

	/**
	 * Cette méthode n'est pas encore implémentée!
	 */
	@Override
	public void insererListeObjets(ArrayList<Categorie> listeObjets, String nom) {

	}
}
