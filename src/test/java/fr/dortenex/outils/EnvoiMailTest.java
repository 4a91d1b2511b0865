/*
 * Tests the mail that sends a teacher her login and password, against a GreenMail SMTP server on a
 * port chosen at start. Before each test the teacher is registered, the mail.smtp.host,
 * mail.smtp.port and mail.from properties point at that server, and a fresh main window opens; it
 * is disposed after. Each repondre call starts before the click that opens the dialog, because
 * cliquer runs doClick through invokeAndWait and only returns once the modal dialog has been
 * answered from the other thread.
 */
package fr.dortenex.outils;

import static fr.dortenex.AideEssais.*;
import static org.junit.jupiter.api.Assertions.*;

import fr.dortenex.vue.FenetrePrincipale;
import fr.dortenex.vue.PanneauDejaInscrit;
import fr.dortenex.vue.PanneauInscription;

import java.net.ServerSocket;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

class EnvoiMailTest {

	@RegisterExtension
	static GreenMailExtension serveurMail = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

	private FenetrePrincipale fenetre;

	@BeforeEach
	void ouvrir() throws Exception {
		inscrire();
		System.setProperty("mail.smtp.host", "localhost");
		// Set again before each test because sansServeurMailLEnseignantEstPrevenu replaces it with
		// a port that has no listener.
		System.setProperty("mail.smtp.port", String.valueOf(serveurMail.getSmtp().getPort()));
		System.setProperty("mail.from", "plans.de.travail@ac-essai.fr");
		fenetre = new FenetrePrincipale();
	}

	@AfterEach
	void fermer() {
		fenetre.dispose();
	}

	/**
	 * Logs in with the wrong password "oubli", so the attempt fails on the login panel; the tests
	 * then ask for their credentials from there.
	 */
	private PanneauDejaInscrit panneauConnexionApresErreur() throws Exception {
		cliquer(bouton(fenetre, "Déjà inscrit⋅e"));
		PanneauDejaInscrit panneau = (PanneauDejaInscrit) fenetre.getContentPane().getComponent(0);
		PanneauDejaInscrit.txtUtilisateur.setText(LOGIN);
		((JPasswordField) champ(panneau, "txtMotDePasse")).setText("oubli");
		cliquer(bouton(panneau, "Se connecter"));
		return panneau;
	}

	private void verifierMailIdentifiants() throws Exception {
		// Exactly one mail must have reached the server, addressed to the registered address MAIL,
		// with both login and password in its body; the body is the assertion message so a failure
		// shows it.
		MimeMessage[] recus = serveurMail.getReceivedMessages();
		assertEquals(1, recus.length);
		assertEquals("Identifiants Plans de Travail Individualisés", recus[0].getSubject());
		assertEquals(MAIL, recus[0].getAllRecipients()[0].toString());
		String contenu = GreenMailUtil.getBody(recus[0]);
		assertTrue(contenu.contains("Login : " + LOGIN) && contenu.contains("Mot de passe : " + MDP), contenu);
	}

	@Test
	void recevoirSesIdentifiantsDepuisLaConnexion() throws Exception {
		PanneauDejaInscrit panneau = panneauConnexionApresErreur();
		// One dialog: the address question, answered with the registered address.
		var messages = repondre(MAIL);
		cliquer(bouton(panneau, "Recevoir mes identifiants"));
		messages.get();
		verifierMailIdentifiants();
		assertTrue(fenetre.getContentPane().getComponent(0) instanceof PanneauDejaInscrit);
		// After sending, a new login panel replaces the one that was shown.
		assertNotSame(panneau, fenetre.getContentPane().getComponent(0));

		panneau = (PanneauDejaInscrit) fenetre.getContentPane().getComponent(0);
		// Two dialogs: the question gets an unknown address, then the following message is closed
		// with OK; index 1 of the result is that second message's text.
		messages = repondre("inconnu@ac-essai.fr", JOptionPane.OK_OPTION);
		cliquer(bouton(panneau, "Recevoir mes identifiants"));
		assertTrue(messages.get().get(1).startsWith("Vous n'êtes pas incrit⋅e dans ce logiciel."));
		assertTrue(fenetre.getContentPane().getComponent(0) instanceof PanneauInscription);
		// The unknown address sent nothing: the count stays at the one mail from the first half.
		assertEquals(1, serveurMail.getReceivedMessages().length);
	}

	@Test
	void uneInscriptionEnDoubleProposeDEnvoyerLesIdentifiants() throws Exception {
		// Same first and last name as the registered teacher, but a new address and login;
		// choosing to receive the credentials sends them to the stored address MAIL, not to the
		// one typed.
		cliquer(bouton(fenetre, "Pas encore inscrit⋅e"));
		PanneauInscription formulaire = (PanneauInscription) fenetre.getContentPane().getComponent(0);
		for (String[] valeur : new String[][] { { "txtNom", NOM }, { "txtPrenom", PRENOM }, { "txtEtablissement", "École" },
				{ "txtMail", "autre.adresse@ac-essai.fr" }, { "txtUtilisateur", "nouveaulogin" }, { "txtMotDePasse", "x" }, { "txtConfirmationMotDePasse", "x" } }) {
			((JTextField) champ(formulaire, valeur[0])).setText(valeur[1]);
		}
		var messages = repondre("Recevoir mes identifiants par mail");
		cliquer(formulaire.btnInscription);
		assertEquals("Vous êtes déjà inscrit⋅e, que désirez vous faire ?", message(messages));
		verifierMailIdentifiants();
		assertTrue(fenetre.getContentPane().getComponent(0) instanceof PanneauDejaInscrit);

		// Second case: a new name but the registered address; choosing "Me connecter" leads to the
		// login panel, sends no mail and creates no account for nouveaulogin.
		cliquer(bouton(fenetre, "Retour"));
		cliquer(bouton(fenetre, "Pas encore inscrit⋅e"));
		formulaire = (PanneauInscription) fenetre.getContentPane().getComponent(0);
		for (String[] valeur : new String[][] { { "txtNom", "Autre" }, { "txtPrenom", "Nom" }, { "txtEtablissement", "École" },
				{ "txtMail", MAIL }, { "txtUtilisateur", "nouveaulogin" }, { "txtMotDePasse", "x" }, { "txtConfirmationMotDePasse", "x" } }) {
			((JTextField) champ(formulaire, valeur[0])).setText(valeur[1]);
		}
		messages = repondre("Me connecter");
		cliquer(formulaire.btnInscription);
		message(messages);
		assertTrue(fenetre.getContentPane().getComponent(0) instanceof PanneauDejaInscrit);
		assertEquals(1, serveurMail.getReceivedMessages().length);
		assertFalse(estInscrit("nouveaulogin"));
	}

	@Test
	void sansServeurMailLEnseignantEstPrevenu() throws Exception {
		// Opening then closing a socket on a free port gives a port with no listener, so the mail
		// cannot be sent; the second dialog must report the failure.
		try (ServerSocket portLibre = new ServerSocket(0)) {
			System.setProperty("mail.smtp.port", String.valueOf(portLibre.getLocalPort()));
		}
		PanneauDejaInscrit panneau = panneauConnexionApresErreur();
		var messages = repondre(MAIL, JOptionPane.OK_OPTION);
		cliquer(bouton(panneau, "Recevoir mes identifiants"));
		assertTrue(messages.get().get(1).startsWith("L'envoi du mail à " + MAIL + " a échoué."));
		assertTrue(fenetre.getContentPane().getComponent(0) instanceof PanneauDejaInscrit);
	}
}
