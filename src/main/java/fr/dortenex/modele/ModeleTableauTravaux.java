package fr.dortenex.modele;

import fr.dortenex.objets.Eleve;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Column 0 shows the student's name, and column n shows entry n-1 of that student's atelier list.
 */
public class ModeleTableauTravaux extends AbstractTableModel{
	
	private static final long serialVersionUID = 20190206L;
	
	private ArrayList<Eleve> listeEleves;
	private ArrayList<String> listeAteliersPourTitres; 
	private int nbLignesTableau;
	private final Class[] columnClass;
	
	
	/**
	 * titresColonnes also holds the name column's title, so 5 ateliers need 6 titles, and each
	 * student's list needs at least 5 entries.
	 */
	public ModeleTableauTravaux(ArrayList<Eleve> listeEleves, ArrayList<String> titresColonnes) {
		super();
		this.listeEleves = listeEleves;
		this.listeAteliersPourTitres = titresColonnes;
		this.columnClass = new Class[listeAteliersPourTitres.size()];
		
		//La première colonne contient le nom de l'élève, les suivantes une case par atelier
		for (int numeroColonne=0; numeroColonne <listeAteliersPourTitres.size(); numeroColonne++){
			if (numeroColonne==0){
				this.columnClass[numeroColonne] = String.class;
			} else {
				this.columnClass[numeroColonne] = Boolean.class;
			}
		}
	}
	

	@Override
	public int getColumnCount() {
		return this.listeAteliersPourTitres.size();
	}

	@Override
	public int getRowCount() {
		try {
			this.nbLignesTableau = listeEleves.size();
		} catch (NullPointerException e) {
			
		}
		return this.nbLignesTableau; 
	}

	@Override
	public Object getValueAt(int row, int col) {
		Eleve eleve = listeEleves.get(row);
		
		if (col == 0){
			return eleve.getPrenomEleve() + " " + eleve.getNomEleve();
			
		} else if (col>=1) {
			//tester si la case est true ou false via la liste Ateliers de l'élève
			if(eleve.getAteliersEleve().get(col-1).contentEquals("0")){
				return false;
			} else{
				return true;
			}
			
		}
		return null;
	}
	
	@Override
    public Class<?> getColumnClass(int col) {
        return columnClass[col]; // Retourne le type de la colonne à partir du tableau columnClass
    }
	
	/**
	 * No cell is editable, so JTable never calls setValueAt here; it runs only on direct calls.
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}
	
	/**
	 * aValue is ignored and the stored entry is toggled: "0" becomes "1", and anything else
	 * becomes "0". columnIndex must be at least 1.
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		//Créé la variable et charge l'élève de la ligne correspondante
		Eleve eleve = listeEleves.get(rowIndex);
		String valeurNouveauBoolean;
		
		//Modifie l'attribut de l'atelier sur la liste des ateliers correspondants
		if (eleve.getAteliersEleve().get(columnIndex-1).contentEquals("0")){
			valeurNouveauBoolean="1";
		} else {
			valeurNouveauBoolean="0";
		}
		eleve.getAteliersEleve().set(columnIndex-1, valeurNouveauBoolean);
		
		//Confirme les modifications dans le tableau, sur une seule case
		fireTableCellUpdated(rowIndex, columnIndex);
		
	}
	
	@Override
	public String getColumnName(int col) {
		//Donne le nom défini dans le tableau de colonne
		return listeAteliersPourTitres.get(col);
	}

}
