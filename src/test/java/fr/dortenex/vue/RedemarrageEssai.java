package fr.dortenex.vue;

import fr.dortenex.AideEssais;

/**
 * Une exécution du logiciel, dans sa propre machine Java : "inscrire" inscrit l'enseignante puis ferme le logiciel
 * comme sa fenêtre le fait ; "connecter" la reconnecte au lancement suivant.
 */
public class RedemarrageEssai {

	/**
	 * Any first argument other than "inscrire" takes the reconnect branch, and running with no
	 * argument at all throws.
	 */
	public static void main(String[] args) throws Exception {
		if (args[0].equals("inscrire")) {
			AideEssais.inscrire();
			System.out.println("inscrite : " + AideEssais.estInscrit(AideEssais.LOGIN));
		} else {
			System.out.println("deja inscrite : " + AideEssais.estInscrit(AideEssais.LOGIN));
			System.out.println(AideEssais.connecter().getTitle());
		}
		// Ends the Java machine even if a window is still open.
		System.exit(0);
	}
}
