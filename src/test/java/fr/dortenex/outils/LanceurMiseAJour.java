package fr.dortenex.outils;

/**
 * Le clic sur "Mettre à jour" du panneau d'accueil, dans la version lancée par MiseAJourIT.
 */
public class LanceurMiseAJour {

	public static void main(String[] args) {
		// args[0] is a version name without the extension, for example TamePDT-9.9 becomes
		// TamePDT-9.9.jar, fetched from adresseTelechargement.
		new BarreProgression(ComparaisonVersions.adresseTelechargement + args[0] + ".jar", args[0] + ".jar", true);
	}
}
