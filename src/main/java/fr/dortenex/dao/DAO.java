package fr.dortenex.dao;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * Classe mère de tous les DAO : chacun lit et écrit ses objets dans la base de données par la connexion reçue.
 * @param <T> le type d'objet géré
 */
public abstract class DAO<T> {

	/**
	 * Shared with every other DAO built by DAOFactory; a DAO uses it but never closes it.
	 */
	protected Connection connection = null;

	/**
	 * The connection is stored as given; a null one only fails at the first query.
	 */
	public DAO(Connection conn) {
		this.connection = conn;
	}

	/**
	 * Enregistre un nouvel objet dans la base de données.
	 */
	public abstract T create(T obj);

	/**
	 * Efface un objet de la base de données.
	 */
	public abstract boolean delete(T obj);

	/**
	 * Met à jour un objet dans la base de données.
	 * @param nom le nom qui désigne ce qui change (atelier à inverser, ancien nom de l'atelier...)
	 */
	public abstract boolean update(T obj, String nom);

	/**
	 * Cherche un objet d'après la saisie en cours.
	 */
	public abstract T trouverObjet();

	/**
	 * Renvoie la liste de tous les objets.
	 */
	public abstract ArrayList<T> trouverListeObjets();

	/**
	 * Cherche un objet d'après un critère.
	 */
	public abstract T trouverObjetUnCritere(String critere);

	/**
	 * Renvoie la liste des objets qui répondent à un critère.
	 */
	public abstract ArrayList<T> trouverListeObjetsUnCritere(String critere);

	/**
	 * Enregistre une liste d'objets.
	 * @param nom le nom de ce qui les réunit (la classe des élèves...)
	 */
	public abstract void insererListeObjets(ArrayList<T> listeObjets, String nom);
}
