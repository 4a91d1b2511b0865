/*
 * Builds once a class "CM2 P" with three pupils, two categories and three workshops, then tests
 * the weekly work plan preview. The tests cover its dates, the workshop proposed to each pupil for
 * each category, its drop-down lists, and the PDF export read back with PdfReader. All tests share
 * the teacher window that connecter opens once. The preview's dates and pupils are read from
 * static fields of PanneauApercuPdtGrid.
 */
package fr.dortenex.vue;

import static fr.dortenex.AideEssais.*;
import static org.junit.jupiter.api.Assertions.*;

import fr.dortenex.dao.DAOFactory;
import fr.dortenex.objets.Atelier;
import fr.dortenex.objets.Categorie;
import fr.dortenex.objets.Classe;
import fr.dortenex.objets.Eleve;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

class ApercuPdfTest {

	/**
	 * Positions of the two categories among all categories in the database; each pupil's workshop
	 * list uses the same index.
	 */
	private static int colonneGeographie, colonneHistoire;

	@BeforeAll
	static void classeEtAteliers() throws Exception {
		connecter();
		DAOFactory.getClasseDAO().create(new Classe(0, "CM2 P", "Claire Martin", "01/09/2026"));
		for (String prenom : new String[] { "Bruno", "Alice", "Chloé" }) {
			DAOFactory.getEleveDAO().create(new Eleve(prenom, "Plan", "CM2 P", "Claire Martin"));
		}
		Path image = Files.createTempFile("cartes", ".png");
		ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "png", image.toFile());
		DAOFactory.getCategorieDAO().create(new Categorie("Géographie P", "Claire Martin", 0));
		DAOFactory.getCategorieDAO().create(new Categorie("Histoire P", "Claire Martin", 0));
		// Cartes n'a qu'une place ; Bruno a validé Les fleuves, Alice la Frise
		DAOFactory.getAtelierDAO().create(new Atelier("Géographie P", "Cartesdumonde", image.toString(), 1, 1, "Cartes du monde"));
		DAOFactory.getAtelierDAO().create(new Atelier("Géographie P", "Lesfleuves", "Sans image", 2, 5, "Les fleuves"));
		DAOFactory.getAtelierDAO().create(new Atelier("Histoire P", "Frise", "Sans image", 1, 5, "Frise"));
		// Expected result, pupils sorted by name: Alice gets Cartesdumonde for Géographie; Bruno
		// gets none, since its only place is taken and he has validated Lesfleuves; Chloé gets
		// Lesfleuves; for Histoire Alice gets none and Bruno gets Frise.
		DAOFactory.getEleveDAO().update(new Eleve("Bruno", "PLAN", "CM2 P", "Claire Martin"), "Lesfleuves");
		DAOFactory.getEleveDAO().update(new Eleve("Alice", "PLAN", "CM2 P", "Claire Martin"), "Frise");

