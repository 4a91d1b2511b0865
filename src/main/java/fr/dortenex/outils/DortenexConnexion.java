package fr.dortenex.outils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Connexion unique à la base de données HSQLDB du logiciel.<br>
 * La base est rangée dans le dossier "bdd" du répertoire de travail, à côté du dossier des images des plans de travail.
 */
public class DortenexConnexion {

	// Le répertoire de travail est lu ici directement : FenetrePrincipale.adresseExecution n'est pas encore initialisé
	private static String url = "jdbc:hsqldb:file:" + System.getProperty("user.dir") + "/bdd/plansdetravail";
	private static String utilisateur = "SA";
	private static String motDePasse = "";
	private static Connection connexion;

	private DortenexConnexion() {
	}

	/**
	 * Ouvre la connexion à la première demande, puis renvoie toujours la même.
	 * @return la connexion à la base de données
	 */
	public static Connection getInstance() {
		// If opening fails, connexion stays null: this call returns null and the next one tries
		// again.
		if (connexion == null) {
			try {
				// HSQLDB creates the base in this folder if it does not exist yet.
				connexion = DriverManager.getConnection(url, utilisateur, motDePasse);
				// Chaque modification est écrite aussitôt : rien n'est perdu à la fermeture du logiciel
				connexion.createStatement().execute("SET FILES WRITE DELAY FALSE");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return connexion;
	}
}
