/*
 * Drives the teacher's work-management screen through Swing and checks it against stored data. A
 * one-time setup saves a class "CE1 T", two pupils, two categories and three workshops. Before
 * each test the teacher logs in again and opens the work screen with its button. Helpers pick a
 * class and category in the window's static combo boxes, take the panel then shown, and read its
 * grid from a private field. The tests cover the combo contents, the grid's columns and fixed name
 * column, and how a click on a cell toggles and stores a workshop for a pupil.
 */
package fr.dortenex.vue;

import static fr.dortenex.AideEssais.*;
import static org.junit.jupiter.api.Assertions.*;

import fr.dortenex.dao.DAOFactory;
import fr.dortenex.objets.Atelier;
import fr.dortenex.objets.Categorie;
import fr.dortenex.objets.Classe;
import fr.dortenex.objets.Eleve;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TravauxTest {

	private FenetreGestionEnseignant fenetre;

	@BeforeAll
	static void classeEtAteliers() throws Exception {
		connecter();
		DAOFactory.getClasseDAO().create(new Classe(0, "CE1 T", "Claire Martin", "01/09/2026"));
		for (String prenom : new String[] { "Alice", "Bruno" }) {
			DAOFactory.getEleveDAO().create(new Eleve(prenom, "Travail", "CE1 T", "Claire Martin"));
		}
		DAOFactory.getCategorieDAO().create(new Categorie("Calcul T", "Claire Martin", 0));
		DAOFactory.getCategorieDAO().create(new Categorie("Lecture T", "Claire Martin", 0));
		// The fourth argument orders workshops within a category: Tables has 2 and Additions has
		// 1, so the "Calcul T" grid below lists Additions before Tables.
		DAOFactory.getAtelierDAO().create(new Atelier("Calcul T", "Tables", "Sans image", 2, 5, "Tables"));
		DAOFactory.getAtelierDAO().create(new Atelier("Calcul T", "Additions", "Sans image", 1, 5, "Additions"));
		DAOFactory.getAtelierDAO().create(new Atelier("Lecture T", "Syllabes", "Sans image", 1, 5, "Syllabes"));
	}

	@BeforeEach
	void ouvrirGestionTravaux() throws Exception {
		// Each test gets a new window, so no grid is carried over, but the saved records are.
		fenetre = connecter();
		cliquer(bouton(fenetre, "Gérer les travaux de vos élèves"));
	}

	private PanneauGestionTravaux choisir(String classe, String categorie) throws Exception {
		FenetreGestionEnseignant.lstSelectionClasse.setSelectedItem(classe);
		FenetreGestionEnseignant.lstSelectionCategorie.setSelectedItem(categorie);
		// Read only after both selections, since vue returns whatever panel the window shows now.
		return (PanneauGestionTravaux) vue(fenetre);
	}

	private JTable grille(PanneauGestionTravaux panneau) {
		return champ(panneau, "tableauListeEleves");
	}

	private List<String> titres(JTable grille) {
		List<String> titres = new ArrayList<String>();
		for (int numColonne = 0; numColonne < grille.getColumnCount(); numColonne++) {
			// Converting the view index to the model index keeps the names in on-screen order even
			// if columns were dragged.
			titres.add(grille.getModel().getColumnName(grille.convertColumnIndexToModel(numColonne)));
		}
		return titres;
	}

	// Clic sur la case d'un atelier pour un élève
	private void cocher(JTable grille, int ligne, String nomAtelier) throws Exception {
		int colonne = titres(grille).indexOf(nomAtelier);
		// The click helper only receives the table, so the target cell is set by selection first.
		grille.changeSelection(ligne, colonne, false, false);
		clicSouris(grille);
	}

	@Test
	void lesListesDeroulantesProposentClassesEtCategories() {
		assertTrue(FenetreGestionEnseignant.lstSelectionClasse.isVisible());
		List<String> classes = new ArrayList<String>(), categories = new ArrayList<String>();
		for (int i = 0; i < FenetreGestionEnseignant.lstSelectionClasse.getItemCount(); i++) {
			classes.add(FenetreGestionEnseignant.lstSelectionClasse.getItemAt(i));
		}
		for (int i = 0; i < FenetreGestionEnseignant.lstSelectionCategorie.getItemCount(); i++) {
			categories.add(FenetreGestionEnseignant.lstSelectionCategorie.getItemAt(i));
		}
		// Index 0 of each list is a prompt entry, not a real class or category.
		assertEquals("Choisissez une classe ...", classes.get(0));
		assertTrue(classes.contains("CE1 T"));
		assertEquals("Toutes les catégories", categories.get(0));
		assertTrue(categories.containsAll(List.of("Calcul T", "Lecture T")));
	}

	@Test
	void laGrilleMontreLesElevesEtLesAteliers() throws Exception {
		PanneauGestionTravaux panneau = choisir("CE1 T", "Toutes les catégories");
		JTable grille = grille(panneau);
		assertTrue(titres(grille).containsAll(List.of("Additions", "Tables", "Syllabes")));
		// Pupil names are not a grid column; they sit in the row header read below.
		assertFalse(titres(grille).contains("Élève"));

		// Les noms restent à gauche, hors de la partie qui défile
		JTable noms = (JTable) ((JScrollPane) champ(panneau, "tableauFinalEleves")).getRowHeader().getView();
		// Names are shown as first name then surname in capitals, "Travail" becoming "TRAVAIL",
		// with Alice on row 0 and Bruno on row 1.
		assertEquals(List.of("Alice TRAVAIL", "Bruno TRAVAIL"), List.of(noms.getValueAt(0, 0), noms.getValueAt(1, 0)));
		// Column headers hold JLabel objects rather than plain strings.
		JLabel enTete = (JLabel) grille.getColumnModel().getColumn(titres(grille).indexOf("Tables")).getHeaderValue();
		assertEquals("Tables", enTete.getText());

		// Une catégorie : ses ateliers seulement, par rang
		assertEquals(List.of("Additions", "Tables"), titres(grille(choisir("CE1 T", "Calcul T"))));

		// Un écouteur du panneau entend ses changements de propriétés
		List<String> proprietes = new ArrayList<String>();
		panneau.addPropertyChangeListener(evenement -> proprietes.add(evenement.getPropertyName()));
		panneau.setEnabled(false);
		assertEquals(List.of("enabled"), proprietes);

		// The answer is queued before the prompt is selected, so the warning dialog this raises is
		// closed with OK.
		var messages = repondre(JOptionPane.OK_OPTION);
		FenetreGestionEnseignant.lstSelectionClasse.setSelectedItem("Choisissez une classe ...");
		assertEquals("Merci de choisir une classe dans la liste déroulante ...", message(messages));
	}

	@Test
	void unClicSurUneCaseInverseCetAtelierPourCetEleve() throws Exception {
		JTable grille = grille(choisir("CE1 T", "Toutes les catégories"));
		List<String> titres = titres(grille);
		// Taking the first and last titles keeps the test independent of column order.
		String premier = titres.get(0), dernier = titres.get(titres.size() - 1);

		cocher(grille, 1, premier);
		cocher(grille, 0, dernier);
		// Only the clicked cells change: Bruno gets the first workshop and Alice the last, while
		// Alice's first stays "0".
		assertEquals("1", validation("Bruno", premier));
		assertEquals("0", validation("Alice", premier));
		assertEquals("1", validation("Alice", dernier));
		assertEquals(Boolean.TRUE, grille.getValueAt(1, 0));

		// Revenir à la grille la montre telle qu'enregistrée
		cliquer(bouton(fenetre, "Gérer les travaux de vos élèves"));
		grille = grille(choisir("CE1 T", "Toutes les catégories"));
		assertEquals(Boolean.TRUE, grille.getValueAt(1, titres(grille).indexOf(premier)));
		// A second click on the same cell sets the value back to "0".
		cocher(grille, 1, premier);
		assertEquals("0", validation("Bruno", premier));
	}
}
