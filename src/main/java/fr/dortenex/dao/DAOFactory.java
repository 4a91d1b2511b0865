package fr.dortenex.dao;

import fr.dortenex.dao.implement.AtelierDAO;
import fr.dortenex.dao.implement.CategorieDAO;
import fr.dortenex.dao.implement.ClasseDAO;
import fr.dortenex.dao.implement.EleveDAO;
import fr.dortenex.dao.implement.EnseignantDAO;
import fr.dortenex.objets.Atelier;
import fr.dortenex.objets.Categorie;
import fr.dortenex.objets.Classe;
import fr.dortenex.objets.Eleve;
import fr.dortenex.objets.Enseignant;
import fr.dortenex.vue.FenetrePrincipale;

import java.sql.Connection;

/**
 * Fabrique des DAO. Chaque appel renvoie un nouveau DAO sur la connexion partagée :
 * les DAO gardent leurs listes de résultats, un DAO réutilisé les accumulerait.
 */
public class DAOFactory {

	/**
	 * Read once, when this class is loaded: a later change to FenetrePrincipale.conn is not seen
	 * by the DAOs made here.
	 */
	protected static final Connection conn = FenetrePrincipale.conn;

	public static DAO<Enseignant> getEnseignantDAO() {
		return new EnseignantDAO(conn);
	}

	public static DAO<Eleve> getEleveDAO() {
		return new EleveDAO(conn);
	}

	public static DAO<Classe> getClasseDAO() {
		return new ClasseDAO(conn);
	}

	public static DAO<Categorie> getCategorieDAO() {
		return new CategorieDAO(conn);
	}

	public static DAO<Atelier> getAtelierDAO() {
		return new AtelierDAO(conn);
	}
}
