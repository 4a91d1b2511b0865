/*
 * Builds a Swing registration form for a teacher account, checks what was typed, and then either
 * creates the account or offers choices to someone who already has a matching record. Clicking the
 * signup button checks that every field is filled, that the mail fits an academic pattern and that
 * both passwords agree. It then calls verifierInscription, which loads every teacher through the
 * DAO, compares login, names and mail, and calls nouvelleInscription when nothing clashes. The
 * panel reports outcomes to its container through the property-change events "btnRetourAccueil"
 * and "btnDejaInscrit", held by its own PropertyChangeSupport. The typed password is kept in a
 * field between the click handler and the registration methods.
 */
package fr.dortenex.vue;

import fr.dortenex.dao.DAO;
import fr.dortenex.dao.DAOFactory;
import fr.dortenex.objets.Enseignant;
import fr.dortenex.outils.EnvoiMail;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Panneau d'inscription.
 * Saisie des informations de l'utilisateur.
 */

public class PanneauInscription extends JPanel {
	private static final long serialVersionUID = 20181203L;

	// Panneau du dessus
	URL urlImgAccueil = getClass().getResource("/imagesdanspdt/imageAccueil.jpg");
	URL urlImgAfficheMdp = getClass().getResource("/imagesdanspdt/btnaffichemdp.png");
	private JLabel icon = new JLabel(new ImageIcon(urlImgAccueil));
	private JLabel lblImgOeilMdp = new JLabel(new ImageIcon(urlImgAfficheMdp));

	// Panneau saisie
	private JLabel lblNom = new JLabel("NOM :");
	private JLabel lblPrenom = new JLabel("Prénom :");
	/**
	 * Public, and its text and colour are changed by verifierInscription and nouvelleInscription
	 * to flag a taken login and to restore the normal caption.
	 */
	public JLabel lblUtilisateur = new JLabel("Nom d'utilisateur : ");
	private JLabel lblMotDePasse = new JLabel("Mot de passe : ");
	private JLabel lblConfirmationMotDePasse = new JLabel("Confirmez votre mot de passe : ");
	private JLabel lblMail = new JLabel("Mail professionnel : ");
	private JLabel lblEtablissement = new JLabel("Établissement : ");
	/**
	 * Starts empty and serves as the red warning line for mismatching passwords; each later check
	 * clears it.
	 */
	private JLabel lblMdpDifferents = new JLabel();
	private JTextField txtNom = new JTextField();
	private JTextField txtPrenom = new JTextField();
	private JTextField txtUtilisateur = new JTextField();
	private JPasswordField txtMotDePasse = new JPasswordField();
	private JPasswordField txtConfirmationMotDePasse = new JPasswordField();
	private JTextField txtMail = new JTextField();
	private JTextField txtEtablissement = new JTextField();

	public JButton btnInscription = new JButton("S'inscrire");
	public JButton btnRetourAccueil = new JButton("Retour");
	private JCheckBox caseMontrerMdp = new JCheckBox();

	private JPanel panneauInscription = new JPanel();

	/**
	 * Holds the teacher last built by nouvelleInscription and is replaced on each registration.
	 */
	Enseignant nouvelEnseignantInscrit;
	Connection connexion = FenetrePrincipale.conn;

	int doublonExistant = 0;
	int loginExistant = 0;
	/**
	 * Set by the signup click handler just before verifierInscription runs, so a direct call to
	 * verifierInscription without a prior click registers with whatever this holds, which starts
	 * as null.
	 */
	String motDePasseConverti;
	/**
	 * After a scan this is true only when the loop finishes without a break, because every
	 * clashing record sets it false and breaks; so it means that no stored record clashed.
	 */
	boolean inscriptionPossible = false;

	// Notification des changements aux écouteurs
	private PropertyChangeSupport changeSupport;

