package fr.dortenex.vue;

import fr.dortenex.dao.DAO;
import fr.dortenex.dao.DAOFactory;
import fr.dortenex.objets.Enseignant;
import fr.dortenex.outils.EnvoiMail;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * 
 * Cette classe permet la vérification du login et mot de passe afin de savoir si l'enseignant<br>
 * est inscrit dans la base de données. Le cas échéant, un message lui indique le dysfonctionnement.<br>
 * Si le couple login/mot de passe est juste et qu'il n'a pas de tables correspondant à<br>
 * sa connexion, ces tables seront créés.<br>
 *
 */
public class PanneauDejaInscrit extends JPanel
{

/** Variables liées à la panneau d'inscription */
// Variable pour le sérialVersionUID
private static final long serialVersionUID = 20181203L;
// Labels
private JLabel lblLoginEnseignant = new JLabel("Nom d'utilisateur :");
private JLabel lblMotDePasse = new JLabel("Mot de passe : ");
private JLabel lblErreurIdentifiants = new JLabel();
// Zone de texte
public static JTextField txtUtilisateur = new JTextField();
private JPasswordField txtMotDePasse = new JPasswordField();
// Boutons
private JButton btnConnexion = new JButton("Se connecter");
private JButton btnRetourAccueil = new JButton("Retour");
private JButton btnEnvoiIdentifiants = new JButton("Recevoir mes identifiants");
// Case à cocher
private JCheckBox caseMontrerMdp = new JCheckBox();
// Panneaux
private JPanel panneauDejaInscrit = new JPanel();
// Icones
private URL urlImageAccueil = getClass().getResource("/imagesdanspdt/imageAccueil.jpg");
private URL urlImgAfficheMdp = getClass().getResource("/imagesdanspdt/btnaffichemdp.png");
/**
 * Both images must be on the classpath. A missing one leaves the URL null, and the panel cannot be
 * built.
 */
private JLabel icon = new JLabel(new ImageIcon(urlImageAccueil));
private JLabel lblImgOeilMdp = new JLabel(new ImageIcon(urlImgAfficheMdp));

/** Autres variables */
// Variables de mot de passe
private char[] motDePasseSaisi;
private String motDePasseConverti;
// Variables de table
public static String nomTableClasses, 
					 nomTableCategoriesAteliers, 
					 nomTableListeAteliers, 
					 nomTableListeEleves;

private PropertyChangeSupport changeSupport;
private boolean tableExistante;


/**
 * This reference is read once, when the panel is built, so a later reassignment of
 * FenetrePrincipale.conn is not seen here.
 */
Connection connexion = FenetrePrincipale.conn;
private ResultSet resultat;


