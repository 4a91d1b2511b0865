package fr.dortenex.dao.implement;

import fr.dortenex.dao.DAO;
import fr.dortenex.objets.Eleve;
import fr.dortenex.vue.FenetreGestionEnseignant;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * DAO Eleve qui hérite de DAO. Permet de créer ou d'effacer un·e élève dans la base de données. De mettre à jour la liste des élèves d'une classe ou de modifier les ateliers auxquels un·e élève est inscrit·e.
 */
public class EleveDAO extends DAO<Eleve> {

	/**
	 * The table name is copied when the DAO is built, so later changes to the static field are not
	 * seen by this instance.
	 */
	private String nomTableListeEleves = FenetreGestionEnseignant.nomTableListeEleves;
	private ArrayList<Eleve> listeElevesClasse = new ArrayList<Eleve>();
	private ArrayList<String> listeAteliersEleve;
	/**
	 * Every method shares and overwrites this field, so one instance must not run two calls at the
	 * same time.
	 */
	private ResultSet resultat;

	//Récupérer les caractéristique d'un resultset (nb colonnes, nom colonnes...)
	private ResultSetMetaData caracResultat = null;

	public EleveDAO(Connection conn) {
		super(conn);
	}

	/**
	 * Permet d'ajouter un·e élève à la classe de l'enseignant·e et de mettre à jour le nombre d'élèves dans la classe.
	 * @param nouvelEleve un·e élève qu'on souhaite ajouter à sa classe
	 */
	@Override
	public Eleve create(Eleve nouvelEleve) {
		int nombreElevesClasse;
		PreparedStatement state;
		PreparedStatement stateUpdateEffectif;

		System.out.println("EleveDAO 59 : Création de l'élève " + nouvelEleve.getPrenomEleve() + " " + nouvelEleve.getNomEleve());

		try {
			//Grâce à l'objet nouvelEleve, on connait le nom et le prénom de l'élève, le nom de sa classe et le nom de son professeur.
			//On crée l'élève dans la table listes_eleves
			state = connection.prepareStatement("INSERT INTO " + nomTableListeEleves + "(prenomeleve, nomeleve, classeeleve, enseignanteleve)"
					+ "VALUES (?,?,?,?)", ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			state.setString(1, nouvelEleve.getPrenomEleve());
			// Last names are stored in upper case, here and in insererListeObjets.
			state.setString(2, nouvelEleve.getNomEleve().toUpperCase());
			state.setString(3, nouvelEleve.getClasseEleve());
			state.setString(4, nouvelEleve.getNomEnseignant());
			state.executeUpdate();
			state.close();


			//L'enseignant·e a ajouté un·e élève. Nous voulons connaitre le nombre actuel d'élèves dans la classe.
			//Pour cela, on créé un nouvel objet statement, cette fois mobile
			try {
				// The class count is recomputed from the table rather than incremented, so it
				// matches the rows after the insert.
				PreparedStatement stateEffectif = connection.prepareStatement("SELECT * FROM " + nomTableListeEleves + " "
						+ "WHERE classeeleve = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				stateEffectif.setString(1, nouvelEleve.getClasseEleve());
				resultat = stateEffectif.executeQuery();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			//On compte le nombre d'élèves présents dans le resultset
			resultat.last();
			nombreElevesClasse = resultat.getRow();
			// Closing the statement also closes its result set.
			resultat.getStatement().close();

			//On met à jour le nombre d'élèves dans la classe dans la table classes
			stateUpdateEffectif = connection.prepareStatement("UPDATE " + FenetreGestionEnseignant.nomTableClasses + " "
					+ "SET effectifclasse = " + nombreElevesClasse
					+ " WHERE nomclasse = ?");
			stateUpdateEffectif.setString(1, nouvelEleve.getClasseEleve());
			stateUpdateEffectif.executeUpdate();
			stateUpdateEffectif.close();

		} catch (SQLException e) {
			e.printStackTrace();			
		}
		return null;
	}

	/**
	 * Cette méthode n'est pas encore implémentée!
	 */
	@Override
	public Eleve trouverObjet() {
		return null;
	}

	/**
	 * Cette méthode n'est pas encore implémentée!
	 */	
	@Override
	public ArrayList<Eleve> trouverListeObjets() {
		return null;
	}

	/**
	 * Cette méthode n'est pas encore implémentée!
	 */	
	@Override
	public Eleve trouverObjetUnCritere(String identiteEleve) {
		//Séparer le nom du prénom de l'élève contenu dans identiteEleve

		String prenomEleve = identiteEleve.substring(0, identiteEleve.lastIndexOf(" "));
		// The split is at the last space, so a multi-word first name stays whole: "Jean Pierre
		// DUPONT" gives "Jean Pierre" and "DUPONT". If there is no space, the first substring
		// above throws StringIndexOutOfBoundsException.
		String nomEleve = identiteEleve.substring(identiteEleve.lastIndexOf(" ")+1, identiteEleve.length());

		PreparedStatement state;

		System.out.println("EleveDAO 351 : Trouver Objet Un Critère");

		try {
			state = connection.prepareStatement("SELECT * FROM " + nomTableListeEleves + " "
							+ "WHERE nomeleve = ? AND prenomeleve = ?");
			state.setString(1, nomEleve);
			state.setString(2, prenomEleve);
			resultat = state.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return null;
		
	}

	/**
	 * Inverse l'inscription (0 ou 1) d'un·e élève à un atelier.
	 */
	@Override
	public boolean update(Eleve eleve, String nomAtelier) {
		String nouvelleValeur = "0";
		PreparedStatement state;
		PreparedStatement stateUpdate;

		System.out.println("EleveDAO 280 : Mise à jour d'un élève");

		try {
			// A column name can't be bound as a "?" parameter, so it is checked against the
			// table's real columns before being placed in the SELECT and UPDATE. An unknown name
			// returns false without querying.
			if (!estColonneListeEleves(nomAtelier)) {
				return false;
			}
			state = connection.prepareStatement("SELECT " + nomAtelier + " FROM " + nomTableListeEleves + " "
							+ "WHERE nomeleve = ? AND prenomeleve = ?");
			state.setString(1, eleve.getNomEleve());
			state.setString(2, eleve.getPrenomEleve());
			resultat = state.executeQuery();

			// If no student matches, next() returns false and the getString below throws
			// SQLException, so the method ends in the catch and returns false.
			resultat.next();
			// The workshop column holds "0" or "1" as text. "0" becomes "1", and any other value
			// becomes "0".
			if (resultat.getString(nomAtelier).equals("0")) {
				nouvelleValeur = "1";
			}
			else {
				nouvelleValeur = "0";
			}
			state.close();

			stateUpdate = connection.prepareStatement("UPDATE " + nomTableListeEleves + " "
					+ "SET " + nomAtelier + " = ?"
					+ " WHERE nomeleve = ? AND prenomeleve = ?");
			stateUpdate.setString(1, nouvelleValeur);
			stateUpdate.setString(2, eleve.getNomEleve());
			stateUpdate.setString(3, eleve.getPrenomEleve());
			stateUpdate.executeUpdate();
			stateUpdate.close();
			return true;

		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		
		return false;
	}

	/**
	 * Indique si le nom donné correspond à une colonne de la table des élèves.
	 */
	private boolean estColonneListeEleves(String nomColonne) throws SQLException {
		try (Statement stateColonnes = connection.createStatement();
				ResultSet resultatColonnes = stateColonnes.executeQuery("SELECT * FROM " + nomTableListeEleves + " WHERE 1 = 0")) {
			ResultSetMetaData metaColonnes = resultatColonnes.getMetaData();
			for (int i = 1; i <= metaColonnes.getColumnCount(); i++) {
				if (metaColonnes.getColumnName(i).equalsIgnoreCase(nomColonne)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Supprime un·e élève de la base de données et met à jour l'effectif de sa classe.
	 */
	@Override
	public boolean delete(Eleve eleveASupprimer) {
		int nombreElevesClasse;
		PreparedStatement state;

		System.out.println("EleveDAO 218 : Effacer l'élève " + eleveASupprimer.getNomEleve());
		
		try {
			//Création d'un nouveau statement pour effacer un item dans la table
			state = connection.prepareStatement("DELETE FROM " + nomTableListeEleves + " "
					+ "WHERE nomeleve = ? AND "
					+ "prenomeleve = ?", ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			state.setString(1, eleveASupprimer.getNomEleve());
			state.setString(2, eleveASupprimer.getPrenomEleve());

			//Exécution de l'action
			state.executeUpdate();
			state.close();
			try {
				PreparedStatement stateEffectif = connection.prepareStatement("SELECT * FROM "+nomTableListeEleves+" WHERE classeeleve = ?",
						ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
				stateEffectif.setString(1, eleveASupprimer.getClasseEleve());
				resultat = stateEffectif.executeQuery();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			//On compte le nombre d'élèves présents dans le resultset
			resultat.last();
			nombreElevesClasse = resultat.getRow();
			resultat.getStatement().close();
			
			//On met à jour l'effectif de la classe dans la table classes
			PreparedStatement stateUpdateEffectif = connection.prepareStatement("UPDATE " + FenetreGestionEnseignant.nomTableClasses + " "
								+ "SET effectifclasse = " + nombreElevesClasse + " "
								+ "WHERE nomclasse = ?");
			stateUpdateEffectif.setString(1, eleveASupprimer.getClasseEleve());
			stateUpdateEffectif.executeUpdate();
			stateUpdateEffectif.close();
			
			

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return false;
	}

	/** On récupère la liste des élèves d'une classe.
	 * 1 - On créé une requête qui doit nous trouver tous les élèves de la classe demandée.
	 * 2 - On ajoute chaque élève dans une ArrayList listeElevesClasse
	 * 3 - On retourne la listeElevesClasse.
	 * @param nomClasse du nom de la classe qu'on souhaite afficher.
	 * @return la liste des élèves inscrits dans ladite classe 
	 */
	@Override
	public ArrayList<Eleve> trouverListeObjetsUnCritere(String nomClasse) {
		Eleve elevePourListe;
		PreparedStatement state;
		int nbColonnesResultset;

		System.out.println("EleveDAO 416 : Trouver Liste des élèves de : " + nomClasse);
		// La liste repart vide à chaque appel
		listeElevesClasse = new ArrayList<Eleve>();
		try {
			// Initialisation du statement
			state = connection.prepareStatement(
					"SELECT * FROM " + nomTableListeEleves + " WHERE classeeleve = ? ORDER BY prenomeleve");
			state.setString(1, nomClasse);

			// Execution de la requête
			resultat = state.executeQuery();

			// Récupérer les caractéristique du resultset (nb colonnes, nom colonnes...)
			caracResultat = resultat.getMetaData();

			// Déterminer le nombre de colonnes
			nbColonnesResultset = caracResultat.getColumnCount();

			// remplir la liste d'objet avec les informations des objets
			while (resultat.next()) {
				elevePourListe = new Eleve();
				// Each student gets a new list, otherwise all students would share one list of
				// workshops.
				listeAteliersEleve = new ArrayList<String>();
				elevePourListe.setPrenomEleve(resultat.getString("prenomeleve"));
				elevePourListe.setNomEleve(resultat.getString("nomeleve"));
				elevePourListe.setClasseEleve(resultat.getString("classeeleve"));
				elevePourListe.setNomEnseignant(resultat.getString("enseignanteleve"));
				
				// Les colonnes à partir de la cinquième correspondent aux ateliers
				for (int numColonneTable = 5; numColonneTable <= nbColonnesResultset; numColonneTable++) {
					listeAteliersEleve.add(resultat.getString(numColonneTable));
					elevePourListe.setAteliersEleve(listeAteliersEleve);
				}
				listeElevesClasse.add(elevePourListe);
				}
			state.close();

		} catch (

				SQLException erreur) {
			erreur.printStackTrace();
		}

		return listeElevesClasse;
	}

	/**
	 * Insère une liste d'élèves dans une classe et met à jour le nombre d'élève dans la classe.
	 * @param listeElevesAInserer les élèves à insérer
	 * @param nomClasse le nom de la classe dont on met à jour l'effectif
	 */
	@Override
	public void insererListeObjets(ArrayList<Eleve> listeElevesAInserer, String nomClasse) {
		PreparedStatement state;
		PreparedStatement stateEffectifClasse;
		int nombreElevesClasse;
		System.out.println("EleveDAO 117 : Insérer élève dans la classe");
		try {
			// Initialisation du statement
			state = connection.prepareStatement("INSERT INTO " + nomTableListeEleves + "(prenomeleve, nomeleve, classeeleve, enseignanteleve)"
					+ "VALUES (?,?,?,?)");

			//Pour chaque objet de la liste d'élèves à copier dans la base de données
			for(Eleve eleveAInserer : listeElevesAInserer) {
				//On crée une requête pour insérer l'élève dans la BD				
				state.setString(1, eleveAInserer.getPrenomEleve());
				state.setString(2, eleveAInserer.getNomEleve().toUpperCase());
				state.setString(3, eleveAInserer.getClasseEleve());
				state.setString(4, eleveAInserer.getNomEnseignant());
				state.executeUpdate();
				}
			state.close();
			//L'enseignant·e a ajouté un·e élève. Nous voulons connaitre le nombre actuel d'élèves dans la classe.
			//Pour cela, on créé un nouvel objet statement, cette fois mobile
			try {
				PreparedStatement stateEffectif = connection.prepareStatement("SELECT * FROM " + nomTableListeEleves + " "
						+ "WHERE classeeleve = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				stateEffectif.setString(1, nomClasse);
				resultat = stateEffectif.executeQuery();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			//On compte le nombre d'élèves présents dans le resultset
			resultat.last();
			nombreElevesClasse = resultat.getRow();
			resultat.getStatement().close();

			//On met à jour le nombre d'élèves dans la classe dans la table classes
			stateEffectifClasse = connection.prepareStatement("UPDATE " + FenetreGestionEnseignant.nomTableClasses + " "
					+ "SET effectifclasse = " + nombreElevesClasse
					+ " WHERE nomclasse = ?");
			stateEffectifClasse.setString(1, nomClasse);
			stateEffectifClasse.executeUpdate();
			stateEffectifClasse.close();
			

			

		} catch (

				SQLException erreur) {
			erreur.printStackTrace();
		}

		
	}

	
}
