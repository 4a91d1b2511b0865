package fr.dortenex.modele;

import fr.dortenex.objets.Categorie;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over the caller's list, not a copy: adding or removing rows here also changes that
 * list.
 */
public class ModeleTableauCategories extends AbstractTableModel{
	
	
	private static final long serialVersionUID = 20190125L;
	
	private ArrayList<Categorie> listeCategories;
	private String[] colonnes;
	
	public ModeleTableauCategories(ArrayList<Categorie> listeCategories) {
		super();
		this.listeCategories = listeCategories;
		this.colonnes = new String[2];
		
		//Définit les noms des colonnes du futur tableau
		colonnes[0] = "Catégorie";
		colonnes[1] = "Atelier(s)";
	}


	@Override
	public int getColumnCount() {
		return this.colonnes.length;
	}

	@Override
	public int getRowCount() {
		return this.listeCategories.size();
	}

	@Override
	public Object getValueAt(int row, int col) {
		
		//Crée la variable categorie et affecte l'élément de l'arrayList à la ligne défini
		Categorie categorie = listeCategories.get(row);
		
		//Défini les éléments des colonnes pour le tableau en fonction de la sélection dans les colonnes
		switch(col){
		case 0 : 
			return categorie.getNomCategorie(); 
		
		case 1:
			return categorie.getNombreAteliers();
			
		}
		
		// Any column other than 0 or 1 yields null.
		return null;
	}
	
	/**
	 * This is an overload, not the AbstractTableModel.setValueAt(Object, int, int) override, so
	 * JTable editing never reaches it. Only the ateliers count changes, whatever colonne is given.
	 */
	public void setValueAt(int nbAteliers, int ligne, int colonne) {
		
		//Créé la variable et charge la catégorie de la ligne correspondante
		Categorie categorie = listeCategories.get(ligne);
		
		//Modifie le nombre d'ateliers de la catégorie avec la nouvelle valeur saisie
		categorie.setNombreAteliers(nbAteliers);
		
		//Confirme les modifications dans le tableau, sur une seule case
		fireTableCellUpdated(ligne, colonne);
	}
	
	@Override
	public String getColumnName(int col) {
		//Donne le nom défini dans le tableau de colonne
		return colonnes[col];
	}
	
	/**
	 * The insert event is fired after add, so size()-1 is the new row: a list of 3 gets row index
	 * 3.
	 */
	public void ajouterCategorie(Categorie categorieAAjouter){
		
		//Ajoute la catégorie dans la liste des catégories
		ModeleTableauCategories.this.listeCategories.add(categorieAAjouter);
		
		//Affiche l'ajout de ligne - dernière ligne dans le tableau sans avoir à rafraichir le tableau
		ModeleTableauCategories.this.fireTableRowsInserted(listeCategories.size()-1, listeCategories.size()-1);
	}
	
	/**
	 * remove throws IndexOutOfBoundsException on a bad index before any event is fired.
	 */
	public void supprimerCategorie(int ligneIndex){
		//Supprime la catégorie correspondant à l'index de la sélection
		ModeleTableauCategories.this.listeCategories.remove(ligneIndex);
		
		//Actualise le tableau suite à la suppression fait dans la liste d'origine
		ModeleTableauCategories.this.fireTableRowsDeleted(ligneIndex, ligneIndex);
	}
	
	

}
