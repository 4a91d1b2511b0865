/*
 * Holds a teacher's names, school, e-mail address, login and password as strings, with getters and
 * setters that apply no checks. It implements Serializable with a fixed serialVersionUID, so
 * instances can be written with Java object serialization. None of the six fields is transient, so
 * all are written, the password string included.
 */
package fr.dortenex.objets;

import java.io.Serializable;

public class Enseignant  implements Serializable{
	
	/**
	 * A fixed value lets streams written earlier be read back after compatible edits to the class.
	 * Changing it makes older serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 20181203L;
	
	private String nomEnseignant;
	private String prenomEnseignant;
	private String etablissementEnseignant;
	private String mailEnseignant;
	private String loginEnseignant;
	private String mdpEnseignant;
	
	//Constructeur
	public Enseignant(String nomEnseignant, String prenomEnseignant, String etablissementEnseignant, String mailEnseignant, String loginEnseignant, String mdpEnseignant){
		
		this.nomEnseignant = nomEnseignant;
		this.prenomEnseignant = prenomEnseignant;
		this.etablissementEnseignant = etablissementEnseignant;
		this.mailEnseignant = mailEnseignant;
		this.loginEnseignant = loginEnseignant;
		this.mdpEnseignant = mdpEnseignant;	
		
	}
	
	/**
	 * Leaves every field null until the setters run.
	 */
	public Enseignant(){}
	
	public String getNomEnseignant() {
		return nomEnseignant;
	}

	public String getPrenomEnseignant() {
		return prenomEnseignant;
	}

	public String getEtablissementEnseignant() {
		return etablissementEnseignant;
	}

	
	
	public String getMailEnseignant() {
		return mailEnseignant;
	}

	public String getLoginEnseignant() {
		return loginEnseignant;
	}

	public String getMdpEnseignant() {
		return mdpEnseignant;
	}

	public void setNomEnseignant(String nomEnseignant) {
		this.nomEnseignant = nomEnseignant;
	}

	public void setPrenomEnseignant(String prenomEnseignant) {
		this.prenomEnseignant = prenomEnseignant;
	}

	public void setEtablissementEnseignant(String etablissementEnseignant) {
		this.etablissementEnseignant = etablissementEnseignant;
	}
	
	public void setMailEnseignant(String mailEnseignant) {
		this.mailEnseignant = mailEnseignant;
	}

	public void setLoginEnseignant(String loginEnseignant) {
		this.loginEnseignant = loginEnseignant;
	}

	public void setMdpEnseignant(String mdpEnseignant) {
		this.mdpEnseignant = mdpEnseignant;
	}

	/**
	 * Builds a multi-line message that includes the login and the stored password text; any null
	 * field appears as the word null.
	 */
	@Override
	public String toString(){
		return "Vous êtes : " + this.nomEnseignant + " " + this.prenomEnseignant + "\nVous travaillez dans l'établissement " + this.etablissementEnseignant + "\nVous pourrez vous connectez en tant que " + this.loginEnseignant + "\nVotre mot de passe actuel est " + this.mdpEnseignant + "\nOn pourra vous joindre à l'adresse " + this.mailEnseignant;
	}
	
	
	
	
}