	/**
	 * Constructeur du panneau d'inscription
	 */
	public PanneauInscription() {
		this.setLayout(new BorderLayout());
		// One constraints object is reused for every cell, so each block rewrites gridx, gridy and
		// gridwidth, while insets and anchor carry over to later cells until they are set again.
		GridBagConstraints grillePanneauConnexion = new GridBagConstraints();
		panneauInscription.setLayout(new GridBagLayout());

		// Image du dessus
		grillePanneauConnexion.gridy = 0;
		grillePanneauConnexion.gridx = 0;
		// Spans six columns (0 to 5) so the image and the intro sentence sit over both label and
		// field pairs plus the checkbox and eye-icon columns.
		grillePanneauConnexion.gridwidth = 6;
		panneauInscription.add(icon, grillePanneauConnexion);

		// Phrase d'intro du formulaire
		grillePanneauConnexion.gridy = 1;
		grillePanneauConnexion.gridx = 0;
		grillePanneauConnexion.gridwidth = 6;
		panneauInscription.add(new JLabel("Merci de compléter le formulaire ci-dessous."), grillePanneauConnexion);

		// Label pour nom utilisateur
		grillePanneauConnexion.gridy = 2;
		grillePanneauConnexion.gridx = 0;
		grillePanneauConnexion.gridwidth = 1;
		grillePanneauConnexion.insets = new Insets(5, 0, 5, 0);
		panneauInscription.add(lblNom, grillePanneauConnexion);

		// Champ pour nom utilisateur
		grillePanneauConnexion.gridy = 2;
		grillePanneauConnexion.gridx = 1;
		grillePanneauConnexion.gridwidth = 1;
		grillePanneauConnexion.insets = new Insets(5, 0, 5, 0);
		txtNom.setPreferredSize(new Dimension(175, 20));
		panneauInscription.add(txtNom, grillePanneauConnexion);

		// Label pour prénom utilisateur
		grillePanneauConnexion.gridy = 3;
		grillePanneauConnexion.gridx = 0;
		grillePanneauConnexion.gridwidth = 1;
		grillePanneauConnexion.insets = new Insets(5, 0, 5, 0);
		panneauInscription.add(lblPrenom, grillePanneauConnexion);

		// Champ pour prénom utilisateur
		grillePanneauConnexion.gridy = 3;
		grillePanneauConnexion.gridx = 1;
		grillePanneauConnexion.gridwidth = 1;
		grillePanneauConnexion.insets = new Insets(5, 0, 5, 0);
		txtPrenom.setPreferredSize(new Dimension(175, 20));
		panneauInscription.add(txtPrenom, grillePanneauConnexion);

		// Label pour établissement utilisateur
		grillePanneauConnexion.gridy = 4;
		grillePanneauConnexion.gridx = 0;
		grillePanneauConnexion.gridwidth = 1;
		grillePanneauConnexion.insets = new Insets(5, 0, 5, 0);
		panneauInscription.add(lblEtablissement, grillePanneauConnexion);

		// Champ pour établissement utilisateur
		grillePanneauConnexion.gridy = 4;
		grillePanneauConnexion.gridx = 1;
		grillePanneauConnexion.gridwidth = 1;
		grillePanneauConnexion.insets = new Insets(5, 0, 5, 0);
		txtEtablissement.setPreferredSize(new Dimension(175, 20));
		panneauInscription.add(txtEtablissement, grillePanneauConnexion);

		// Label pour mail utilisateur
		grillePanneauConnexion.gridy = 5;
		grillePanneauConnexion.gridx = 0;
		grillePanneauConnexion.gridwidth = 1;
		grillePanneauConnexion.insets = new Insets(5, 0, 5, 0);
		panneauInscription.add(lblMail, grillePanneauConnexion);

		// Champ pour mail utilisateur
		grillePanneauConnexion.gridy = 5;
		grillePanneauConnexion.gridx = 1;
		grillePanneauConnexion.gridwidth = 1;
		grillePanneauConnexion.insets = new Insets(5, 0, 5, 0);
		txtMail.setPreferredSize(new Dimension(175, 20));
		panneauInscription.add(txtMail, grillePanneauConnexion);

		// Label pour code utilisateur
		grillePanneauConnexion.gridy = 2;
		// Second column pair: labels in column 2, right-aligned with a 400-pixel preferred width,
		// and fields in column 3 on rows 2 to 4.
		grillePanneauConnexion.gridx = 2;
		grillePanneauConnexion.gridwidth = 1;
		grillePanneauConnexion.insets = new Insets(5, 0, 5, 0);
		lblUtilisateur.setHorizontalAlignment(SwingConstants.TRAILING);
		lblUtilisateur.setPreferredSize(new Dimension(400, 20));
		panneauInscription.add(lblUtilisateur, grillePanneauConnexion);

		// Champ pour code utilisateur
		grillePanneauConnexion.gridy = 2;
		grillePanneauConnexion.gridx = 3;
		grillePanneauConnexion.gridwidth = 1;
		grillePanneauConnexion.insets = new Insets(5, 0, 5, 0);
		txtUtilisateur.setPreferredSize(new Dimension(175, 20));
		panneauInscription.add(txtUtilisateur, grillePanneauConnexion);

		// Label pour motDePasse utilisateur
		grillePanneauConnexion.gridy = 3;
		grillePanneauConnexion.gridx = 2;
		grillePanneauConnexion.gridwidth = 1;
		grillePanneauConnexion.insets = new Insets(5, 0, 5, 0);
		lblMotDePasse.setHorizontalAlignment(SwingConstants.TRAILING);
		lblMotDePasse.setPreferredSize(new Dimension(400, 20));
		panneauInscription.add(lblMotDePasse, grillePanneauConnexion);

		// Champ pour motDePasse utilisateur
		grillePanneauConnexion.gridy = 3;
		grillePanneauConnexion.gridx = 3;
		grillePanneauConnexion.gridwidth = 1;
		grillePanneauConnexion.insets = new Insets(5, 0, 5, 0);
		txtMotDePasse.setPreferredSize(new Dimension(175, 20));
		panneauInscription.add(txtMotDePasse, grillePanneauConnexion);

		// Label pour vérification motDePasse utilisateur
		grillePanneauConnexion.gridy = 4;
		grillePanneauConnexion.gridx = 2;
		grillePanneauConnexion.gridwidth = 1;
		grillePanneauConnexion.insets = new Insets(5, 0, 5, 0);
		lblConfirmationMotDePasse.setHorizontalAlignment(SwingConstants.TRAILING);
		lblConfirmationMotDePasse.setPreferredSize(new Dimension(400, 20));
		panneauInscription.add(lblConfirmationMotDePasse, grillePanneauConnexion);

		// Champ pour vérification motDePasse utilisateur
		grillePanneauConnexion.gridy = 4;
		grillePanneauConnexion.gridx = 3;
		grillePanneauConnexion.gridwidth = 1;
		grillePanneauConnexion.insets = new Insets(5, 0, 5, 0);
		txtConfirmationMotDePasse.setPreferredSize(new Dimension(175, 20));
		panneauInscription.add(txtConfirmationMotDePasse, grillePanneauConnexion);

		// Alerte messages
		// Label mot de passe différents
		grillePanneauConnexion.gridy = 5;
		grillePanneauConnexion.gridx = 2;
		grillePanneauConnexion.gridwidth = 2;
		grillePanneauConnexion.insets = new Insets(5, 0, 5, 0);
		lblMdpDifferents.setForeground(Color.RED);
		panneauInscription.add(lblMdpDifferents, grillePanneauConnexion);

		// Bouton inscription
		grillePanneauConnexion.gridy = 7;
		// Insets are not set here, so the (5, 0, 5, 0) value from the previous block still
		// applies.
		grillePanneauConnexion.gridx = 2;
		grillePanneauConnexion.gridwidth = 3;
		grillePanneauConnexion.anchor = GridBagConstraints.CENTER;
		panneauInscription.add(btnInscription, grillePanneauConnexion);

		// Bouton retour accueil
		grillePanneauConnexion.anchor = GridBagConstraints.LINE_START;
		panneauInscription.add(btnRetourAccueil, grillePanneauConnexion);

		// Case montrer mdp
		grillePanneauConnexion.gridy = 3;
		grillePanneauConnexion.gridx = 4;
		grillePanneauConnexion.gridwidth = 1;
		grillePanneauConnexion.insets = new Insets(5, 0, 5, 0);
		caseMontrerMdp.setPreferredSize(new Dimension(25, 20));
		panneauInscription.add(caseMontrerMdp, grillePanneauConnexion);

		// Petit oeil pour montrer mdp
		grillePanneauConnexion.gridy = 3;
		grillePanneauConnexion.gridx = 5;
		grillePanneauConnexion.gridwidth = 1;
		grillePanneauConnexion.insets = new Insets(5, 0, 5, 0);
		lblImgOeilMdp.setPreferredSize(new Dimension(25, 20));
		panneauInscription.add(lblImgOeilMdp, grillePanneauConnexion);

		// Ajout panneau principal de connexion au panneau-frame
		this.add(panneauInscription, BorderLayout.CENTER);

		// Notification des changements aux écouteurs
		changeSupport = new PropertyChangeSupport(this);

		// Action tentative inscription
		btnInscription.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The two password fields are tested through the length of getPassword, so no
				// String is created just to check that they are empty.
				if (!txtNom.getText().isEmpty() && !txtPrenom.getText().isEmpty()
						&& !txtEtablissement.getText().isEmpty() && !txtMail.getText().isEmpty()
						&& !txtUtilisateur.getText().isEmpty() && txtMotDePasse.getPassword().length != 0
						&& txtConfirmationMotDePasse.getPassword().length != 0) {

					String mailSaisi = txtMail.getText();
					// If there is no "@", indexOf gives -1 and lastIndexOf with a -1 start also
					// gives -1, so the check fails; otherwise this finds the last dot at or before
					// the "@".
					int pointAvantArobase = mailSaisi.lastIndexOf(".", mailSaisi.indexOf("@"));
					int arobaseAcademie = mailSaisi.indexOf("@ac-");
					// Searching from length minus 3 can only match in the last three characters,
					// so this requires the address to end in ".fr".
					int pointFr = mailSaisi.indexOf(".fr", mailSaisi.length() - 3);
					// For "x.y@ac-z.fr" (11 characters) the dot is at 1 before the "@" at 3,
					// "@ac-" is at 3 and ".fr" is at 8, which is 11 minus 3, so the address
					// passes; "y@ac-z.fr" fails because no dot comes before the "@".
					if (pointAvantArobase == -1 || arobaseAcademie == -1 || pointFr == -1) {
						lblMail.setText("Vérifiez votre mail...");
						lblMail.setForeground(Color.RED);
					} else {
						lblMail.setText("Mail professionnel :");
						lblMail.setForeground(Color.black);

						char[] motDePasseSaisi = txtMotDePasse.getPassword();
						motDePasseConverti = new String(motDePasseSaisi);
						char[] motDePasseConfirmationSaisi = txtConfirmationMotDePasse.getPassword();
						String motDePasseConfirmationConverti = new String(motDePasseConfirmationSaisi);
						// On a mismatch both password fields are cleared so the user types both
						// again, and the red warning stays until a matching pair is submitted.
						if (!motDePasseConverti.equals(motDePasseConfirmationConverti)) {
							lblMdpDifferents.setText("Les mots de passe ne sont pas identiques");
							txtMotDePasse.setText("");
							txtConfirmationMotDePasse.setText("");
						} else {
							lblMdpDifferents.setText("");
							verifierInscription();
						}
					}
				} else {
					JOptionPane.showMessageDialog(null, "Merci de compléter le formulaire.", "Champ(s) vide(s)",
							JOptionPane.INFORMATION_MESSAGE);

				}
			}
		});

		// Action bouton retour
		btnRetourAccueil.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// PropertyChangeSupport fires only when the old and new values differ, so the
				// constant false-to-true pair notifies listeners on every click.
				changeSupport.firePropertyChange("btnRetourAccueil", false, true);
			}
		});

		// Action montrer mdp
		caseMontrerMdp.addActionListener(ae -> {
			JCheckBox c = (JCheckBox) ae.getSource();
			// An echo character of 0 shows the typed text; unticking restores the look-and-feel
			// default echo character from UIManager. Both password fields switch together.
			txtMotDePasse.setEchoChar(c.isSelected() ? (char) 0
					: (Character) UIManager.get("PasswordField.echoChar"));
			txtConfirmationMotDePasse.setEchoChar(c.isSelected() ? (char) 0
					: (Character) UIManager.get("PasswordField.echoChar"));
		});
	}

	/**
	 * Méthode de vérification pour inscription
	 * Vérification du nom d'utilisateur, du nom, du prénom et du mail dans la liste des enseignants.
	 */
	public void verifierInscription() {
		// Each call fetches the whole teacher list again and scans it in memory.
		DAO<Enseignant> enseignantDAO = DAOFactory.getEnseignantDAO();
		ArrayList<Enseignant> nouvelleListeEnseignants = enseignantDAO.trouverListeObjets();

		if (nouvelleListeEnseignants.size() != 0) {
			for (Enseignant enseignantRecherche : nouvelleListeEnseignants) {
				// The login comparison ignores case because both sides are lowercased, so "ProfA"
				// clashes with a stored "profa"; this check runs before the name and mail check
				// for each record.
				if (enseignantRecherche.getLoginEnseignant().toLowerCase()
						.equals(txtUtilisateur.getText().toLowerCase())) {
					lblMdpDifferents.setText("");
					lblUtilisateur.setText("Ce nom est déjà pris...");
					lblUtilisateur.setForeground(Color.RED);
					inscriptionPossible = false;
					break;
				} else {
					// A record clashes when both surname and first name match, or when the mail
					// matches, all ignoring case; otherwise the scan moves to the next record with
					// registration still allowed.
					if (((!enseignantRecherche.getNomEnseignant().toLowerCase().equals(txtNom.getText().toLowerCase())
							|| (!enseignantRecherche.getPrenomEnseignant().toLowerCase()
									.equals(txtPrenom.getText().toLowerCase())))
							&& !enseignantRecherche.getMailEnseignant().toLowerCase()
									.equals(txtMail.getText().toLowerCase()))) {
						inscriptionPossible = true;
						continue;
					} else {
						inscriptionPossible = false;

						// The login caption is reset here because the login itself did not clash;
						// only the person or mail did.
						lblUtilisateur.setText("Nom d'utilisateur :");
						lblUtilisateur.setForeground(Color.DARK_GRAY);
						final String[] choix = { "Me connecter", "Recevoir mes identifiants par mail", "Annuler" };
						// With custom options, showOptionDialog returns the chosen index, so 0, 1
						// and 2 match YES_OPTION, NO_OPTION and CANCEL_OPTION, and closing the
						// window returns CLOSED_OPTION (-1).
						int reponse = JOptionPane.showOptionDialog(null,
								new JLabel("Vous êtes déjà inscrit⋅e, que désirez vous faire ?", SwingConstants.CENTER),
								"Faites un choix...", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
								null, choix, choix[0]);

						if (reponse == JOptionPane.YES_OPTION) {
							changeSupport.firePropertyChange("btnDejaInscrit", false, true);
							break;
						} else if (reponse == JOptionPane.NO_OPTION) {
							// Messagerie info utilisateur
							String identifiantsComplets = enseignantRecherche.getPrenomEnseignant() + " "
									+ enseignantRecherche.getNomEnseignant()
									+ ",<br><br>Vos identifiants de connexion pour le logiciel Plans de Travail Individualis&eacute;s sont : <br><br><B>Login : "
									+ enseignantRecherche.getLoginEnseignant() + "<br>Mot de passe : "
									+ enseignantRecherche.getMdpEnseignant()
									+ "</B><br><br>Merci d'avoir choisi ce logiciel.<br>Cordialement,<br>Jean DUPONT<br>--------------------<br><a href='http://site-auteur.example' target='_blank'>http://site-auteur.example</a><br><a href='http://exercices.example' target='_blank'>http://exercices.example</a>";
							EnvoiMail env = new EnvoiMail();
							env.envoyerMail("Identifiants Plans de Travail Individualisés", identifiantsComplets,
									enseignantRecherche.getMailEnseignant());
							// After sending, this fires the same event as the first choice.
							changeSupport.firePropertyChange("btnDejaInscrit", false, true);
							break;
						} else if (reponse == JOptionPane.CANCEL_OPTION || reponse == JOptionPane.CLOSED_OPTION) {
							// Cancelling or closing the dialog just ends the scan;
							// inscriptionPossible is already false, so no account is created.
							break;
						}
					}
				}
			}

			if (inscriptionPossible) {
				nouvelleInscription(txtNom.getText(), txtPrenom.getText(), txtEtablissement.getText(),
						txtMail.getText(), txtUtilisateur.getText(), motDePasseConverti);
			}

		} else {
			// An empty list leaves nothing to clash with, so registration goes ahead at once.
			nouvelleInscription(txtNom.getText(), txtPrenom.getText(), txtEtablissement.getText(), txtMail.getText(),
					txtUtilisateur.getText(), motDePasseConverti);
		}
	}

	/**
	 * Méthode appelée pour inscription enseignant.
	 * Création de l'enseignant et redirection vers connexion.
	 */
	public void nouvelleInscription(String nomUtilisateur, String prenomUtilisateur, String etablissementUtilisateur,
			String mailUtilisateur, String loginUtilisateur, String mdpUtilisateur) {

		// Clears any warning and login caption left by earlier attempts before the new teacher is
		// built.
		lblMdpDifferents.setText("");
		lblUtilisateur.setText("Nom d'utilisateur :");
		lblUtilisateur.setForeground(Color.DARK_GRAY);
		nouvelEnseignantInscrit = new Enseignant(nomUtilisateur, prenomUtilisateur, etablissementUtilisateur,
				mailUtilisateur, loginUtilisateur, mdpUtilisateur);

		DAO<Enseignant> enseignantDAO = DAOFactory.getEnseignantDAO();
		// Once create returns, the "btnDejaInscrit" event below tells the container to move on.
		enseignantDAO.create(nouvelEnseignantInscrit);
		// Action Panneau retour vers connexion
		changeSupport.firePropertyChange("btnDejaInscrit", false, true);
	}

	// Notification des changements aux écouteurs
	@Override
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		// Listeners added here receive the "btnRetourAccueil" and "btnDejaInscrit" events, which
		// this panel fires only through changeSupport.
		changeSupport.addPropertyChangeListener(listener);
	}

	@Override
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		// Removal goes through the same support object, so it only affects listeners added through
		// the method above.
		changeSupport.removePropertyChangeListener(listener);
	}
}
