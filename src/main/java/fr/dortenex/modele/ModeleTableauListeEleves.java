package fr.dortenex.modele;

import fr.dortenex.objets.Eleve;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over the caller's list, not a copy: adding or removing rows here also changes that
 * list.
 */
public class ModeleTableauListeEleves extends AbstractTableModel  {
	
	private static final long serialVersionUID = 20190120L;
	
	private ArrayList<Eleve> listeEleves;
	private String[] colonnes;
	private int nbLignesTableau;

	public ModeleTableauListeEleves(ArrayList<Eleve> listeEleves) {
		super();
		this.listeEleves = listeEleves;
		this.colonnes = new String[3];
		
		//Définit les noms des colonnes du futur tableau
		colonnes[0] = "Prénom";
		colonnes[1] = "NOM";
		colonnes[2] = "Classe";
	}

	//Défini le nombre total de colonnes du tableau
	@Override
	public int getColumnCount() {
		return this.colonnes.length;
	}

	//Défini le nombre total de lignes du tableau
	@Override
	public int getRowCount() {
		// listeEleves is only set by the constructor, so a null list always gives 0 rows.
		try {
			this.nbLignesTableau = listeEleves.size();
		} catch (NullPointerException e) {
			
		}
		
		return this.nbLignesTableau; 	}

	@Override
	public Object getValueAt(int row, int col) {
		
		//Crée la variable eleve et affecte l'élément de l'arrayList à la ligne défini
		Eleve eleve = listeEleves.get(row);
		
		//Défini les éléments des colonnes pour le tableau en fonction de la sélection dans les colonnes
		switch(col){
		case 0 : 
			return eleve.getPrenomEleve(); 
		
		case 1:
			return eleve.getNomEleve();
			
		case 2:
			return eleve.getClasseEleve();
		}
		
		// Any column other than 0, 1 or 2 yields null.
		return null;
	}
	
	@Override
	public String getColumnName(int col) {
		//Donne le nom défini dans le tableau de colonne
		return colonnes[col];
	}
	
	/**
	 * The insert event is fired after add, so size()-1 is the new row.
	 */
	public void ajouterEleve(Eleve eleveAAjouter){
		
		//Ajoute l'élève dans la liste des élèves
		ModeleTableauListeEleves.this.listeEleves.add(eleveAAjouter);
		
		//Affiche l'ajout de ligne - dernière ligne dans le tableau sans avoir à rafraichir le tableau
		ModeleTableauListeEleves.this.fireTableRowsInserted(listeEleves.size()-1, listeEleves.size()-1);
	}
	
	/**
	 * remove throws IndexOutOfBoundsException on a bad index before any event is fired.
	 */
	public void supprimerEleve(int ligneIndex){
		//Supprime l'élève correspondant à l'index de la sélection
		ModeleTableauListeEleves.this.listeEleves.remove(ligneIndex);
		
		//Actualise le tableau suite à la suppression fait dans la liste d'origine
		ModeleTableauListeEleves.this.fireTableRowsDeleted(ligneIndex, ligneIndex);
	}

}
