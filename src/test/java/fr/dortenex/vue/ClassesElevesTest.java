/*
 * Tests the class and pupil screen, which shows a table of classes next to the pupils of the
 * selected class. Each test logs in again and opens the screen. Both panels come from the same
 * view: selecting a class row with a click fills the pupil table. Changes made through buttons,
 * dialogs, CSV import or directly through the DAOs are checked against both tables and the DAO
 * lists. Headcounts are checked in the class table too, because that table must follow each pupil
 * change.
 */
package fr.dortenex.vue;

import static fr.dortenex.AideEssais.*;
import static org.junit.jupiter.api.Assertions.*;

import fr.dortenex.dao.DAO;
import fr.dortenex.dao.DAOFactory;
import fr.dortenex.objets.Classe;
import fr.dortenex.objets.Eleve;
import fr.dortenex.objets.Enseignant;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClassesElevesTest {

	private FenetreGestionEnseignant fenetre;
	private PanneauGestionClasses panneauClasses;
	private PanneauGestionEleves panneauEleves;

	@BeforeEach
	void ouvrirGestionEffectifs() throws Exception {
		fenetre = connecter();
		cliquer(bouton(fenetre, "Gérer vos classes et vos élèves"));
		// Both sub-panels are read from the view shown after the click, so any test that calls
		// this method again works on the new screen.
		panneauClasses = champ(vue(fenetre), "pnlClasses");
		panneauEleves = champ(vue(fenetre), "pnlEleves");
	}

	private void creerClasse(String nomClasse) throws Exception {
		var messages = repondre(nomClasse);
		cliquer(bouton(panneauClasses, "Ajouter une classe"));
		messages.get();
	}

	// Sélectionne la classe dans le tableau des classes, d'un clic
	private int selectionnerClasse(String nomClasse) throws Exception {
		JTable tableau = PanneauGestionClasses.tableauDonneesClasses;
		for (int ligne = 0; ligne < tableau.getRowCount(); ligne++) {
			if (tableau.getValueAt(ligne, 0).equals(nomClasse)) {
				tableau.setRowSelectionInterval(ligne, ligne);
				clicSouris(tableau);
				return ligne;
			}
		}
		return -1;
	}

	private Object effectifAffiche(String nomClasse) throws Exception {
		// Column 1 of the class model holds the headcount; the row index comes from the selection,
		// so the class must be present.
		return PanneauGestionClasses.tableauClasses.getValueAt(selectionnerClasse(nomClasse), 1);
	}

	private List<String> elevesAffiches() {
		JTable tableau = champ(panneauEleves, "tableauDonneesEleves");
		// Joins first name and surname for each row shown. Surnames are expected in upper case,
		// for example "Inès ROCHE".
		return java.util.stream.IntStream.range(0, tableau.getRowCount())
				.mapToObj(ligne -> tableau.getValueAt(ligne, 0) + " " + tableau.getValueAt(ligne, 1)).collect(Collectors.toList());
	}

	private List<String> elevesEnBase(String nomClasse) {
		// Reads the same "first name SURNAME" form from the database for one class. The lists are
		// compared in order, so this order must match the table's.
		return DAOFactory.getEleveDAO().trouverListeObjetsUnCritere(nomClasse).stream()
				.map(eleve -> eleve.getPrenomEleve() + " " + eleve.getNomEleve()).collect(Collectors.toList());
	}

	private void inscrireEleve(String prenom, String nom, String nomClasse) {
		// Enrols through the DAO under the test teacher, without the dialog, so the screen must be
		// refreshed or reselected to show the pupil.
		DAOFactory.getEleveDAO().create(new Eleve(prenom, nom, nomClasse, "Claire Martin"));
	}

	@Test
	void ajouterUneClasseEtSesRefus() throws Exception {
		creerClasse("CM1 A");
		int ligne = selectionnerClasse("CM1 A");
		// A new class is expected to start with a headcount of 0, under the logged-in teacher's
		// name.
		assertEquals(0, PanneauGestionClasses.tableauClasses.getValueAt(ligne, 1));
		assertEquals("Claire Martin", PanneauGestionClasses.tableauClasses.getValueAt(ligne, 2));
		assertEquals("CM1 A", DAOFactory.getClasseDAO().trouverObjetUnCritere("CM1 A").getNomClasse());

		// Rouvrir la gestion des classes relit la base
		ouvrirGestionEffectifs();
		assertTrue(selectionnerClasse("CM1 A") >= 0);

		var messages = repondre("", JOptionPane.OK_OPTION);
		cliquer(bouton(panneauClasses, "Ajouter une classe"));
		assertEquals("Vous n'avez saisi aucun nom de classe.", messages.get().get(1));

		messages = repondre("CM1 A", JOptionPane.OK_OPTION);
		cliquer(bouton(panneauClasses, "Ajouter une classe"));
		assertEquals("Ce nom est déjà utilisé, merci de le modifier.", messages.get().get(1));
		// The duplicate check is done against the teacher's list in the database, expecting
		// exactly one "CM1 A".
		assertEquals(1, DAOFactory.getClasseDAO().trouverListeObjetsUnCritere("Claire Martin").stream()
				.filter(classe -> classe.getNomClasse().equals("CM1 A")).count());
	}

	@Test
	void supprimerDesClassesEffaceAussiLeursEleves() throws Exception {
		creerClasse("CM2 B");
		creerClasse("CM2 C");
		inscrireEleve("Léo", "Blanc", "CM2 B");
		ouvrirGestionEffectifs();

		// With nothing selected, deleting must refuse and show a warning.
		PanneauGestionClasses.tableauDonneesClasses.clearSelection();
		var messages = repondre(JOptionPane.OK_OPTION);
		cliquer(bouton(panneauClasses, "Supprimer une classe"));
		assertEquals("Veuillez sélectionner au moins une classe à supprimer...", message(messages));

		int ligneB = selectionnerClasse("CM2 B");
		// Each call to selectionnerClasse replaces the selection with its single row, so "CM2 C"
		// is chosen last and "CM2 B", remembered earlier, is added back to select both.
		PanneauGestionClasses.tableauDonneesClasses.addRowSelectionInterval(selectionnerClasse("CM2 C"), selectionnerClasse("CM2 C"));
		PanneauGestionClasses.tableauDonneesClasses.addRowSelectionInterval(ligneB, ligneB);
		messages = repondre(JOptionPane.YES_OPTION);
		cliquer(bouton(panneauClasses, "Supprimer une classe"));
		// The plural wording of the confirmation shows that both classes are about to be deleted.
		assertTrue(message(messages).contains("supprimer définitivement ces classes"));

		assertEquals(-1, selectionnerClasse("CM2 B"));
		assertEquals(-1, selectionnerClasse("CM2 C"));
		assertEquals("", DAOFactory.getClasseDAO().trouverObjetUnCritere("CM2 B").getNomClasse());
		// Léo's enrolment in "CM2 B" must disappear with the class.
		assertTrue(elevesEnBase("CM2 B").isEmpty());
	}

	@Test
	void ajouterEtSupprimerDesElevesAvecLEffectif() throws Exception {
		creerClasse("CE2 D");
		inscrireEleve("Inès", "Roche", "CE2 D");
		selectionnerClasse("CE2 D");
		assertEquals(List.of("Inès ROCHE"), elevesAffiches());

		var dialogue = dansDialogue(DialogueCreerEleve.class, dlg -> {
			JButton valider = champ(dlg, "btnValider");
			((JTextField) champ(dlg, "txtPrenomEleve")).setText("Léa");
			valider.doClick();
			// Only the first name is filled, so validation stops at the empty surname.
			assertEquals("Merci de remplir tous les champs.", ((JLabel) champ(dlg, "lblAvertissement")).getText());
			((JTextField) champ(dlg, "txtPrenomEleve")).setText("inès");
			((JTextField) champ(dlg, "txtNomEleve")).setText("roche");
			valider.doClick();
			// "inès roche" clashes with "Inès Roche", so the duplicate check ignores case.
			assertEquals("Cet élève existe déjà", ((JLabel) champ(dlg, "lblAvertissement")).getText());
			((JTextField) champ(dlg, "txtPrenomEleve")).setText("Léa");
			((JTextField) champ(dlg, "txtNomEleve")).setText("Petit");
			valider.doClick();
		});
		cliquer(bouton(panneauEleves, "Ajouter un·e élève"));
		dialogue.get();
		assertEquals(List.of("Inès ROCHE", "Léa PETIT"), elevesAffiches());
		assertEquals(List.of("Inès ROCHE", "Léa PETIT"), elevesEnBase("CE2 D"));
		// The class row stays selected after the dialog, and its headcount is expected to rise to
		// 2.
		assertEquals(2, PanneauGestionClasses.tableauClasses.getValueAt(PanneauGestionClasses.tableauDonneesClasses.getSelectedRow(), 1));

		JTable tableauEleves = champ(panneauEleves, "tableauDonneesEleves");
		// Row 0 is Inès, so only Léa should remain, with the headcount shown and stored both back
		// to 1.
		tableauEleves.setRowSelectionInterval(0, 0);
		var messages = repondre(JOptionPane.YES_OPTION);
		cliquer(bouton(panneauEleves, "Supprimer un·e élève"));
		message(messages);
		assertEquals(List.of("Léa PETIT"), elevesEnBase("CE2 D"));
		assertEquals(1, effectifAffiche("CE2 D"));
		assertEquals(1, DAOFactory.getClasseDAO().trouverObjetUnCritere("CE2 D").getEffectifClasse());
	}

	@Test
	void importerUnFichierCsvSansDoublons() throws Exception {
		creerClasse("CM1 E");
		inscrireEleve("Léa", "Petit", "CM1 E");
		selectionnerClasse("CM1 E");
		// The header names the surname column first, so "PETIT,Léa" becomes Léa PETIT. She is
		// already enrolled, so the import adds only Hugo and Zoé: 3 pupils, not 4.
		Path fichierCsv = Files.writeString(Files.createTempFile("eleves", ".csv"), "Nom,Prénom\nPETIT,Léa\nMOREAU,Hugo\nNOËL,Zoé\n", StandardCharsets.UTF_8);
		var selecteur = choisirFichier(fichierCsv);
		cliquer(bouton(panneauEleves, "Importer une liste"));
		selecteur.get();
		assertEquals(List.of("Hugo MOREAU", "Léa PETIT", "Zoé NOËL"), elevesEnBase("CM1 E"));
		assertEquals(List.of("Hugo MOREAU", "Léa PETIT", "Zoé NOËL"), elevesAffiches());
		assertEquals(3, effectifAffiche("CM1 E"));

		// A semicolon-separated file without the expected header must be refused with a message
		// and add nobody, so the count stays 3.
		Path mauvaisFichier = Files.writeString(Files.createTempFile("eleves", ".csv"), "élève;classe\nTOM;CM1\n", StandardCharsets.UTF_8);
		selecteur = choisirFichier(mauvaisFichier);
		var messages = repondre(JOptionPane.OK_OPTION);
		cliquer(bouton(panneauEleves, "Importer une liste"));
		assertTrue(message(messages).startsWith("Le fichier doit avoir comme première ligne nom et prénom"));
		assertEquals(3, elevesEnBase("CM1 E").size());
	}

	@Test
	void lesLignesSansVirguleDuFichierCsvSontIgnorees() throws Exception {
		creerClasse("CM2 I");
		selectionnerClasse("CM2 I");
		// Here the header is "prénom,nom", so "Adam,Roy" becomes Adam ROY. Empty lines and "FIN DE
		// LISTE", which have no comma, are expected to be skipped, leaving 2 pupils.
		Path fichierCsv = Files.writeString(Files.createTempFile("eleves", ".csv"), "prénom,nom\nAdam,Roy\n\nFIN DE LISTE\nEva,Fabre\n\n", StandardCharsets.UTF_8);
		var selecteur = choisirFichier(fichierCsv);
		cliquer(bouton(panneauEleves, "Importer une liste"));
		selecteur.get();
		assertEquals(List.of("Adam ROY", "Eva FABRE"), elevesEnBase("CM2 I"));
		assertEquals(2, effectifAffiche("CM2 I"));
	}

	@Test
	void unDAORelitSaListeSansLaDoubler() {
		// Builds the class directly through the DAO, without the screen, so only the DAOs are
		// exercised.
		DAOFactory.getClasseDAO().create(new Classe(0, "CP H", "Claire Martin", "01/09/2026"));
		inscrireEleve("Jade", "Morel", "CP H");
		DAO<Eleve> eleveDAO = DAOFactory.getEleveDAO();
		assertEquals(1, eleveDAO.trouverListeObjetsUnCritere("CP H").size());
		// Asking twice must give the same size; a list that grew with each call would show 2 here.
		assertEquals(1, eleveDAO.trouverListeObjetsUnCritere("CP H").size());
		DAO<Enseignant> enseignantDAO = DAOFactory.getEnseignantDAO();
		assertEquals(enseignantDAO.trouverListeObjets().size(), enseignantDAO.trouverListeObjets().size());
	}

	@Test
	void reimporterLaMemeListeNAjoutePersonne() throws Exception {
		creerClasse("CM1 F");
		selectionnerClasse("CM1 F");
		Path fichierCsv = Files.writeString(Files.createTempFile("eleves", ".csv"), "nom,prénom\nMartin,Chloé\nBernard,Lucas\n", StandardCharsets.UTF_8);
		// The same file is imported twice; the second pass must find both pupils already present
		// and add no one, leaving 2.
		for (int importation = 0; importation < 2; importation++) {
			var selecteur = choisirFichier(fichierCsv);
			cliquer(bouton(panneauEleves, "Importer une liste"));
			selecteur.get();
		}
		assertEquals(List.of("Chloé MARTIN", "Lucas BERNARD"), elevesEnBase("CM1 F"));
		assertEquals(2, effectifAffiche("CM1 F"));
	}

	@Test
	void supprimerDansLeTableauTrieSupprimeLesElevesSelectionnes() throws Exception {
		creerClasse("CE1 G");
		for (String[] eleve : new String[][] { { "Anne", "Zola" }, { "Marc", "Dupuis" }, { "Yann", "Abadie" }, { "Zoé", "Leroy" } }) {
			inscrireEleve(eleve[0], eleve[1], "CE1 G");
		}
		selectionnerClasse("CE1 G");
		JTable tableauEleves = champ(panneauEleves, "tableauDonneesEleves");
		// Sorting by column 1, the surname, puts the view in an order different from enrolment:
		// Zola, Dupuis, Abadie, Leroy become Abadie, Dupuis, Leroy, Zola.
		SwingUtilities.invokeAndWait(() -> tableauEleves.getRowSorter().toggleSortOrder(1));
		assertEquals(List.of("Yann ABADIE", "Marc DUPUIS", "Zoé LEROY", "Anne ZOLA"), elevesAffiches());
		tableauEleves.setRowSelectionInterval(0, 0);
		// View rows 0 and 3 are Abadie and Zola, which were enrolled third and first. Keeping
		// Dupuis and Leroy shows that the deletion maps view rows to model rows instead of
		// deleting model rows 0 and 3.
		tableauEleves.addRowSelectionInterval(3, 3);
		var messages = repondre(JOptionPane.YES_OPTION);
		cliquer(bouton(panneauEleves, "Supprimer un·e élève"));
		message(messages);
		assertEquals(List.of("Marc DUPUIS", "Zoé LEROY"), elevesAffiches());
		assertEquals(List.of("Marc DUPUIS", "Zoé LEROY"), elevesEnBase("CE1 G"));
	}
}
