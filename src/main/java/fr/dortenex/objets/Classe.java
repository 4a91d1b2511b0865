package fr.dortenex.objets;

import java.util.HashSet;
import java.util.Set;

/**
 * La classe {@code Classe} est la classe correspondant à chaque classe enregistrée.
 * Une instance de Classe peut être créée avec un effectif, un nom de classe, un enseignant et une date de création,
 * ou seulement avec un nom de classe.
 * 
 *
 */
public class Classe{
	
	private int idClasse = 0;
	private String nomClasse = "";
	private String nomEnseignantClasse = "";
	/**
	 * Eleve does not override equals or hashCode, so membership is by identity: remove only works
	 * with the same instance that was added.
	 */
	private Set<Eleve> listeEleves = new HashSet<Eleve>();
	/**
	 * Stored apart from listeEleves; ajouterEleve and supprimerEleve leave it unchanged.
	 */
	private int effectifClasse = 0;
	private String dateCreationClasse;
	
	//Constructeur
		public Classe (int effectif, String nomClasse, String nomEnseignant, String dateCreationClasse){
			
			// dateCreationClasse stays null with the other constructors.
			this.effectifClasse = effectif;
			this.nomClasse = nomClasse;
			this.nomEnseignantClasse = nomEnseignant;
			this.dateCreationClasse = dateCreationClasse;
			
		}
		
		public Classe (String nomClasse){
			
			this.nomClasse = nomClasse;	
			}
		
		public Classe(){}
	
	//Getter and setter
	public String getNomClasse() {
		return nomClasse;
	}

	public void setNomClasse(String nomClasse) {
		this.nomClasse = nomClasse;
	}

	public int getEffectifClasse() {
		return effectifClasse;
	}
	
	public void setEffectifClasse(int effectif) {
		this.effectifClasse = effectif;
	}
	
	public String getNomEnseignantClasse() {
		return nomEnseignantClasse;
	}

	public void setNomEnseignantClasse(String nomEnseignant) {
		this.nomEnseignantClasse = nomEnseignant;
	}
	
	
	public String getDateCreationClasse() {
		return dateCreationClasse;
	}

	public void setDateCreationClasse(String dateCreationClasse) {
		this.dateCreationClasse = dateCreationClasse;
	}

	public int getIdClasse() {
		return idClasse;
	}

	public void setIdClasse(int idClasse) {
		this.idClasse = idClasse;
	}
	
	public Set<Eleve> getListeEleves() {
		return listeEleves;
	}

	/**
	 * Keeps the given set itself, so later changes through either reference are shared.
	 */
	public void setListeEleves(Set<Eleve> listeEleves) {
		this.listeEleves = listeEleves;
	}
	
	
	//Méthodes qui permettent de supprimer ou d'ajouter des élèves à la classe
	public void supprimerEleve(Eleve eleve){
		this.listeEleves.remove(eleve);
	}

	public void ajouterEleve(Eleve eleve){
		this.listeEleves.add(eleve);
	}	
	
	@Override
	public String toString(){
		return "La " + nomClasse + " contient " + effectifClasse + " élèves.";
	}
	
}
