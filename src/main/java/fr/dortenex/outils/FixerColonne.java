package fr.dortenex.outils;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;

/**
 * Fixe les premières colonnes d'un tableau à gauche de son JScrollPane : elles restent visibles quand les autres défilent.<br>
 * Un second tableau, sur le même modèle et la même sélection, reçoit ces colonnes et sert d'en-tête de lignes.
 */
public class FixerColonne implements ChangeListener {

	private JScrollPane panneauDefilant;

	/**
	 * @param nbColonnesFixes le nombre de colonnes à fixer, à partir de la première
	 * @param panneauDefilant le JScrollPane qui contient le tableau
	 */
	public FixerColonne(int nbColonnesFixes, JScrollPane panneauDefilant) {
		this.panneauDefilant = panneauDefilant;
		JTable tableauPrincipal = (JTable) panneauDefilant.getViewport().getView();
		// Columns are moved out of the main table by hand, so they must not be rebuilt from the
		// model, which would bring the moved ones back.
		tableauPrincipal.setAutoCreateColumnsFromModel(false);

		JTable tableauFixe = new JTable();
		tableauFixe.setAutoCreateColumnsFromModel(false);
		tableauFixe.setModel(tableauPrincipal.getModel());
		// Both tables share one selection model, so selecting a row in either highlights it in
		// both.
		tableauFixe.setSelectionModel(tableauPrincipal.getSelectionModel());
		tableauFixe.setFocusable(false);

		// Les colonnes passent du tableau principal au tableau fixe
		for (int numColonne = 0; numColonne < nbColonnesFixes; numColonne++) {
			// Always index 0, because each removal shifts the next column to the front. Asking for
			// more columns than the table has throws.
			TableColumn colonne = tableauPrincipal.getColumnModel().getColumn(0);
			tableauPrincipal.getColumnModel().removeColumn(colonne);
			tableauFixe.getColumnModel().addColumn(colonne);
		}

		// The row-header viewport is sized to the fixed columns, so it is exactly as wide as they
		// are.
		tableauFixe.setPreferredScrollableViewportSize(tableauFixe.getPreferredSize());
		panneauDefilant.setRowHeaderView(tableauFixe);
		// The header of the fixed columns goes in the upper-left corner so it lines up with the
		// main header.
		panneauDefilant.setCorner(JScrollPane.UPPER_LEFT_CORNER, tableauFixe.getTableHeader());
		// Le défilement vertical à la molette sur les colonnes fixes entraîne le tableau principal
		panneauDefilant.getRowHeader().addChangeListener(this);
	}

	@Override
	public void stateChanged(ChangeEvent evenement) {
		JViewport vueFixe = (JViewport) evenement.getSource();
		// Copies the row header's vertical position to the main scroll bar, so both tables show
		// the same rows.
		panneauDefilant.getVerticalScrollBar().setValue(vueFixe.getViewPosition().y);
	}
}
