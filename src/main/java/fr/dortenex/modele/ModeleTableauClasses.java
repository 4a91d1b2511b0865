package fr.dortenex.modele;

import fr.dortenex.objets.Classe;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over the caller's list, not a copy: adding or removing rows here also changes that
 * list.
 */
public class ModeleTableauClasses extends AbstractTableModel{
	
	private static final long serialVersionUID = 20190118L;
	
	private ArrayList<Classe> listeClasses;
	private String[] colonnes;
	
	public ModeleTableauClasses(ArrayList<Classe> listeClasses) {
		super();
		this.listeClasses = listeClasses;
		this.colonnes = new String[3];
		
		//Définit les noms des colonnes du futur tableau
		colonnes[0] = "Classe(s)";
		colonnes[1] = "Effectif";
		colonnes[2] = "Enseignant";
	}

	//Défini le nombre total de colonnes du tableau
	@Override
	public int getColumnCount() {
		return this.colonnes.length;
	}

	//Défini le nombre total de lignes du tableau
	@Override
	public int getRowCount() {
		return this.listeClasses.size();
	}

	@Override
	public Object getValueAt(int row, int col) {
		
		//Crée la variable laClasse et affecte l'élément de l'arrayList à la ligne défini
		Classe laClasse = listeClasses.get(row);
		
		//Défini les éléments des colonnes pour le tableau en fonction de la sélection dans les colonnes
		switch(col){
		case 0 : 
			return laClasse.getNomClasse(); 
		
		case 1:
			return laClasse.getEffectifClasse();
			
		case 2:
			return laClasse.getNomEnseignantClasse();
		}
		
		// Any column other than 0, 1 or 2 yields null.
		return null;
	}
	
	/**
	 * This is an overload, not the AbstractTableModel.setValueAt(Object, int, int) override, so
	 * JTable editing never reaches it. Only the effectif changes, whatever colonne is given.
	 */
	public void setValueAt(int effectifSaisi, int ligne, int colonne) {
		
		//Créé la variable et charge la classe de la ligne correspondante
		Classe laClasse = listeClasses.get(ligne);
		
		//Modifie l'effectif de la classe dans la totalité de l'objet classe
		laClasse.setEffectifClasse(effectifSaisi);
		
		//Confirme les modifications dans le tableau, sur une seule case
		fireTableCellUpdated(ligne, colonne);
	}
	
	@Override
	public String getColumnName(int col) {
		//Donne le nom défini dans le tableau de colonne
		return colonnes[col];
	}
	
	/**
	 * The insert event is fired after add, so size()-1 is the new row: a list of 4 gets row index
	 * 4.
	 */
	public void ajouterClasse(Classe classeAAjouter){
		
		//Ajoute la classe dans la liste des classes
		ModeleTableauClasses.this.listeClasses.add(classeAAjouter);
		
		//Affiche l'ajout de ligne - dernière ligne dans le tableau sans avoir à rafraichir le tableau
		ModeleTableauClasses.this.fireTableRowsInserted(listeClasses.size()-1, listeClasses.size()-1);
	}
	
	/**
	 * remove throws IndexOutOfBoundsException on a bad index before any event is fired.
	 */
	public void supprimerClasse(int ligneIndex){
		//Supprime la classe correspondant à l'index de la sélection
		ModeleTableauClasses.this.listeClasses.remove(ligneIndex);
		
		//Actualise le tableau suite à la suppression fait dans la liste d'origine
		ModeleTableauClasses.this.fireTableRowsDeleted(ligneIndex, ligneIndex);
	}
	
	
}
