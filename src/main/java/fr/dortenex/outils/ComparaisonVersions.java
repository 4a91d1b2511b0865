package fr.dortenex.outils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Compare la version de ce logiciel à la dernière version publiée sur le serveur de téléchargement.<br>
 * L'adresse du serveur est un réglage : la propriété système telechargement.adresse
 * (par exemple : java -Dtelechargement.adresse=http://localhost:8000/ ...).
 */
public class ComparaisonVersions {

	/** Adresse du dossier de téléchargement du tutoriel et des nouvelles versions */
	public static final String adresseTelechargement = System.getProperty("telechargement.adresse", "https://telechargements.example/Logiciels/TamePDT/");

	/** Nom de la dernière version publiée, qui est aussi le nom de son fichier .jar ; null si le serveur ne répond pas */
	public static String derniereVersionLogiciel;

	private String versionLogiciel;

	/**
	 * Lit la version de ce logiciel, inscrite à sa construction, puis celle du fichier derniereversion.txt du serveur.
	 */
	public ComparaisonVersions() {
		try {
			versionLogiciel = lirePremiereLigne(getClass().getResource("/versionlogiciel.txt"));
			// A static field written by every new instance; the last one read wins.
			derniereVersionLogiciel = lirePremiereLigne(new URL(adresseTelechargement + "derniereversion.txt"));
		} catch (IOException e) {
			System.out.println("ComparaisonVersions : Serveur de téléchargement injoignable (" + e + ")");
			// versionLogiciel may already be set, but boutonMAJ returns false while this is null.
			derniereVersionLogiciel = null;
		}
	}

	/**
	 * @return vrai si une autre version que celle-ci est publiée : le bouton de mise à jour est alors affiché
	 */
	public boolean boutonMAJ() {
		// The strings are compared exactly, so any other published version, older or newer, shows
		// the button.
		return derniereVersionLogiciel != null && !derniereVersionLogiciel.equals(versionLogiciel);
	}

	private String lirePremiereLigne(URL adresse) throws IOException {
		URLConnection connexion = adresse.openConnection();
		// 3 s each, to connect and to read.
		connexion.setConnectTimeout(3000);
		connexion.setReadTimeout(3000);
		try (BufferedReader lecteur = new BufferedReader(new InputStreamReader(connexion.getInputStream(), StandardCharsets.UTF_8))) {
			String ligne = lecteur.readLine();
			// An empty file gives null; trim makes a trailing space or carriage return not count
			// as a different version.
			return ligne == null ? null : ligne.trim();
		}
	}
}