		List<String> categories = DAOFactory.getCategorieDAO().trouverListeObjets().stream().map(Categorie::getNomCategorie).collect(Collectors.toList());
		// Read after creation because the same database also holds categories made by other test
		// classes.
		colonneGeographie = categories.indexOf("Géographie P");
		colonneHistoire = categories.indexOf("Histoire P");
	}

	private PanneauApercuPdtGrid apercu() throws Exception {
		FenetreGestionEnseignant fenetre = connecter();
		cliquer(bouton(fenetre, "Gérer les travaux de vos élèves"));
		FenetreGestionEnseignant.lstSelectionClasse.setSelectedItem("CM2 P");
		cliquer(bouton(fenetre, "Aperçu des plans de travail"));
		return (PanneauApercuPdtGrid) vue(fenetre);
	}

	private List<String> ateliersProposes(int numEleve) {
		// Index 0, 1 and 2 are Alice, Bruno and Chloé.
		return PanneauApercuPdtGrid.listeElevesPourPdf.get(numEleve).getAteliersEleve();
	}

	// Liste déroulante d'un élève (dans l'ordre des prénoms) pour une catégorie
	@SuppressWarnings("unchecked")
	private JComboBox<String> choix(PanneauApercuPdtGrid apercu, int numEleve, int numCategorie) {
		// The list's name holds a row, 3 + 4 per pupil, and the category column plus 1: pupil 1
		// and category 0 give "ListeDeroulante 7 1". Null comes back when no panel holds such a
		// list.
		String nom = "ListeDeroulante " + (3 + 4 * numEleve) + " " + (numCategorie + 1);
		for (Component composant : apercu.getComponents()) {
			if (composant instanceof JPanel && ((JPanel) composant).getComponent(0).getName().equals(nom)) {
				return (JComboBox<String>) ((JPanel) composant).getComponent(0);
			}
		}
		return null;
	}

	@Test
	void chaqueEleveAPremierAtelierNonValideAvecUnePlaceLibre() throws Exception {
		PanneauApercuPdtGrid apercu = apercu();
		DateTimeFormatter format = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		// The plan runs from the next Monday to the Friday four days later.
		LocalDate lundi = LocalDate.parse(PanneauApercuPdtGrid.txtDu.getText(), format);
		assertEquals(DayOfWeek.MONDAY, lundi.getDayOfWeek());
		assertTrue(lundi.isAfter(LocalDate.now()));
		assertEquals(lundi.plusDays(4), LocalDate.parse(PanneauApercuPdtGrid.txtAu.getText(), format));

		assertEquals(List.of("Alice", "Bruno", "Chloé"), PanneauApercuPdtGrid.listeElevesPourPdf.stream().map(Eleve::getPrenomEleve).collect(Collectors.toList()));
		assertEquals("Cartesdumonde", ateliersProposes(0).get(colonneGeographie));
		assertEquals("", ateliersProposes(1).get(colonneGeographie));
		assertEquals("Lesfleuves", ateliersProposes(2).get(colonneGeographie));
		assertEquals("", ateliersProposes(0).get(colonneHistoire));
		assertEquals("Frise", ateliersProposes(1).get(colonneHistoire));

		assertEquals("Cartes du monde", choix(apercu, 0, colonneGeographie).getSelectedItem());
		// An empty proposal is shown as "Pas d'atelier".
		assertEquals("Pas d'atelier", choix(apercu, 1, colonneGeographie).getSelectedItem());
		assertEquals("Pas d'atelier", choix(apercu, 0, colonneHistoire).getSelectedItem());

		// Changer un choix change le plan
		SwingUtilities.invokeAndWait(() -> choix(apercu, 2, colonneHistoire).setSelectedItem("Cartes du monde"));
		assertEquals("Cartes du monde", ateliersProposes(2).get(colonneHistoire));
	}

	private String sansEspaces(String texte) {
		return texte.replaceAll("\\s", "");
	}

	@Test
	void lExportEcritUnePageParEleveAvecSesAteliers() throws Exception {
		PanneauApercuPdtGrid apercu = apercu();
		// The same change is made before export, so Chloé's page must show both Lesfleuves and
		// Cartes du monde.
		SwingUtilities.invokeAndWait(() -> choix(apercu, 2, colonneHistoire).setSelectedItem("Cartes du monde"));
		var messages = repondre(JOptionPane.OK_OPTION);
		cliquer(bouton(connecter(), "Exporter les plans de travail en PDF"));
		String message = message(messages);
		// The message ends with the file name, built from the class and the start date with '/'
		// turned into '-'.
		String nomFichier = message.substring(message.indexOf("PlansDeTravail-"));
		assertEquals("PlansDeTravail-CM2 P-" + PanneauApercuPdtGrid.txtDu.getText().replace('/', '-') + ".pdf", nomFichier);

		PdfReader lecteur = new PdfReader(new File(FenetreGestionEnseignant.adresseExecution, nomFichier).getPath());
		PdfTextExtractor extracteur = new PdfTextExtractor(lecteur);
		// One page per pupil, in name order: Alice, Bruno, Chloé.
		assertEquals(3, lecteur.getNumberOfPages());
		// Le texte des cases peut être coupé en fin de ligne : on le compare sans espaces
		String alice = extracteur.getTextFromPage(1), bruno = sansEspaces(extracteur.getTextFromPage(2)), chloe = sansEspaces(extracteur.getTextFromPage(3));
		assertTrue(alice.contains("Plan de travail du " + PanneauApercuPdtGrid.txtDu.getText() + " au " + PanneauApercuPdtGrid.txtAu.getText()), alice);
		assertTrue(alice.contains("Alice PLAN - CM2 P"), alice);
		// Alice's page has no Frise, which she has validated; Bruno's has only Frise.
		assertTrue(sansEspaces(alice).contains("Cartesdumonde") && !alice.contains("Frise"), alice);
		assertTrue(bruno.contains("Frise") && !bruno.contains("Lesfleuves") && !bruno.contains("Cartes"), bruno);
		assertTrue(chloe.contains("Lesfleuves") && chloe.contains("Cartesdumonde"), chloe);
		lecteur.close();
	}

	@Test
	void unApercuSansClasseNExporteAucunFichier() throws Exception {
		FenetreGestionEnseignant fenetre = connecter();
		cliquer(bouton(fenetre, "Gérer les travaux de vos élèves"));
		// No class is chosen before the preview.
		cliquer(bouton(fenetre, "Aperçu des plans de travail"));
		var messages = repondre(JOptionPane.OK_OPTION);
		cliquer(bouton(fenetre, "Exporter les plans de travail en PDF"));
		assertTrue(message(messages).startsWith("Il n'y a aucun plan de travail à exporter."));
		// No PDF may be written under a name taken from the list's unchosen text.
		assertEquals(0, new File(FenetreGestionEnseignant.adresseExecution).list((dossier, nom) -> nom.startsWith("PlansDeTravail-Choisissez")).length);
	}
}
