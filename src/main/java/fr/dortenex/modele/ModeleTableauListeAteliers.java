package fr.dortenex.modele;

import fr.dortenex.objets.Atelier;

import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

public class ModeleTableauListeAteliers extends AbstractTableModel {

	private static final long serialVersionUID = 20190120L;
	
	private ArrayList<Atelier> listeAteliers;
	
	/**
	 * colonnes, columnClass and the branches of getValueAt and setValueAt are matched by index, so
	 * all four must change together.
	 */
	private String[] colonnes = {"Atelier","Nom", "Nb max élèves", "Rang", "Catégorie", "Image"};
	
	private int nbLignesTableau;
	
	/**
	 * Integer columns get a numeric renderer and the ImageIcon column is drawn as an image by
	 * JTable's default renderers.
	 */
	private final Class[] columnClass = new Class[] {
            String.class, String.class, Integer.class, Integer.class, String.class, ImageIcon.class
        };

	
	public ModeleTableauListeAteliers(ArrayList<Atelier> listeAteliers) {
		super();
		this.listeAteliers = listeAteliers;
	}
	
	/**
	 * Leaves listeAteliers null and nothing sets it later, so getRowCount stays at 0 and any row
	 * access needs a list first.
	 */
	public ModeleTableauListeAteliers() {
		super();
	}


	@Override
	public int getColumnCount() {
		return this.colonnes.length;
	}
	
	@Override
	public Class<?> getColumnClass(int col) {
        return columnClass[col]; // Retourne le type de la colonne à partir du tableau columnClass
    }
	
	@Override
	public String getColumnName(int col){
        return colonnes[col]; // Retourne le nom de la colonne à partir du tableau colonnes
    }

	/**
	 * listeAteliers is only set by the constructor, so a null list always gives 0 rows.
	 */
	@Override
	public int getRowCount() {
		//Sans liste, le nombre de lignes précédent est conservé
		try {
			this.nbLignesTableau = listeAteliers.size();
		} catch (NullPointerException e) {
			
		}
		
		return this.nbLignesTableau; 
	}

	@Override
	public Object getValueAt(int row, int col) {
		// Retourne un Object à partir de l'ArrayList listeAteliers
		
		Atelier ligne = listeAteliers.get(row);
		
		if (col == 0){
			return ligne.getNomAtelierSaisi();
		}else if (1 == col){
        	return ligne.getNomAtelier();
        }else if (2 == col){
        	return ligne.getNbMaxElevesAtelier();
        }else if (3 == col){
        	return ligne.getRangAtelier();
        }else if (4 == col){
        	return ligne.getCategorieAtelier();
        }else if (5 == col){
        	return ligne.getImageAtelier();
		}
		
		return null;
	}
	
	/**
	 * This is an overload, not the override. It copies one field of atelier into the stored row,
	 * chosen by columnIndex, and fires no table event.
	 */
	public void setValueAt(Atelier atelier, int rowIndex, int columnIndex) {
		Atelier atelierMaj = listeAteliers.get(rowIndex);

		if(columnIndex==0){
			atelierMaj.setNomAtelierSaisi(atelier.getNomAtelierSaisi());
		}else if(columnIndex==1){
			atelierMaj.setNomAtelier(atelier.getNomAtelier());
		}else if (columnIndex==2) {
			atelierMaj.setNbMaxElevesAtelier(atelier.getNbMaxElevesAtelier());
		} else if (columnIndex==3) {
			atelierMaj.setRangAtelier(atelier.getRangAtelier());
		}else if (columnIndex==4) {
			atelierMaj.setCategorieAtelier(atelier.getCategorieAtelier());
		}else if (columnIndex==5) {
			atelierMaj.setImageAtelier(atelier.getImageAtelier());
		}
	}
	
    public void ajouterAtelier(Atelier atelierAAjouter){
		//Ajoute l'atelier dans la liste des ateliers
		ModeleTableauListeAteliers.this.listeAteliers.add(atelierAAjouter);
		
		//Affiche l'ajout de ligne - dernière ligne dans le tableau sans avoir à rafraichir le tableau
		ModeleTableauListeAteliers.this.fireTableRowsInserted(listeAteliers.size()-1, listeAteliers.size()-1);	
	}
    
    public void supprimerAtelier(int ligneIndex){
		//Supprime l'atelier correspondant à l'index de la sélection
		ModeleTableauListeAteliers.this.listeAteliers.remove(ligneIndex);
		
		//Actualise le tableau suite à la suppression fait dans la liste d'origine
		ModeleTableauListeAteliers.this.fireTableRowsDeleted(ligneIndex, ligneIndex);
	}
}
