/*
 * Holds the data of one workshop in plain mutable fields read and written through getters and
 * setters. The image is kept both as a path string and as an optional ImageIcon, and nothing in
 * the class keeps the two in step.
 */
package fr.dortenex.objets;

import javax.swing.ImageIcon;

/**
 * 
 * La classe {@code Atelier} représente un atelier de l'application :
 * son nom, sa catégorie, son image, son rang de progression et son nombre maximal d'élèves.
 *
 */


public class Atelier {
	
	private String nomAtelier; 
	private String categorieAtelier;
	private String nomAtelierSaisi;
	private String adresseImageAtelier;
	private ImageIcon imgAtelier;
	/**
	 * These boxed Integer fields stay null after the no-argument constructor. Their int getters
	 * unbox them, so getNbMaxElevesAtelier, getRangAtelier and toString throw NullPointerException
	 * until both setters have run.
	 */
	private Integer nbMaxEleves;
	private Integer rangProgression;
	
	/**
	 * Leaves imgAtelier null, so getImageAtelier returns null until setImageAtelier runs. The
	 * argument order differs from the field order: category comes before name, and rank comes
	 * before the maximum number of pupils.
	 */
	public Atelier(String categorieAtelier, String nomAtelier, String adresseImageAtelier, int rangProgression, int nbMaxEleves, String nomAtelierSaisi)
	{
		this.categorieAtelier = categorieAtelier;
		this.nomAtelier = nomAtelier;
		this.adresseImageAtelier = adresseImageAtelier;
		this.rangProgression = rangProgression;
		this.nbMaxEleves = nbMaxEleves;
		this.nomAtelierSaisi = nomAtelierSaisi;
	}
	
	/**
	 * Same as the constructor above, but it also stores the icon as given, null included.
	 */
	public Atelier(String categorieAtelier, String nomAtelier, String adresseImageAtelier, ImageIcon imageAtelier, int rangProgression, int nbMaxEleves, String nomAtelierSaisi)
	{
		this.categorieAtelier = categorieAtelier;
		this.nomAtelier = nomAtelier;
		this.adresseImageAtelier = adresseImageAtelier;
		this.imgAtelier = imageAtelier;
		this.rangProgression = rangProgression;
		this.nbMaxEleves = nbMaxEleves;
		this.nomAtelierSaisi = nomAtelierSaisi;
	}
	
	public Atelier(){}
	
	//Getter & Setter
	public String getNomAtelier() {
		return nomAtelier;
	}

	public void setNomAtelier(String nomAtelier) {
		this.nomAtelier = nomAtelier;
	}

	public String getNomAtelierSaisi() {
		return nomAtelierSaisi;
	}
	
	public void setNomAtelierSaisi(String nomAtelierSaisi) {
		this.nomAtelierSaisi = nomAtelierSaisi;
	}
	
	public int getNbMaxElevesAtelier() {
		return nbMaxEleves;
	}
	
	public void setNbMaxElevesAtelier(int nbMaxEleves) {
		this.nbMaxEleves = nbMaxEleves;
	}
	
	public int getRangAtelier(){
		return rangProgression;
	}
	
	public void setRangAtelier(int rangProgression){
		this.rangProgression = rangProgression;
	}

	public String getCategorieAtelier() {
		return categorieAtelier;
	}

	public void setCategorieAtelier(String categorieAtelier) {
		this.categorieAtelier = categorieAtelier;
	}

	public String getAdresseImageAtelier() {
		return adresseImageAtelier;
	}
	
	public void setAdresseImageAtelier(String adresseImageAtelier) {
		this.adresseImageAtelier = adresseImageAtelier;
	}
	
	public ImageIcon getImageAtelier() {
		return imgAtelier;
	}
	
	public void setImageAtelier(ImageIcon imageAtelier) {
		this.imgAtelier = imageAtelier;
	}

	
	/**
	 * Puts the entered name first and the name in parentheses, then the category and image path on
	 * one line, then the limit and rank on lines of their own; the icon itself is left out.
	 */
	@Override
	public String toString() {

		return getNomAtelierSaisi() + " (" + nomAtelier + ") fait partie de la catégorie " + categorieAtelier + " avec une image à l'adresse " + getAdresseImageAtelier() + ".\nNb Max élèves : " + getNbMaxElevesAtelier() + "\nRang progression : " + getRangAtelier();
	}

	
	
}
