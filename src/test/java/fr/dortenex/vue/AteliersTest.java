/*
 * Tests the workshop management screen end to end: each test logs in through the shared test
 * helpers, opens the workshop panel, and then drives categories and workshops by clicking buttons
 * and answering their dialogs. Results are checked in three places: the panel's tables, the DAOs,
 * and the teacher's pupil table, whose columns follow the workshops. The image folder on disk is
 * checked as well. The private helpers are built on one another: a category must exist and be
 * selected before a workshop can be added under it, and counts are read back by selecting the
 * category's row again.
 */
package fr.dortenex.vue;

import static fr.dortenex.AideEssais.*;
import static org.junit.jupiter.api.Assertions.*;

import fr.dortenex.dao.DAOFactory;
import fr.dortenex.modele.ModeleTableauListeAteliers;
import fr.dortenex.objets.Eleve;
import fr.dortenex.outils.ApercuImage;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AteliersTest {

	private FenetreGestionEnseignant fenetre;
	private PanneauGestionAteliers panneau;

	@BeforeEach
	void ouvrirGestionAteliers() throws Exception {
		fenetre = connecter();
		cliquer(bouton(fenetre, "Gérer vos ateliers"));
		panneau = (PanneauGestionAteliers) vue(fenetre);
	}

	private void creerCategorie(String nomCategorie) throws Exception {
		var messages = repondre(nomCategorie);
		cliquer(bouton(panneau, "Ajouter une catégorie"));
		messages.get();
	}

	// Sélectionne la catégorie d'un clic : ses ateliers s'affichent
	private int selectionnerCategorie(String nomCategorie) throws Exception {
		JTable tableau = PanneauGestionAteliers.tableauDonneesCategories;
		for (int ligne = 0; ligne < tableau.getRowCount(); ligne++) {
			if (tableau.getValueAt(ligne, 0).equals(nomCategorie)) {
				tableau.setRowSelectionInterval(ligne, ligne);
				clicSouris(tableau);
				return ligne;
			}
		}
		return -1;
	}

	private Object nbAteliersAffiche(String nomCategorie) throws Exception {
		// Uses the row returned by the selection as an index into the category model, where column
		// 1 holds the number of workshops. If the name is absent, the index is -1 and the read
		// fails.
		return PanneauGestionAteliers.tableauCategories.getValueAt(selectionnerCategorie(nomCategorie), 1);
	}

	private ModeleTableauListeAteliers ateliersAffiches() {
		// Fetched again on every call instead of being kept, so each read sees the model the panel
		// holds at that moment.
		return champ(panneau, "tableauAteliers");
	}

	private int ligneAtelier(String nomAtelierSaisi) {
		// Compares column 0, the name as it was typed (for example "Son a"), not the stored form
		// "Sona" held in column 1.
		for (int ligne = 0; ligne < ateliersAffiches().getRowCount(); ligne++) {
			if (ateliersAffiches().getValueAt(ligne, 0).equals(nomAtelierSaisi)) {
				return ligne;
			}
		}
		return -1;
	}

	// Ajoute un atelier par la boîte de dialogue, avec une image choisie par "Parcourir ..." si elle est donnée
	private void creerAtelier(String nomSaisi, Path image) throws Exception {
		// The file chooser answer is prepared before the dialog opens, because "Parcourir ..." is
		// clicked inside it; with no image there is nothing to prepare, and no preview is checked
		// afterwards.
		var selecteur = image == null ? null : choisirFichier(image);
		var dialogue = dansDialogue(DialogueCreerAtelier.class, dlg -> {
			((JTextField) champ(dlg, "txtNomAtelier")).setText(nomSaisi);
			if (image != null) {
				((JButton) champ(dlg, "btnParcourir")).doClick();
			}
			((JButton) champ(dlg, "btnValider")).doClick();
		});
		cliquer(bouton(panneau, "Ajouter un atelier"));
		dialogue.get();
		if (selecteur != null) {
			// The chooser's accessory is the preview component, and its thumbnail field being set
			// shows that the chosen file was loaded.
			ApercuImage apercu = (ApercuImage) selecteur.get().getAccessory();
			assertNotNull(champ(apercu, "miniature"), "l'aperçu montre l'image choisie");
		}
	}

	private List<String> colonnesEleves() throws SQLException {
		List<String> colonnes = new ArrayList<String>();
		// Selects every column of the teacher's pupil table only to read the column names from the
		// result metadata. The tests expect one upper-case column per workshop, such as "SONA" for
		// "Son a".
		ResultSet resultat = FenetrePrincipale.conn.createStatement().executeQuery("SELECT * FROM " + FenetreGestionEnseignant.nomTableListeEleves);
		for (int numColonne = 1; numColonne <= resultat.getMetaData().getColumnCount(); numColonne++) {
			colonnes.add(resultat.getMetaData().getColumnName(numColonne));
		}
		return colonnes;
	}

	private Path image() throws Exception {
		Path fichier = Files.createTempFile("atelier", ".png");
		// A blank 20×20 RGB image is enough to give the copy and delete checks a real PNG file.
		ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", fichier.toFile());
		return fichier;
	}

	@Test
	void ajouterUneCategorieEtSesRefus() throws Exception {
		creerCategorie("Géométrie");
		assertEquals(0, nbAteliersAffiche("Géométrie"));
		// Creating a category is expected to create a folder of the same name under
		// imagesplandetravail.
		assertTrue(Files.isDirectory(Paths.get("imagesplandetravail", "Géométrie")));

		var messages = repondre("", JOptionPane.OK_OPTION);
		cliquer(bouton(panneau, "Ajouter une catégorie"));
		// Index 1 of the recorded messages is expected to hold the refusal text shown after the
		// name prompt.
		assertEquals("Vous n'avez saisi aucun nom de catégorie.", messages.get().get(1));
		messages = repondre("Géométrie", JOptionPane.OK_OPTION);
		cliquer(bouton(panneau, "Ajouter une catégorie"));
		assertEquals("Ce nom est déjà utilisé, merci de le modifier.", messages.get().get(1));
		// Counting through the DAO proves the refused duplicate left a single "Géométrie" in the
		// database, not only in the table.
		assertEquals(1, DAOFactory.getCategorieDAO().trouverListeObjets().stream().filter(c -> c.getNomCategorie().equals("Géométrie")).count());
	}

	@Test
	void ajouterModifierEtSupprimerDesAteliers() throws Exception {
		// Nina is enrolled before any workshop exists, so the later "0" checks cover pupils
		// already present when a column is added.
		DAOFactory.getEleveDAO().create(new Eleve("Nina", "Garnier", "CP A", "Claire Martin"));
		creerCategorie("Phonologie");
		selectionnerCategorie("Phonologie");

		creerAtelier("Son a", image());
		creerAtelier("Son i", null);
		assertEquals(2, nbAteliersAffiche("Phonologie"));
		assertEquals(2, ateliersAffiches().getRowCount());
		// Spaces are expected to be stripped from the stored name: "Son a" becomes "Sona", giving
		// the file Sona.png in the category's folder. Column 5 shows that absolute path.
		Path imageCopiee = Paths.get("imagesplandetravail", "Phonologie", "Sona.png").toAbsolutePath();
		assertTrue(Files.isRegularFile(imageCopiee));
		assertEquals(imageCopiee.toString(), ateliersAffiches().getValueAt(ligneAtelier("Son a"), 5).toString());
		assertEquals("Sans image", ateliersAffiches().getValueAt(ligneAtelier("Son i"), 5).toString());

		// Une colonne par atelier, à "0" pour les élèves déjà là et ceux qui arrivent ensuite
		assertTrue(colonnesEleves().containsAll(List.of("SONA", "SONI")));
		// Omar arrives after both columns exist, so his "0" checks the default value of a new row.
		DAOFactory.getEleveDAO().create(new Eleve("Omar", "Diallo", "CP A", "Claire Martin"));
		assertEquals("0", validation("Nina", "Sona"));
		assertEquals("0", validation("Omar", "Soni"));

		// Refus : nom vide, nom déjà pris
		var dialogue = dansDialogue(DialogueCreerAtelier.class, dlg -> {
			JLabel erreur = champ(dlg, "lblErreurDoublonAtelier");
			((JButton) champ(dlg, "btnValider")).doClick();
			assertEquals("Merci de saisir un nom d'atelier...", erreur.getText());
			((JTextField) champ(dlg, "txtNomAtelier")).setText("son A");
			((JButton) champ(dlg, "btnValider")).doClick();
			// "son A" has its space stripped into "sonA"; it is refused against the existing
			// "Sona", so the name check ignores case. After Annuler the table still has two rows.
			assertEquals("sonA est déjà pris...", erreur.getText());
			((JButton) champ(dlg, "btnAnnuler")).doClick();
		});
		cliquer(bouton(panneau, "Ajouter un atelier"));
		dialogue.get();
		assertEquals(2, ateliersAffiches().getRowCount());

		// Modifier : nom, élèves en simultané et rang ; la validation de Nina suit le nouveau nom
		DAOFactory.getEleveDAO().update(new Eleve("Nina", "GARNIER", "CP A", "Claire Martin"), "Sona");
		JTable tableauAteliers = champ(panneau, "tableauDonneesAteliers");
		tableauAteliers.setRowSelectionInterval(ligneAtelier("Son a"), ligneAtelier("Son a"));
		dialogue = dansDialogue(DialogueCreerAtelier.class, dlg -> {
			((JTextField) champ(dlg, "txtNomAtelier")).setText("Son ou");
			((JFormattedTextField) champ(dlg, "txtNbMaxElevesAtelier")).setText("3");
			((JFormattedTextField) champ(dlg, "txtRangAtelier")).setText("2");
			((JButton) champ(dlg, "btnValider")).doClick();
		});
		cliquer(bouton(panneau, "Modifier un atelier"));
		dialogue.get();
		int ligne = ligneAtelier("Son ou");
		// Columns 1, 2 and 3 are expected to hold the stored name, the maximum number of pupils
		// and the rank, matching the three values typed in the dialog.
		assertEquals(List.of("Sonou", 3, 2), List.of(ateliersAffiches().getValueAt(ligne, 1), ateliersAffiches().getValueAt(ligne, 2), ateliersAffiches().getValueAt(ligne, 3)));
		assertEquals("1", validation("Nina", "Sonou"));
		assertFalse(colonnesEleves().contains("SONA"));
		// Selecting the category again reloads its workshops, showing the edit was saved and did
		// not only change the view.
		selectionnerCategorie("Phonologie");
		ligne = ligneAtelier("Son ou");
		assertEquals(List.of("Sonou", 3, 2), List.of(ateliersAffiches().getValueAt(ligne, 1), ateliersAffiches().getValueAt(ligne, 2), ateliersAffiches().getValueAt(ligne, 3)));

		// Supprimer : la ligne, la colonne et l'image partent, le nombre d'ateliers suit
		Path imageModifiee = Paths.get(ateliersAffiches().getValueAt(ligne, 5).toString());
		assertTrue(Files.isRegularFile(imageModifiee));
		// The table is looked up again after the reload before a row is selected in it.
		tableauAteliers = champ(panneau, "tableauDonneesAteliers");
		tableauAteliers.setRowSelectionInterval(ligne, ligne);
		var messages = repondre(JOptionPane.YES_OPTION);
		cliquer(bouton(panneau, "Supprimer un atelier"));
		message(messages);
		assertEquals(-1, ligneAtelier("Son ou"));
		assertFalse(colonnesEleves().contains("SONOU"));
		assertFalse(Files.exists(imageModifiee));
		// Only "Son i" remains, so both the displayed count and the DAO's count drop from 2 to 1.
		assertEquals(1, nbAteliersAffiche("Phonologie"));
		assertEquals(1, DAOFactory.getCategorieDAO().trouverObjetUnCritere("Phonologie").getNombreAteliers());
	}

	@Test
	void supprimerUneCategorieEmporteSesAteliers() throws Exception {
		creerCategorie("Numération");
		selectionnerCategorie("Numération");
		creerAtelier("Dizaines", image());
		assertTrue(colonnesEleves().contains("DIZAINES"));

		selectionnerCategorie("Numération");
		var messages = repondre(JOptionPane.YES_OPTION);
		cliquer(bouton(panneau, "Supprimer une catégorie"));
		assertTrue(message(messages).contains("supprimer définitivement cette catégorie"));
		assertEquals(-1, selectionnerCategorie("Numération"));
		// The DAO is expected to return an object with an empty name, not null, for a category
		// that no longer exists.
		assertEquals("", DAOFactory.getCategorieDAO().trouverObjetUnCritere("Numération").getNomCategorie());
		assertTrue(DAOFactory.getAtelierDAO().trouverListeObjetsUnCritere("Numération").isEmpty());
		assertFalse(colonnesEleves().contains("DIZAINES"));
		assertFalse(Files.exists(Paths.get("imagesplandetravail", "Numération")));
	}

	@Test
	void unClicSurUnTitreTrieLesAteliers() throws Exception {
		creerCategorie("Écriture");
		selectionnerCategorie("Écriture");
		creerAtelier("Majuscules", null);
		creerAtelier("Boucles", null);
		creerAtelier("Cursive", null);
		JTable tableauAteliers = champ(panneau, "tableauDonneesAteliers");
		// One click on the header is expected to sort the rows alphabetically by name. The
		// workshops were created out of order so the sort can be seen.
		clicSouris(tableauAteliers.getTableHeader());
		List<Object> noms = new ArrayList<Object>();
		for (int ligne = 0; ligne < ateliersAffiches().getRowCount(); ligne++) {
			noms.add(ateliersAffiches().getValueAt(ligne, 0));
		}
		assertEquals(List.of("Boucles", "Cursive", "Majuscules"), noms);
	}
}