	/** CONSTRUCTEUR */
	public PanneauDejaInscrit() {

		// On définit le layout de la fenêtre
		setLayout(new BorderLayout());

		// Panneau concernant la connexion
		// On crée la grille du panneau
		GridBagConstraints grillePanneauConnexion = new GridBagConstraints();

		// On définit le layout de la grille
		panneauDejaInscrit.setLayout(new GridBagLayout());

		// On ajoute l'icone d'accueil
		grillePanneauConnexion.gridy = 0;
		grillePanneauConnexion.gridx = 0;
		grillePanneauConnexion.gridwidth = 6;
		panneauDejaInscrit.add(icon, grillePanneauConnexion);

		// On ajoute les différents champs de saisie d'informations (login, mot de passe)
		grillePanneauConnexion.gridy++;
		grillePanneauConnexion.gridx = 1;
		grillePanneauConnexion.gridwidth = 1;
		grillePanneauConnexion.insets = new Insets(5,250,5,0);
		panneauDejaInscrit.add(lblLoginEnseignant, grillePanneauConnexion);
		grillePanneauConnexion.gridx++;
		grillePanneauConnexion.gridwidth = 1;
		grillePanneauConnexion.insets = new Insets(5,20,5,0);
		txtUtilisateur.setPreferredSize(new Dimension(200,20));
		panneauDejaInscrit.add(txtUtilisateur, grillePanneauConnexion);
		grillePanneauConnexion.gridy++;
		grillePanneauConnexion.gridx = 1;
		grillePanneauConnexion.insets = new Insets(5,250,5,0);
		panneauDejaInscrit.add(lblMotDePasse, grillePanneauConnexion);
		grillePanneauConnexion.gridx++;
		grillePanneauConnexion.gridwidth = 1;
		grillePanneauConnexion.insets = new Insets(5,20,5,0);
		txtMotDePasse.setPreferredSize(new Dimension(200,20));
		panneauDejaInscrit.add(txtMotDePasse, grillePanneauConnexion);
		grillePanneauConnexion.gridy--;
		grillePanneauConnexion.gridx++;
		// gridheight is never reset, so every component added after this one also spans two rows.
		grillePanneauConnexion.gridheight = 2;
		grillePanneauConnexion.insets = new Insets(5,0,5,0);
		panneauDejaInscrit.add(lblErreurIdentifiants, grillePanneauConnexion);
		grillePanneauConnexion.gridy += 2;
		grillePanneauConnexion.gridx = 3;
		grillePanneauConnexion.gridwidth = 1;
		// This button stays hidden until a failed login.
		btnEnvoiIdentifiants.setVisible(false);
		panneauDejaInscrit.add(btnEnvoiIdentifiants, grillePanneauConnexion);
		
		// On ajoute le bouton de retour
		grillePanneauConnexion.gridy = 3;
		grillePanneauConnexion.gridx = 1;
		grillePanneauConnexion.gridwidth = 1;
		// On l'ancre en fin de ligne
		grillePanneauConnexion.anchor = GridBagConstraints.LINE_END;
		panneauDejaInscrit.add(btnRetourAccueil, grillePanneauConnexion);
		
		// On ajoute le bouton de connexion
		grillePanneauConnexion.gridx += 1;
		grillePanneauConnexion.gridwidth = 1;
		// On l'ancre au centre
		grillePanneauConnexion.anchor = GridBagConstraints.CENTER;
		panneauDejaInscrit.add(btnConnexion, grillePanneauConnexion);
		
		// On ajoute la case à cocher pour l'affichage du mot de passe
		grillePanneauConnexion.gridy = 2;
		grillePanneauConnexion.gridx = 3;
		grillePanneauConnexion.gridwidth = 1;
		grillePanneauConnexion.insets = new Insets(5,0,5,0);
		caseMontrerMdp.setPreferredSize(new Dimension(25,20));
		panneauDejaInscrit.add(caseMontrerMdp, grillePanneauConnexion);
		
		// On ajoute l'image représentant l'oeil pour qu'il découvre le mot de passe
		grillePanneauConnexion.gridx = 4;
		grillePanneauConnexion.gridwidth = 1;
		grillePanneauConnexion.insets = new Insets(5,0,5,0);
		lblImgOeilMdp.setPreferredSize(new Dimension(25,20));
		panneauDejaInscrit.add(lblImgOeilMdp, grillePanneauConnexion);
		
		// On ajoute le panneau de connexion
		add(panneauDejaInscrit, BorderLayout.CENTER);
		
		// On définit le PropertyChangeSupport
		changeSupport = new PropertyChangeSupport(this);
		
		/** Ajout des différents actionListener */
		// On active le bouton de connexion
		btnConnexion.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Swing runs this on the event thread, so the lookup, folder creation and table
				// creation block the window until they finish.
				verifierConnexion();
			}
		});
		
		// On implémente le bouton de retour
		btnRetourAccueil.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// PropertyChangeSupport fires only when old and new values differ. Passing false
				// then true makes every click fire.
				changeSupport.firePropertyChange("btnRetourAccueil", false, true);
			}
		});
		
		// On implémente le bouton de réception des identifiants
		btnEnvoiIdentifiants.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// A cancelled dialog returns null and sends nothing. An empty entry is still
				// passed on.
				String mailPourEnvoi = JOptionPane.showInputDialog("Merci de saisir votre adresse mail :");
				if(mailPourEnvoi != null) {
					envoyerMailIdentifiants(mailPourEnvoi);
				}
				
			}
		});
		
		// On implémente la case à cocher
		caseMontrerMdp.addActionListener(ae -> {
			// Echo char 0 shows the typed text. Unchecking restores the look-and-feel's default
			// mask character.
			JCheckBox c = (JCheckBox) ae.getSource();
			// Si la case est cochée..
			txtMotDePasse.setEchoChar((c.isSelected()) ? (char) 0 :
				// Sinon
				((Character) UIManager.get("PasswordField.echoChar")).charValue());
		});

	}
	
	/** Méthode permettant de vérifier le login et mot de passe saisi
	 *  et de créer les tables de l'enseignant s'il possède un compte.
	 */
	public void verifierConnexion() {
	// On vérifie que ce couple existe dans la table adéquate
	// On transforme le mot de passe saisi en chaine
	motDePasseSaisi = txtMotDePasse.getPassword();
	// This String form is only used for the equals check against the stored password.
	motDePasseConverti = new String(motDePasseSaisi);
	// On récupère le DAO de l'enseignant
	DAO<Enseignant> enseignantDAO = DAOFactory.getEnseignantDAO();
	// On teste si cet enseignant se trouve dans la BDD
	Enseignant enseignantTrouve = enseignantDAO.trouverObjet();
		// A missing teacher and a login or password that differs from the typed values show the
		// same message and reveal the mail button.
		if(enseignantTrouve == null) {
			// On indique à l'enseignant son erreur et son problème de connexion
			lblErreurIdentifiants.setForeground(Color.RED);
			lblErreurIdentifiants.setText("<html><center>Le couple mot de passe/login<br>ne semble pas exister...</center></html>");
			// On rend visible le bouton pour recevoir les identifiants par mail
			btnEnvoiIdentifiants.setVisible(true);
		}
		// Le couple est existant, on lance donc la création des tables
		else if((enseignantTrouve.getLoginEnseignant().equals(txtUtilisateur.getText())) &&
		   	   (enseignantTrouve.getMdpEnseignant().equals(motDePasseConverti))) {
			// On ne garde que les lettres, chiffres et soulignés du prénom et du nom : ils forment les noms des tables
			String nomEnseignantSansEspace = enseignantTrouve.getNomEnseignant().replaceAll("[^\\p{L}\\p{N}_]","");
			// For example, "Le Goff" and "Anne-Marie" give "legoffannemarie" plus a suffix, such
			// as "legoffannemarielisteclasses". If both parts strip to nothing, the name is only
			// the suffix.
			String prenomEnseignantSansEspace = enseignantTrouve.getPrenomEnseignant().replaceAll("[^\\p{L}\\p{N}_]","");
			
			// On définit le nom de la table des catégories d'ateliers
			nomTableCategoriesAteliers = nomEnseignantSansEspace.toLowerCase() + prenomEnseignantSansEspace.toLowerCase() + "listecategories";
			// On définit le nom de la table des classes
			nomTableClasses = nomEnseignantSansEspace.toLowerCase() + prenomEnseignantSansEspace.toLowerCase() + "listeclasses";
			// On définit le nom de la table contenant les ateliers aux différents niveaux
			nomTableListeAteliers = nomEnseignantSansEspace.toLowerCase() + prenomEnseignantSansEspace.toLowerCase() + "listeateliers";
			// On définit le nom de la table des élèves
			nomTableListeEleves = nomEnseignantSansEspace.toLowerCase() + prenomEnseignantSansEspace.toLowerCase() + "listeeleves";
			
			// On crée le dossier qui va contenir les images des plans de travail
			Path cheminDossierImagesPdt = Paths.get(FenetrePrincipale.adresseExecution + "/imagesplandetravail");
			// createDirectory makes only the last folder, so adresseExecution must already exist.
			// An IOException is only printed, and the login goes on.
			if(!Files.exists(cheminDossierImagesPdt)) {
				try {
					Files.createDirectory(cheminDossierImagesPdt);
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
			
			
			
			// On vérifie que la table portant le même nom n'existe pas déjà
			try {
				DatabaseMetaData dma = connexion.getMetaData();
				String[] types = {"TABLE"};
				// The "%" pattern lists the tables of every schema the connection can see, not
				// only this teacher's.
				resultat = dma.getTables(null, null, "%", types);
				ArrayList<String> nomTables = new ArrayList<String>();
				while(resultat.next()) {
					nomTables.add(resultat.getString("TABLE_NAME"));
				}
				resultat.close();
				
				// With no tables at all the loop never runs, and tableExistante keeps its value
				// from an earlier call on this panel.
				for (String nomTable : nomTables) {
					// Finding either the classes table or the categories table is enough to skip
					// creating all four tables. The comparison is an exact, case-sensitive match
					// on the reported name.
					if(nomTable.equals(nomTableClasses) || nomTable.equals(nomTableCategoriesAteliers)) {
						// La table existe donc on dit à la FenetrePrincipale de changer de panneau
						changeSupport.firePropertyChange("btnConnecter", false, true);
						// On assigne true à la variable tableExiste
						tableExistante = true;
						break;
					} else {
						tableExistante = false;
					}
				}
				
				// Création des tables
				if(tableExistante != true) {
					System.out.println("PanneauDejaInscrit 330 : Création des tables de l'enseignant·e");

					// On crée les tables
					try (Statement state = connexion.createStatement()) {
						// Création de la table CLASSES
						String query = "CREATE TABLE IF NOT EXISTS "
										+ nomTableClasses +
										" (idclasse INTEGER GENERATED BY DEFAULT AS IDENTITY(START WITH 1) NOT NULL PRIMARY KEY, "
										+ "nomclasse VARCHAR(255),"
										+ "effectifclasse INTEGER,"
										+ "identiteenseignantclasse VARCHAR(255),"
										+ "datecreationclasse VARCHAR(255))";
						// The table name is pasted into the DDL, which is why the name parts were
						// reduced to letters, digits and underscores.
						state.executeUpdate(query);

						// Création de la table LISTEELEVES
						query = "CREATE TABLE IF NOT EXISTS "
								+ nomTableListeEleves +
								" (ideleve INTEGER GENERATED BY DEFAULT AS IDENTITY(START WITH 1) NOT NULL PRIMARY KEY,"
								+ "nomeleve VARCHAR(255),"
								+ "prenomeleve VARCHAR(255),"
								+ "classeeleve VARCHAR(255),"
								+ "enseignanteleve VARCHAR(255))";
						state.executeUpdate(query);

						// Création de la table LISTECATEGORIESATELIERS
						query = "CREATE TABLE IF NOT EXISTS "
								+ nomTableCategoriesAteliers +
								" (idcategorie INTEGER GENERATED BY DEFAULT AS IDENTITY(START WITH 1) NOT NULL PRIMARY KEY,"
								+ "nomcategorie VARCHAR(255),"
								+ "nbateliers INTEGER)";
						state.executeUpdate(query);

						// Création de la table LISTEATELIERS
						query = "CREATE TABLE IF NOT EXISTS "
								+ nomTableListeAteliers +
								" (idatelier INTEGER GENERATED BY DEFAULT AS IDENTITY(START WITH 1) NOT NULL PRIMARY KEY,"
								+ "nomateliersaisi VARCHAR(255),"
								+ "nomatelier VARCHAR(255),"
								+ "nomcategorieatelier VARCHAR(255),"
								+ "adresseimageatelier VARCHAR(255),"
								+ "rangatelier INTEGER,"
								+ "nbmaxelevesatelier INTEGER,"
								+ "nbelevesdanspdt INTEGER)";
						state.executeUpdate(query);
					}

					// This event is reached only if all four statements succeed. An SQLException
					// skips it, prints a stack trace and leaves the user on this panel.
					changeSupport.firePropertyChange("btnConnecter", false, true);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			// On indique à l'enseignant son erreur et son problème de connexion
			lblErreurIdentifiants.setForeground(Color.RED);
			lblErreurIdentifiants.setText("<html><center>Le couple mot de passe/login<br>ne semble pas exister...</center></html>");
			// On rend visible le bouton pour recevoir les identifiants par mail
			btnEnvoiIdentifiants.setVisible(true);
		}
	}
	
	/**
	 * Looks up the teacher by the typed address and mails their login and password to it. If no
	 * teacher is found, it sends the user to the registration panel.
	 */
	public void envoyerMailIdentifiants(String mailSaisi) {
		// On récupère le DAO de l'enseignant
		DAO<Enseignant> enseignantDAO = DAOFactory.getEnseignantDAO(); // DAO pour l'enseignant
		// On teste si ce mail se trouve dans la BDD
		Enseignant enseignantTrouveMail = enseignantDAO.trouverObjetUnCritere(mailSaisi);
		if (enseignantTrouveMail != null) {
			// L'enseignant existe, on lui envoie ses identifiants
			String identifiantsComplets = enseignantTrouveMail.getPrenomEnseignant() + " "
										+ enseignantTrouveMail.getNomEnseignant() + "," +
										  "<br><br>Vos identifiants de connexion pour le logiciel Plans de Travail Individualis&eacute;s sont : <br><br>" +
										  "<B>Login : " + enseignantTrouveMail.getLoginEnseignant() + "<br>" + "Mot de passe : "
										  + enseignantTrouveMail.getMdpEnseignant() + "</B><br><br>" +
										  "Merci d'avoir choisi ce logiciel.<br>Cordialement,<br>Jean MARTIN<br>--------------------" +
										  "<br><a href='https://site-auteur.example' target='_blank'>https://site-auteur.example</a>" +
										  "<br><a href='https://exercices.example' target='_blank'>https://exercices.example</a>";
			// On crée l'envoi d'identifiants par mail
			EnvoiMail env = new EnvoiMail();
			// On déclenche l'envoi du mail contenant les identifiants de l'enseignant
			env.envoyerMail("Identifiants Plans de Travail Individualisés", identifiantsComplets, mailSaisi);
			// After sending, listeners are told to return to the already-registered panel.
			changeSupport.firePropertyChange("btnDejaInscrit", false, true);
		} else {
			JOptionPane.showMessageDialog(this, "Vous n'êtes pas incrit⋅e dans ce logiciel.\n" + 
													   "Vous allez être redirigé⋅e vers la page d'inscription.");
			// An unknown address leads to registration instead of an error on this panel.
			changeSupport.firePropertyChange("btnInscription", false, true);
		}
		
	}
	
	// PropertyChangeSupport
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
	    // Listeners receive the names btnRetourAccueil, btnConnecter, btnDejaInscrit and
	    // btnInscription, each fired with false then true.
	    changeSupport.addPropertyChangeListener(listener);
	}
	 
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
	    changeSupport.removePropertyChangeListener(listener);
	}
}
