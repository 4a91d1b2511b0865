/*
 * Mutable record of a category name, a teacher name and a workshop count. Fields start as empty
 * strings and zero, so the no-argument constructor yields an object whose getters return non-null
 * names until a setter passes null.
 */
package fr.dortenex.objets;

public class Categorie {
	
	private String nomCategorie = "";
	private String nomEnseignant = "";
	private int nbAteliers = 0;
	
	//Constructeur
	public Categorie (String nomCategorie, String nomEnseignant, int nbAteliers){
		
		this.nomCategorie = nomCategorie;
		this.nomEnseignant = nomEnseignant;
		this.nbAteliers = nbAteliers;
		
	}
	
	public Categorie(){}
	
	public String getNomCategorie() {
		return nomCategorie;
	}

	public void setNomCategorie(String nomCategorie) {
		this.nomCategorie = nomCategorie;
	}

	public String getNomEnseignant() {
		return nomEnseignant;
	}

	public void setNomEnseignant(String nomEnseignant) {
		this.nomEnseignant = nomEnseignant;
	}

	public int getNombreAteliers() {
		return nbAteliers;
	}

	public void setNombreAteliers(int nombreAteliers) {
		this.nbAteliers = nombreAteliers;
	}

	@Override
	public String toString(){
		// Shows only the category name.
		return "Il s'agit de la catégorie : " + nomCategorie;
	}

}
