/*
 * Tests the downloads of the home panel through the local HTTP server from AideEssais, which
 * serves the files of DOSSIER_SERVEUR. Writing or deleting a file there decides what the server
 * returns. This covers the tutorial, the update button and the removal of the old version.
 */
package fr.dortenex.outils;

import static fr.dortenex.AideEssais.*;
import static org.junit.jupiter.api.Assertions.*;

import fr.dortenex.vue.PanneauAccueil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class TelechargementTest {

	private final Path tutorielServeur = DOSSIER_SERVEUR.resolve("tutoriel-TamePDT.pdf");
	private final Path tutorielTelecharge = Paths.get("tutoriel-TamePDT.pdf").toAbsolutePath();

	@Test
	void leTutorielEstTelechargeDansLeRepertoireDeTravail() throws Exception {
		// Seed 1 makes the 3,000,000 bytes the same on every run; they are then compared byte for
		// byte with the downloaded file.
		byte[] contenu = new byte[3_000_000];
		new Random(1).nextBytes(contenu);
		Files.write(tutorielServeur, contenu);
		PanneauAccueil accueil = new PanneauAccueil();
		var messages = repondre(JOptionPane.OK_OPTION);
		cliquer(bouton(accueil, "Télécharger le tutoriel"));
		// The progress window must appear, and be gone once the final message is shown.
		BarreProgression barre = attendreFenetre(BarreProgression.class, fenetre -> true);
		assertEquals("Le tutoriel est enregistré dans le fichier :\n" + tutorielTelecharge, message(messages));
		assertFalse(barre.isShowing());
		assertArrayEquals(contenu, Files.readAllBytes(tutorielTelecharge));
	}

	@Test
	void unFichierAbsentDuServeurEstSignale() throws Exception {
		// Without the file the server answers 404.
		Files.deleteIfExists(tutorielServeur);
		var messages = repondre(JOptionPane.OK_OPTION);
		cliquer(bouton(new PanneauAccueil(), "Télécharger le tutoriel"));
		assertEquals("Le téléchargement de tutoriel-TamePDT.pdf a échoué.\nMerci de réessayer plus tard.", message(messages));
	}

	@Test
	void leBoutonDeMiseAJourSuitLaVersionPubliee() throws Exception {
		Path version = DOSSIER_SERVEUR.resolve("derniereversion.txt");
		// A published name that differs from this build shows the button; the stored value has no
		// trailing newline, so "TamePDT-9.9\n" gives "TamePDT-9.9".
		Files.writeString(version, "TamePDT-9.9\n");
		assertTrue(((JButton) champ(new PanneauAccueil(), "btnMAJ")).isVisible());
		assertEquals("TamePDT-9.9", ComparaisonVersions.derniereVersionLogiciel);

		// La version publiée est celle de ce logiciel, ou le serveur n'a pas de fichier de version
		Files.write(version, getClass().getResourceAsStream("/versionlogiciel.txt").readAllBytes());
		assertFalse(((JButton) champ(new PanneauAccueil(), "btnMAJ")).isVisible());
		// With no version file the server answers 404 and the button stays hidden.
		Files.delete(version);
		assertFalse(((JButton) champ(new PanneauAccueil(), "btnMAJ")).isVisible());
	}

	@Test
	void laNouvelleVersionEffaceLAncienne() throws Exception {
		// An ASupprimer.jar in the working directory when the panel is built makes it delete the
		// file and show the success label.
		Path ancienneVersion = Files.write(Paths.get("ASupprimer.jar"), new byte[] { 1 });
		JLabel message = champ(new PanneauAccueil(), "lblMiseAJour");
		assertEquals("MISE À JOUR RÉUSSIE !", message.getText());
		assertFalse(Files.exists(ancienneVersion));
	}
}
