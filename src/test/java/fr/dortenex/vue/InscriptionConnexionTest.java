/*
 * Tests the start window: the welcome panel, sign-up, login, and the teacher window that opens
 * after login. Most tests create a FenetrePrincipale, switch panels with its buttons and read the
 * first component of the content pane to see which panel is shown. Sign-ups are checked through
 * the shared helpers and through the database metadata, where each teacher is expected to get four
 * tables named from their name. The last test runs the program in two separate JVMs sharing one
 * working folder, to check that a sign-up still works after a restart.
 */
package fr.dortenex.vue;

import static fr.dortenex.AideEssais.*;
import static org.junit.jupiter.api.Assertions.*;

import fr.dortenex.AideEssais;
import fr.dortenex.dao.DAOFactory;
import fr.dortenex.objets.Enseignant;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class InscriptionConnexionTest {

	private PanneauInscription ouvrirInscription(FenetrePrincipale fenetre) throws Exception {
		cliquer(bouton(fenetre, "Pas encore inscrit⋅e"));
		// The panel shown is always the content pane's first component, so it is read there after
		// each switch.
		return (PanneauInscription) fenetre.getContentPane().getComponent(0);
	}

	private void remplir(PanneauInscription formulaire, String nom, String prenom, String mail, String login, String mdp, String confirmation) {
		((JTextField) champ(formulaire, "txtNom")).setText(nom);
		((JTextField) champ(formulaire, "txtPrenom")).setText(prenom);
		((JTextField) champ(formulaire, "txtEtablissement")).setText("École des essais");
		((JTextField) champ(formulaire, "txtMail")).setText(mail);
		((JTextField) champ(formulaire, "txtUtilisateur")).setText(login);
		((JPasswordField) champ(formulaire, "txtMotDePasse")).setText(mdp);
		((JPasswordField) champ(formulaire, "txtConfirmationMotDePasse")).setText(confirmation);
	}

	private String texte(Object panneau, String nomLabel) {
		return ((JLabel) champ(panneau, nomLabel)).getText();
	}

	@Test
	void demarrageSurLePanneauAccueil() {
		FenetrePrincipale fenetre = new FenetrePrincipale();
		assertTrue(fenetre.isShowing());
		assertTrue(fenetre.getContentPane().getComponent(0) instanceof PanneauAccueil);
		fenetre.dispose();
	}

	@Test
	void formulaireIncompletOuErroneNInscritPersonne() throws Exception {
		FenetrePrincipale fenetre = new FenetrePrincipale();
		PanneauInscription formulaire = ouvrirInscription(fenetre);

		// The first name is empty, which triggers the dialog instead of a field label.
		remplir(formulaire, "Durand", "", "paul.durand@ac-essai.fr", "pdurand", "mdp", "mdp");
		var messages = repondre(JOptionPane.OK_OPTION);
		cliquer(formulaire.btnInscription);
		assertEquals("Merci de compléter le formulaire.", message(messages));

		// All fields are filled and the passwords match, so only the gmail address explains the
		// mail label, since the ac-essai address passes in the other tests.
		remplir(formulaire, "Durand", "Paul", "paul.durand@gmail.com", "pdurand", "mdp", "mdp");
		cliquer(formulaire.btnInscription);
		assertEquals("Vérifiez votre mail...", texte(formulaire, "lblMail"));

		remplir(formulaire, "Durand", "Paul", "paul.durand@ac-essai.fr", "pdurand", "mdp", "autre");
		cliquer(formulaire.btnInscription);
		assertEquals("Les mots de passe ne sont pas identiques", texte(formulaire, "lblMdpDifferents"));

		assertFalse(estInscrit("pdurand"));
		cliquer(formulaire.btnRetourAccueil);
		assertTrue(fenetre.getContentPane().getComponent(0) instanceof PanneauAccueil);
		fenetre.dispose();
	}

	@Test
	void inscriptionCompletePuisLoginDejaPris() throws Exception {
		FenetrePrincipale fenetre = new FenetrePrincipale();
		PanneauInscription formulaire = ouvrirInscription(fenetre);
		remplir(formulaire, "Lefèvre", "Anne", "anne.lefevre@ac-essai.fr", "alefevre", "mdp", "mdp");
		var messages = repondre(JOptionPane.OK_OPTION);
		cliquer(formulaire.btnInscription);
		assertEquals("Votre inscription a été prise en compte ! Merci !", message(messages));
		assertTrue(estInscrit("alefevre"));
		assertTrue(fenetre.getContentPane().getComponent(0) instanceof PanneauDejaInscrit);

		cliquer(bouton(fenetre, "Retour"));
		formulaire = ouvrirInscription(fenetre);
		// "ALefevre" differs from "alefevre" only in case and is still refused, so the login check
		// ignores case.
		remplir(formulaire, "Roux", "Hugo", "hugo.roux@ac-essai.fr", "ALefevre", "x", "x");
		cliquer(formulaire.btnInscription);
		assertEquals("Ce nom est déjà pris...", texte(formulaire, "lblUtilisateur"));
		assertFalse(estInscrit("ALefevre"));
		fenetre.dispose();
	}

	@Test
	void fermerLeChoixDUnEnseignantDejaInscritNInscritPersonne() throws Exception {
		for (String[] enseignant : new String[][] { { "Girard", "Paul", "pgirard" }, { "Blanc", "Marie", "mblanc" } }) {
			// Each DAO create shows a message, which must be answered before moving on to the next
			// teacher.
			var message = repondre(JOptionPane.OK_OPTION);
			DAOFactory.getEnseignantDAO().create(new Enseignant(enseignant[0], enseignant[1], "École des essais", enseignant[2] + "@ac-essai.fr", enseignant[2], "mdp"));
			message(message);
		}
		FenetrePrincipale fenetre = new FenetrePrincipale();
		PanneauInscription formulaire = ouvrirInscription(fenetre);
		// The same surname and first name as an existing teacher, but with a new login, is
		// expected to lead to the "already registered" question instead of a sign-up.
		remplir(formulaire, "Girard", "Paul", "paul.girard@ac-essai.fr", "pgirard2", "mdp", "mdp");
		var messages = repondre(JOptionPane.CLOSED_OPTION);
		// The click runs later on the event thread, so this test thread stays free to read and
		// close the modal question the click opens.
		var clic = CompletableFuture.runAsync(formulaire.btnInscription::doClick, SwingUtilities::invokeLater);
		assertEquals("Vous êtes déjà inscrit⋅e, que désirez vous faire ?", message(messages));
		try {
			clic.get(10, TimeUnit.SECONDS);
		} finally {
			// Une inscription en double ouvre son message, qui retient le clic : on le ferme pour les essais suivants
			if (!clic.isDone()) {
				message(repondre(JOptionPane.OK_OPTION));
			}
		}
		assertFalse(estInscrit("pgirard2"));
		fenetre.dispose();
	}

	@Test
	void mauvaisMotDePasseRefuseLaConnexion() throws Exception {
		AideEssais.inscrire();
		FenetrePrincipale fenetre = new FenetrePrincipale();
		cliquer(bouton(fenetre, "Déjà inscrit⋅e"));
		PanneauDejaInscrit panneau = (PanneauDejaInscrit) fenetre.getContentPane().getComponent(0);
		// The login field is static, so it is set on the class, not on the panel.
		PanneauDejaInscrit.txtUtilisateur.setText(LOGIN);
		JPasswordField motDePasse = champ(panneau, "txtMotDePasse");
		motDePasse.setText("faux");
		cliquer(bouton(panneau, "Se connecter"));

		assertEquals(Color.RED, ((JLabel) champ(panneau, "lblErreurIdentifiants")).getForeground());
		assertTrue(texte(panneau, "lblErreurIdentifiants").contains("ne semble pas exister"));
		assertTrue(bouton(panneau, "Recevoir mes identifiants").isVisible());
		assertTrue(fenetre.isShowing());

		// La case à cocher montre le mot de passe
		cliquer((JCheckBox) champ(panneau, "caseMontrerMdp"));
		// An echo character of 0 means the password field shows its text as typed.
		assertEquals(0, motDePasse.getEchoChar());
		fenetre.dispose();
	}

	@Test
	void connexionOuvreLaFenetreEnseignantAvecSesTables() throws Exception {
		FenetreGestionEnseignant fenetre = AideEssais.connecter();
		// The window title is expected to end with the teacher's name, first name then surname.
		assertEquals("Gestion des plans de travail - Claire Martin", fenetre.getTitle());
		assertTrue(vueApresConnexion instanceof PanneauExplications);

		List<String> tables = new ArrayList<String>();
		// The % is a pattern in the table name filter. The tables are expected to be named from
		// surname then first name in upper case: Claire Martin gives MARTINCLAIRE.
		ResultSet resultat = FenetrePrincipale.conn.getMetaData().getTables(null, null, "MARTINCLAIRE%", null);
		while (resultat.next()) {
			tables.add(resultat.getString("TABLE_NAME"));
		}
		assertTrue(tables.containsAll(List.of("MARTINCLAIRELISTECLASSES", "MARTINCLAIRELISTEELEVES",
				"MARTINCLAIRELISTECATEGORIES", "MARTINCLAIRELISTEATELIERS")), tables.toString());

		cliquer(bouton(fenetre, "Gérer vos ateliers"));
		assertTrue(vue(fenetre) instanceof PanneauGestionAteliers);
		cliquer(bouton(fenetre, "Retour vers l'accueil"));
		assertTrue(vue(fenetre) instanceof PanneauExplications);
	}

	@Test
	void unNomComposeDonneSesTablesALaConnexion() throws Exception {
		// La fenêtre de l'enseignante des essais est ouverte d'abord : elle garde ses propres tables
		AideEssais.connecter();
		var message = repondre(JOptionPane.OK_OPTION);
		// A surname with spaces, a hyphen and an apostrophe tests how table names are built: the
		// tables are expected under LEGOFFNDIAYEJEANLUC, with those signs dropped.
		DAOFactory.getEnseignantDAO().create(new Enseignant("Le Goff-N'Diaye", "Jean-Luc", "École des essais", "jl.legoff@ac-essai.fr", "jlegoff", "mdp"));
		message(message);
		// The panel is built on its own, with no window; the property change listener then records
		// the single "btnConnecter" event that a successful login fires.
		PanneauDejaInscrit panneau = new PanneauDejaInscrit();
		List<String> evenements = new ArrayList<String>();
		panneau.addPropertyChangeListener(evenement -> evenements.add(evenement.getPropertyName()));
		PanneauDejaInscrit.txtUtilisateur.setText("jlegoff");
		((JPasswordField) champ(panneau, "txtMotDePasse")).setText("mdp");
		cliquer(bouton(panneau, "Se connecter"));

		assertEquals(List.of("btnConnecter"), evenements);
		ResultSet resultat = FenetrePrincipale.conn.getMetaData().getTables(null, null, "LEGOFFNDIAYEJEANLUC%", null);
		int nombreTables = 0;
		while (resultat.next()) {
			nombreTables++;
		}
		assertEquals(4, nombreTables);
	}

	@Test
	void lEnseignanteInscriteSeConnecteApresUnRedemarrage() throws Exception {
		Path repertoire = Files.createTempDirectory("redemarrage");
		// The first run signs up and the second only logs in, in the same folder, so the second
		// run finds the sign-up only if the data was kept on disk.
		assertTrue(lancer(repertoire, "inscrire").contains("inscrite : true"));
		String sortie = lancer(repertoire, "connecter");
		assertTrue(sortie.contains("deja inscrite : true"), sortie);
		assertTrue(sortie.contains("Gestion des plans de travail - Claire Martin"), sortie);
		AideEssais.supprimer(repertoire);
	}

	// Lance le logiciel dans une autre machine Java, avec le même répertoire de travail que la fois précédente
	private String lancer(Path repertoire, String etape) throws Exception {
		// Uses the current JVM and classpath to run RedemarrageEssai with the step name, passing
		// essais.garderBase=true. Error output is merged into standard output so one reader sees
		// all of it.
		Process processus = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "-Dessais.garderBase=true", RedemarrageEssai.class.getName(), etape)
				.directory(repertoire.toFile()).redirectErrorStream(true).start();
		StringBuilder sortie = new StringBuilder();
		// All output is read before waiting, so the child process cannot stall on a full output
		// pipe.
		try (BufferedReader lecteur = new BufferedReader(new InputStreamReader(processus.getInputStream(), StandardCharsets.UTF_8))) {
			lecteur.lines().forEach(ligne -> sortie.append(ligne).append('\n'));
		}
		// Fails the test if the process is still running after 60 seconds.
		assertTrue(processus.waitFor(60, TimeUnit.SECONDS));
		return sortie.toString();
	}
}
