package fr.dortenex;

import static org.junit.jupiter.api.Assertions.fail;

import fr.dortenex.dao.DAO;
import fr.dortenex.dao.DAOFactory;
import fr.dortenex.objets.Enseignant;
import fr.dortenex.vue.FenetreGestionEnseignant;
import fr.dortenex.vue.FenetrePrincipale;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.sun.net.httpserver.HttpServer;

/**
 * Outils communs des essais : base de données neuve, serveur de téléchargement local,
 * enseignante connectée, réponses aux boîtes de dialogue depuis un autre fil.
 */
public class AideEssais {

	/**
	 * The one test teacher, shared by every test class.
	 */
	public static final String NOM = "Martin", PRENOM = "Claire", LOGIN = "cmartin", MDP = "secret", MAIL = "claire.martin@ac-essai.fr";
	/** Dossier servi en HTTP, à l'adresse de la propriété telechargement.adresse */
	public static final Path DOSSIER_SERVEUR = Paths.get("serveur").toAbsolutePath();
	public static FenetreGestionEnseignant fenetreEnseignant;
	/** Le panneau que montrait la fenêtre de l'enseignante juste après sa connexion */
	public static Component vueApresConnexion;

	static {
		// Chaque lancement des essais part d'une base vide (le répertoire de travail est target/essais),
		// sauf pour le redémarrage du logiciel (RedemarrageEssai)
		if (!Boolean.getBoolean("essais.garderBase")) {
			// Paths are relative to the working directory, so only that run's files are removed.
			for (String dossier : new String[] { "bdd", "imagesplandetravail", "serveur" }) {
				supprimer(Paths.get(dossier));
			}
		}
		try {
			Files.createDirectories(DOSSIER_SERVEUR);
			// Port 0 lets the system pick a free port, which is read back once the server has
			// started.
			HttpServer serveur = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
			serveur.createContext("/", echange -> {
				// substring(1) drops the leading slash so the request path resolves inside
				// DOSSIER_SERVEUR.
				Path fichier = DOSSIER_SERVEUR.resolve(echange.getRequestURI().getPath().substring(1));
				if (Files.isRegularFile(fichier)) {
					echange.sendResponseHeaders(200, Files.size(fichier));
					try (OutputStream sortie = echange.getResponseBody()) {
						Files.copy(fichier, sortie);
					}
				} else {
					// A length of -1 means a response with no body.
					echange.sendResponseHeaders(404, -1);
				}
				echange.close();
			});
			serveur.start();
			System.setProperty("telechargement.adresse", "http://localhost:" + serveur.getAddress().getPort() + "/");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void supprimer(Path dossier) {
		if (Files.exists(dossier)) {
			try (Stream<Path> chemins = Files.walk(dossier)) {
				// Reverse order deletes children before their directories, so each directory is
				// empty when its turn comes.
				chemins.sorted(Comparator.reverseOrder()).forEach(chemin -> chemin.toFile().delete());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Vrai si un·e enseignant·e porte ce login dans la base */
	public static boolean estInscrit(String login) {
		return DAOFactory.getEnseignantDAO().trouverListeObjets().stream().anyMatch(e -> e.getLoginEnseignant().equals(login));
	}

	/** Inscrit l'enseignante si elle ne l'est pas encore */
	public static synchronized void inscrire() throws Exception {
		if (!estInscrit(LOGIN)) {
			// The responder starts before create so it can answer the message that creation shows.
			// get() fails if that message does not appear within 10 s.
			CompletableFuture<List<String>> message = repondre(JOptionPane.OK_OPTION);
			DAO<Enseignant> enseignantDAO = DAOFactory.getEnseignantDAO();
			enseignantDAO.create(new Enseignant(NOM, PRENOM, "École des essais", MAIL, LOGIN, MDP));
			message.get(10, TimeUnit.SECONDS);
		}
	}

	/**
	 * Inscrit l'enseignante (une fois), puis la connecte par la fenêtre principale comme le ferait une utilisatrice.
	 */
	public static synchronized FenetreGestionEnseignant connecter() throws Exception {
		// Only the first call logs in. Later calls return the same window and keep
		// vueApresConnexion unchanged.
		if (fenetreEnseignant == null) {
			inscrire();
			FenetrePrincipale fenetre = new FenetrePrincipale();
			cliquer(bouton(fenetre, "Déjà inscrit⋅e"));
			// After the click, the login panel is the first component of the content pane.
			Container panneau = (Container) fenetre.getContentPane().getComponent(0);
			((JTextField) champ(panneau, "txtUtilisateur")).setText(LOGIN);
			((JPasswordField) champ(panneau, "txtMotDePasse")).setText(MDP);
			cliquer(bouton(panneau, "Se connecter"));
			fenetreEnseignant = attendreFenetre(FenetreGestionEnseignant.class, w -> true);
			vueApresConnexion = vue(fenetreEnseignant);
		}
		return fenetreEnseignant;
	}

	/** La validation ("0" ou "1") d'un atelier pour un·e élève, lue dans la base */
	public static String validation(String prenom, String nomAtelier) throws SQLException {
		// The workshop name is a column name, so it is concatenated into the SQL rather than
		// bound. With no matching pupil, next() is false and getString throws.
		PreparedStatement requete = FenetrePrincipale.conn.prepareStatement("SELECT " + nomAtelier + " FROM "
				+ FenetreGestionEnseignant.nomTableListeEleves + " WHERE prenomeleve = ?");
		requete.setString(1, prenom);
		ResultSet resultat = requete.executeQuery();
		resultat.next();
		return resultat.getString(1);
	}

	/** Le panneau affiché au centre de la fenêtre de l'enseignant·e */
	public static Component vue(FenetreGestionEnseignant fenetre) {
		return ((JScrollPane) champ(fenetre, "jScrollPaneGeneral")).getViewport().getView();
	}

	/** Clique sur un bouton dans l'EDT, comme la souris */
	public static void cliquer(AbstractButton bouton) throws Exception {
		// invokeAndWait returns only after the listeners have run. A modal dialog opened by the
		// click blocks it, so any responder must be started before clicking.
		SwingUtilities.invokeAndWait(bouton::doClick);
	}

	/** Clic de souris sur un composant (les écouteurs de souris des tableaux) */
	public static void clicSouris(Component composant) throws Exception {
		// A single left click at (5, 5) with no modifiers.
		SwingUtilities.invokeAndWait(() -> composant.dispatchEvent(
				new MouseEvent(composant, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
	}

	/** Le premier bouton d'un conteneur dont le texte ou l'info-bulle contient le texte donné */
	public static AbstractButton bouton(Container conteneur, String texte) {
		for (Component composant : conteneur.getComponents()) {
			if (composant instanceof AbstractButton) {
				AbstractButton bouton = (AbstractButton) composant;
				// The text must match exactly, but the tooltip only has to contain it. The search
				// is depth first, and the first match wins.
				if (texte.equals(bouton.getText()) || (bouton.getToolTipText() != null && bouton.getToolTipText().contains(texte))) {
					return bouton;
				}
			}
			if (composant instanceof Container) {
				AbstractButton trouve = bouton((Container) composant, texte);
				if (trouve != null) {
					return trouve;
				}
			}
		}
		return null;
	}

	/** Lit un champ, même privé, d'un objet */
	@SuppressWarnings("unchecked")
	public static <T> T champ(Object objet, String nom) {
		// getDeclaredField sees only fields declared by that exact class, so superclasses are
		// searched one by one.
		for (Class<?> classe = objet.getClass(); classe != null; classe = classe.getSuperclass()) {
			try {
				Field champ = classe.getDeclaredField(nom);
				champ.setAccessible(true);
				return (T) champ.get(objet);
			} catch (NoSuchFieldException e) {
				// on cherche dans la classe mère
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException("Pas de champ " + nom);
	}

	/** Attend (10 s au plus) qu'une fenêtre de ce type soit affichée */
	public static <T extends Window> T attendreFenetre(Class<T> type, Predicate<T> condition) throws InterruptedException {
		// 200 tries × 50 ms = 10 s at most.
		for (int essai = 0; essai < 200; essai++) {
			for (Window fenetre : Window.getWindows()) {
				if (type.isInstance(fenetre) && fenetre.isShowing() && condition.test(type.cast(fenetre))) {
					return type.cast(fenetre);
				}
			}
			Thread.sleep(50);
		}
		fail("Aucune fenêtre " + type.getSimpleName() + " affichée");
		// fail throws, so this return is never reached.
		return null;
	}

	/**
	 * Agit, depuis un autre fil, dans la prochaine boîte de dialogue de ce type dès qu'elle s'affiche.
	 */
	public static <T extends JDialog> CompletableFuture<Void> dansDialogue(Class<T> type, Consumer<T> action) {
		return CompletableFuture.runAsync(() -> {
			try {
				T dialogue = attendreFenetre(type, d -> true);
				// The action runs on the EDT, like any other change to Swing components.
				SwingUtilities.invokeAndWait(() -> action.accept(dialogue));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/**
	 * Répond, l'une après l'autre, aux prochaines boîtes de message : le texte saisi pour une question,
	 * sinon le bouton (YES_OPTION...) ou le choix.
	 * @return les textes des messages
	 */
	public static CompletableFuture<List<String>> repondre(Object... reponses) {
		return CompletableFuture.supplyAsync(() -> {
			List<String> textes = new ArrayList<String>();
			try {
				for (Object reponse : reponses) {
					// A message box is recognised by a JOptionPane as the first component of its
					// content pane.
					JDialog dialogue = attendreFenetre(JDialog.class, d -> d.getContentPane().getComponentCount() > 0
							&& d.getContentPane().getComponent(0) instanceof JOptionPane);
					JOptionPane message = (JOptionPane) dialogue.getContentPane().getComponent(0);
					SwingUtilities.invokeAndWait(() -> {
						// An input dialog takes the answer as its input value and is then
						// confirmed with OK. Any other dialog takes the answer as its button or
						// chosen option.
						if (message.getWantsInput()) {
							message.setInputValue(reponse);
							message.setValue(JOptionPane.OK_OPTION);
						} else {
							message.setValue(reponse);
						}
					});
					// The message is either a JLabel or any other object, which is turned into
					// text with String.valueOf.
					Object texte = message.getMessage();
					textes.add(texte instanceof JLabel ? ((JLabel) texte).getText() : String.valueOf(texte));
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return textes;
		});
	}

	/** Le texte de l'unique message attendu */
	public static String message(CompletableFuture<List<String>> messages) throws Exception {
		// Waits up to 10 s. Only the first text is returned, and this throws if there is none.
		return messages.get(10, TimeUnit.SECONDS).get(0);
	}

	/** Choisit un fichier dans le prochain sélecteur de fichiers affiché */
	public static CompletableFuture<JFileChooser> choisirFichier(Path fichier) {
		return CompletableFuture.supplyAsync(() -> {
			try {
				JDialog dialogue = attendreFenetre(JDialog.class, d -> d.getContentPane().getComponentCount() > 0
						&& d.getContentPane().getComponent(0) instanceof JFileChooser);
				JFileChooser selecteur = (JFileChooser) dialogue.getContentPane().getComponent(0);
				SwingUtilities.invokeAndWait(() -> selecteur.setSelectedFile(fichier.toFile()));
				// The file is selected in one EDT task and approved in a second one.
				SwingUtilities.invokeAndWait(selecteur::approveSelection);
				return selecteur;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}
}
