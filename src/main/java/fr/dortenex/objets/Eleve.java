/*
 * Mutable record of one pupil: names, class, teacher, an id and a list of strings, one per
 * workshop. String fields start empty and the id at zero, but the workshop list stays null unless
 * a constructor or setAteliersEleve supplies it.
 */
package fr.dortenex.objets;

import java.util.ArrayList;

public class Eleve{
	
	private int idEleve = 0;
	private String nomEleve = "";
	private String prenomEleve = "";
	private String classeEleve = "";
	private String nomEnseignant = "";
	/**
	 * Stored and returned as the same reference, so changes made to the list returned by
	 * getAteliersEleve alter this pupil's data directly.
	 */
	private ArrayList<String> listeAteliersEleve;
	
	public Eleve(String prenom, String nom, String classe, String enseignant){
		
		this.nomEleve = nom;
		this.prenomEleve = prenom;
		this.classeEleve = classe;
		this.nomEnseignant = enseignant;
	}
	
	public Eleve(String prenom, String nom, String classe, String enseignant, ArrayList<String> listeAteliersEleve){
		
		this.nomEleve = nom;
		this.prenomEleve = prenom;
		this.classeEleve = classe;
		this.nomEnseignant = enseignant;
		this.listeAteliersEleve = listeAteliersEleve;
	}
	
	/**
	 * Class and teacher keep their empty-string defaults.
	 */
	public Eleve(String prenom, String nom, ArrayList<String> listeAteliersEleve){
		
		this.nomEleve = nom;
		this.prenomEleve = prenom;
		this.listeAteliersEleve = listeAteliersEleve;
	}
	
	public Eleve(){}

	public String getPrenomEleve() {
		return prenomEleve;
	}

	public void setPrenomEleve(String prenomEleve) {
		this.prenomEleve = prenomEleve;
	}

	public String getNomEleve() {
		return nomEleve;
	}

	public void setNomEleve(String nomEleve) {
		this.nomEleve = nomEleve;
	}

	public String getClasseEleve() {
		return classeEleve;
	}

	public void setClasseEleve(String classeEleve) {
		this.classeEleve = classeEleve;
	}

	
	public String getNomEnseignant() {
		return nomEnseignant;
	}

	public void setNomEnseignant(String nomEnseignant) {
		this.nomEnseignant = nomEnseignant;
	}
	
	public int getIdEleve() {
		return idEleve;
	}

	public void setIdEleve(int idEleve) {
		this.idEleve = idEleve;
	}

	public ArrayList<String> getAteliersEleve() {
		return listeAteliersEleve;
	}

	public void setAteliersEleve(ArrayList<String> listeAteliersEleve) {
		this.listeAteliersEleve = listeAteliersEleve;
	}
	
	/**
	 * Throws NullPointerException when the workshop list was never set, as with the first or the
	 * no-argument constructor.
	 */
	@Override
	public String toString(){
		return this.prenomEleve + " " +this.nomEleve + " " + this.classeEleve + " " + this.listeAteliersEleve.toString();
	}
	
	/**
	 * Puts the family name first, unlike toString, which starts with the first name.
	 */
	public String nomPrenomEleve(){
		return this.nomEleve + " " + this.prenomEleve;
	}

}
