package fr.dortenex.outils;

import fr.dortenex.vue.FenetrePrincipale;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

/**
 * Petite fenêtre qui télécharge un fichier dans le répertoire de travail en affichant sa progression.<br>
 * Le tutoriel est ensuite ouvert. Une nouvelle version remplace celle-ci : le fichier en cours devient ASupprimer.jar
 * (effacé par le panneau d'accueil de la nouvelle version), la nouvelle version est lancée et celle-ci se ferme.
 */
public class BarreProgression extends JFrame {

	private static final long serialVersionUID = 20190410L;
	private JProgressBar barre = new JProgressBar(0, 100);
	private File fichierTelecharge;

	/**
	 * @param adresse l'adresse du fichier à télécharger
	 * @param nomFichier le nom du fichier enregistré dans le répertoire de travail
	 * @param miseAJour vrai pour une nouvelle version du logiciel, faux pour le tutoriel
	 */
	public BarreProgression(String adresse, String nomFichier, boolean miseAJour) {
		super("Téléchargement en cours...");
		// Files.newOutputStream truncates an existing file of this name, so a new download
		// replaces the old one.
		fichierTelecharge = new File(FenetrePrincipale.adresseExecution, nomFichier);

		barre.setStringPainted(true);
		barre.setPreferredSize(new Dimension(350, 25));
		add(new JLabel(" " + nomFichier), BorderLayout.NORTH);
		add(barre, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);

		// Le téléchargement se fait hors de l'EDT pour ne pas figer le logiciel
		SwingWorker<Void, Void> telechargement = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws IOException {
				URLConnection connexion = new URL(adresse).openConnection();
				// Timeouts are in milliseconds: 5 s to connect, 10 s between reads.
				connexion.setConnectTimeout(5000);
				connexion.setReadTimeout(10000);
				// -1 when the server sends no length: the bar then stays at 0 until the end.
				long tailleFichier = connexion.getContentLengthLong();
				try (InputStream entree = connexion.getInputStream();
						OutputStream sortie = Files.newOutputStream(fichierTelecharge.toPath())) {
					byte[] tampon = new byte[8192];
					long octetsLus = 0;
					int nbOctets;
					while ((nbOctets = entree.read(tampon)) != -1) {
						sortie.write(tampon, 0, nbOctets);
						octetsLus += nbOctets;
						if (tailleFichier > 0) {
							// Computed in long: 4,000,000 bytes read of 8,000,000 give 4,000,000 *
							// 100 / 8,000,000 = 50.
							setProgress((int) (octetsLus * 100 / tailleFichier));
						}
					}
				}
				return null;
			}

			@Override
			protected void done() {
				// The window closes first, on success as on failure.
				dispose();
				try {
					get();
					if (miseAJour) {
						lancerNouvelleVersion();
					} else {
						ouvrirTutoriel();
					}
				} catch (InterruptedException | ExecutionException e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, "Le téléchargement de " + nomFichier + " a échoué.\nMerci de réessayer plus tard.",
							"Échec du téléchargement", JOptionPane.ERROR_MESSAGE);
				}
			}
		};
		telechargement.addPropertyChangeListener(evenement -> {
			if ("progress".equals(evenement.getPropertyName())) {
				// SwingWorker sends its property changes on the EDT, so the bar can be updated
				// here.
				barre.setValue((Integer) evenement.getNewValue());
			}
		});
		telechargement.execute();
	}

	/**
	 * Ouvre le tutoriel téléchargé, ou indique où il se trouve quand le bureau ne peut pas l'ouvrir.
	 */
	private void ouvrirTutoriel() {
		try {
			Desktop.getDesktop().open(fichierTelecharge);
		} catch (IOException | UnsupportedOperationException e) {
			JOptionPane.showMessageDialog(null, "Le tutoriel est enregistré dans le fichier :\n" + fichierTelecharge.getPath(),
					"Tutoriel", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Remplace la version en cours par la version téléchargée, avec la même Java et les mêmes réglages.
	 */
	private void lancerNouvelleVersion() {
		try {
			// Path of the running jar, found from the location this class was loaded from.
			File jarEnCours = new File(BarreProgression.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			// The running jar is moved before the new one is started; an older ASupprimer.jar is
			// replaced.
			Files.move(jarEnCours.toPath(), Paths.get(FenetrePrincipale.adresseExecution, "ASupprimer.jar"), StandardCopyOption.REPLACE_EXISTING);
			// La base de données est fermée pour que la nouvelle version puisse l'ouvrir
			FenetrePrincipale.conn.createStatement().execute("SHUTDOWN");

			ArrayList<String> commande = new ArrayList<String>();
			commande.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
			// The same JVM arguments are passed on, so the -D settings (download server, mail)
			// still apply.
			commande.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
			commande.add("-jar");
			commande.add(fichierTelecharge.getPath());
			// The new process shares this console; this one exits just after starting it.
			new ProcessBuilder(commande).inheritIO().start();
			System.exit(0);
		} catch (URISyntaxException | IOException | SQLException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "La mise à jour a échoué.", "Mise à jour", JOptionPane.ERROR_MESSAGE);
		}
	}
}
