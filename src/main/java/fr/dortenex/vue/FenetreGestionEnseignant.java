/*
 * The teacher's main window, opened after login. The constructor first looks up the teacher's
 * first and last name by login in the enseignants table and keeps it in the static
 * identiteEnseignant, which the title and other views use as the teacher key. It then builds a
 * toolbar and a central scroll pane whose view changerPanel swaps. Each toolbar listener installs
 * a new panel and shows or hides the class and category combo boxes and the PDT/PDF buttons. The
 * work-management button refills both combo boxes from the DAOs and attaches
 * listeDeroulanteListener, which rebuilds the work panel on each selection; the other navigation
 * buttons hide those controls and detach it. Several statics are copied from PanneauDejaInscrit
 * and FenetrePrincipale when the class loads, so those must be set before its first use.
 */
package fr.dortenex.vue;

import fr.dortenex.dao.DAO;
import fr.dortenex.dao.DAOFactory;
import fr.dortenex.objets.Categorie;
import fr.dortenex.objets.Classe;
import fr.dortenex.outils.ExportPdtVersPdf;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class FenetreGestionEnseignant extends JFrame {

	//Paramètres par défaut
	private static final long serialVersionUID = 20181203L;
	/**
	 * Taken from FenetrePrincipale when the window is built; rechercherEnseignantBDD queries it.
	 */
	Connection connexion = FenetrePrincipale.conn;
	private ResultSet resultat;

	//Composants de la barre d'outils
	private JPanel panelDepart = new JPanel();
	private JToolBar barreIcones = new JToolBar();
	private JScrollPane jScrollPaneGeneral = new JScrollPane();

	/**
	 * Icons are resolved on the classpath, so they load from inside a packaged jar as well.
	 */
	private URL urlIconeAteliers = getClass().getResource("/imagesdanspdt/iconeAteliers.png");
	private URL urlIconeEffectifs = getClass().getResource("/imagesdanspdt/iconeEffectifs.png");
	private URL urlIconeTravaux = getClass().getResource("/imagesdanspdt/iconeTravaux.png");
	private URL urlIconePdt = getClass().getResource("/imagesdanspdt/iconePdt.png");
	private URL urlIconePdf = getClass().getResource("/imagesdanspdt/iconePdf.png");
	private URL urlIconeAccueil = getClass().getResource("/imagesdanspdt/iconeAccueil.png");

	private ImageIcon iconeAteliers = new ImageIcon(urlIconeAteliers);
	private ImageIcon iconeEffectifs = new ImageIcon(urlIconeEffectifs);
	private ImageIcon iconeTravaux = new ImageIcon(urlIconeTravaux);
	private ImageIcon iconeAccueil = new ImageIcon(urlIconeAccueil);
	private ImageIcon iconePdt = new ImageIcon(urlIconePdt);
	private ImageIcon iconePdf = new ImageIcon(urlIconePdf);

	private JButton btnGestionAteliers = new JButton(iconeAteliers);
	private JButton btnGestionEffectifs = new JButton(iconeEffectifs);
	private JButton btnGestionTravaux = new JButton(iconeTravaux);
	private JButton btnRetourAccueil = new JButton(iconeAccueil);
	private JButton btnCreationPdt = new JButton(iconePdt);
	private JButton btnExportPdf = new JButton(iconePdf);
	
	/**
	 * Static so that other views can read the current class and category selection. The same two
	 * instances are reused by every window built from this class.
	 */
	public static JComboBox<String> lstSelectionClasse = new JComboBox<String>();
	public static JComboBox<String> lstSelectionCategorie = new JComboBox<String>();
	
	//Paramètres de l'enseignant
	public static ArrayList<Classe> listeClassesPourChoix = new ArrayList<Classe>();
	public static ArrayList<Categorie> listeCategoriesPourChoix = new ArrayList<Categorie>();
	/**
	 * Read once at class initialisation, so later edits to the login field are not seen here.
	 */
	public static String loginEnseignant = PanneauDejaInscrit.txtUtilisateur.getText();
	public static String identiteEnseignant;
	/**
	 * The teacher's table names are copied once, at class initialisation, like the login.
	 */
	public static String nomTableClasses = PanneauDejaInscrit.nomTableClasses;
	public static String nomTableCategoriesAteliers = PanneauDejaInscrit.nomTableCategoriesAteliers;
	public static String nomTableListeAteliers = PanneauDejaInscrit.nomTableListeAteliers;
	public static String nomTableListeEleves = PanneauDejaInscrit.nomTableListeEleves;
	
	//Préparation des listeners
	private gestionEffectifsListener listenerGestionEffectifs = new gestionEffectifsListener();
	private gestionAteliersListener listenerGestionAteliers = new gestionAteliersListener();
	private gestionTravauxListener listenerGestionTravaux = new gestionTravauxListener();
	private retourAccueilListener listenerRetourAccueil = new retourAccueilListener();
	private creationPdtListener listenerCreationPdt = new creationPdtListener();
	/**
	 * The PDF export class serves directly as the export button's ActionListener.
	 */
	private ExportPdtVersPdf listenerExportPdf = new ExportPdtVersPdf();
	private listeDeroulanteListener listenerListeDeroulante = new listeDeroulanteListener();
	
	public static String adresseExecution = FenetrePrincipale.adresseExecution;
	
	//Constructeur vers la fenêtre Accueil
	public FenetreGestionEnseignant() {
		// Must run before setTitle, which embeds the identity this call fills in.
		rechercherEnseignantBDD();
		setTitle("Gestion des plans de travail - "+identiteEnseignant);
		setSize(950,600);
		setDefaultLookAndFeelDecorated(true);
		setExtendedState(JFrame.MAXIMIZED_BOTH);
		setLocationRelativeTo(null);
	    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	    setIconImage(Toolkit.getDefaultToolkit().getImage("src/imagesdanspdt/iconeApplication.png"));
	    ajouterComposants();
		setVisible(true);
		}
	
	//Constructeur vers la fenêtre GestionTravaux
	public FenetreGestionEnseignant(PanneauGestionTravaux panelAAfficher) {
	// Same setup as the home constructor, except that the given panel replaces the home panel and
	// setVisible is not called here.
	rechercherEnseignantBDD();
	setTitle("Gestion des plans de travail - "+identiteEnseignant);
	setSize(950,600);
	setDefaultLookAndFeelDecorated(true);
	setExtendedState(JFrame.MAXIMIZED_BOTH);
	setLocationRelativeTo(null);
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setIconImage(Toolkit.getDefaultToolkit().getImage("src/imagesdanspdt/iconeApplication.png"));
    ajouterComposants();
    changerPanel(panelAAfficher);
	}
	
	//Méthode pour ajouter les composants à la fenêtre Accueil
	public void ajouterComposants() {

		//Intégration des composants de la barre d'outils
		btnRetourAccueil.addActionListener(listenerRetourAccueil);
		btnRetourAccueil.setToolTipText("<html>Retour vers l'accueil</html>");
		barreIcones.add(btnRetourAccueil);

		btnGestionEffectifs.addActionListener(listenerGestionEffectifs);
		btnGestionEffectifs.setToolTipText("<html>Gérer vos classes et vos élèves</html>");
	    barreIcones.add(btnGestionEffectifs);

		btnGestionAteliers.addActionListener(listenerGestionAteliers);
		btnGestionAteliers.setToolTipText("<html>Gérer vos ateliers</html>");
		barreIcones.add(btnGestionAteliers);

		btnGestionTravaux.addActionListener(listenerGestionTravaux);
		btnGestionTravaux.setToolTipText("<html>Gérer les travaux de vos élèves</html>");
		barreIcones.add(btnGestionTravaux);
		
		barreIcones.addSeparator(new Dimension(50, 50));

		lstSelectionClasse.setMaximumSize(new Dimension(210, 30));
		barreIcones.add(lstSelectionClasse);
		// The selection combo boxes stay hidden until the work-management button is pressed.
		lstSelectionClasse.setVisible(false);
		
		barreIcones.addSeparator(new Dimension(50, 50));

		lstSelectionCategorie.setMaximumSize(new Dimension(210, 30));
		barreIcones.add(lstSelectionCategorie);
		lstSelectionCategorie.setVisible(false);
		
		barreIcones.addSeparator(new Dimension(50, 50));

		btnCreationPdt.addActionListener(listenerCreationPdt);
		btnCreationPdt.setToolTipText("<html>Aperçu des plans de travail indivudalisés</html>");
		barreIcones.add(btnCreationPdt);

		btnExportPdf.addActionListener(listenerExportPdf);
		btnExportPdf.setToolTipText("<html>Exporter les plans de travail en PDF</html>");
		barreIcones.add(btnExportPdf);

		// Both PDT buttons start hidden; gestionTravauxListener reveals the overview button, and
		// the export button appears only after an overview is built.
		btnCreationPdt.setVisible(false);
		btnExportPdf.setVisible(false);

		barreIcones.setFloatable(false);
		getContentPane().add(barreIcones, BorderLayout.NORTH);
		
		//Initialisation du jPanelDepart dans le panneau d'affichage
		panelDepart = new PanneauExplications();
		jScrollPaneGeneral.getViewport().setView(panelDepart);
		getContentPane().add(jScrollPaneGeneral, BorderLayout.CENTER);

		//Ajouter les listener à la barre d'outil
		ajouterListenerBarreOutils(barreIcones);
		
	}
	
	//Méthode pour rechercher l'identité de l'enseignant connecté dans la BDD
	public String rechercherEnseignantBDD(){	
		System.out.println("FenetreGestionEnseignant 233 : Recherche enseignant dans BDD");

	   //Préparation de la requête, fermée avec son résultat à la fin du bloc
	   try (PreparedStatement requete = connexion.prepareStatement(
	              "SELECT * FROM enseignants WHERE loginenseignant = ?",
	              ResultSet.TYPE_SCROLL_INSENSITIVE,
	              ResultSet.CONCUR_READ_ONLY
	              )) {
	          requete.setString(1, loginEnseignant);
	          resultat = requete.executeQuery();
	          // If the login matches no row, first() returns false and reading the columns fails.
	          // Any SQLException is printed, and identiteEnseignant keeps its previous value.
	          resultat.first();
	          //Lecture des données à partir de la BDD
	          identiteEnseignant = resultat.getString("prenomenseignant") + " " + resultat.getString("nomenseignant") ;
	      }
	      catch(SQLException e){
	        e.printStackTrace();
	      }
	   
	   return identiteEnseignant;

    }
	
	//Méthode pour changer le panneau d'affichage principal
	public void changerPanel(JPanel unPanel) {
		// Clearing the whole content pane removes the toolbar too, so both parts are added back
		// below.
		getContentPane().removeAll();
		jScrollPaneGeneral.getViewport().setView(unPanel);
		getContentPane().add(jScrollPaneGeneral, BorderLayout.CENTER);
		getContentPane().add(barreIcones, BorderLayout.NORTH);
		// Revalidation is needed so that the new view is laid out after the components change.
		getContentPane().revalidate();
		setIconImage(Toolkit.getDefaultToolkit().getImage("src/imagesdanspdt/iconeApplication.png"));
	}
	
	//Méthode pour ajouter un écouteur (sans effet) de changement de propriété sur la barre d'outils
    public void ajouterListenerBarreOutils(JToolBar barreOutils) {
        // The listener reacts to no property.
        PropertyChangeListener toolBarListener = new PropertyChangeListener() {
          @Override
          public void propertyChange(PropertyChangeEvent e) {
          }          
        };  
        barreOutils.addPropertyChangeListener(toolBarListener);
      }
	
	public class gestionEffectifsListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The panel changes first; the hide-and-detach steps follow, and any
			// NullPointerException they raise is swallowed.
			changerPanel(new PanneauGestionEffectifs());
			try {
			btnCreationPdt.setVisible(false);
			lstSelectionClasse.setVisible(false);
			lstSelectionCategorie.setVisible(false);
			btnExportPdf.setVisible(false);

			// Detaching keeps later combo box changes from rebuilding a work panel while another
			// section is shown.
			lstSelectionClasse.removeActionListener(listenerListeDeroulante);
			lstSelectionCategorie.removeActionListener(listenerListeDeroulante);
			barreIcones.repaint();
			} catch(NullPointerException nulle) {
				
			}

		}
	}

	public class gestionAteliersListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			changerPanel(new PanneauGestionAteliers());
			try {
			btnCreationPdt.setVisible(false);
			lstSelectionClasse.setVisible(false);
			lstSelectionCategorie.setVisible(false);
			btnExportPdf.setVisible(false);

			lstSelectionClasse.removeActionListener(listenerListeDeroulante);
			lstSelectionCategorie.removeActionListener(listenerListeDeroulante);
			barreIcones.repaint();
			} catch(NullPointerException nulle) {
				
			}
		}
	}
	
	public class gestionTravauxListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The view stays blank until a class is chosen in the combo box.
			changerPanel(new JPanel());
			
			//Remplissage de la liste déroulante des classes
			DAO<Classe> classeDAO = DAOFactory.getClasseDAO();
			listeClassesPourChoix = classeDAO.trouverListeObjetsUnCritere(identiteEnseignant);

			// The lists are emptied and refilled before the listener is attached at the end of
			// this method, so the refill does not rebuild the work panel. A listener left from an
			// earlier click on this button is detached first.
			lstSelectionClasse.removeActionListener(listenerListeDeroulante);
			lstSelectionCategorie.removeActionListener(listenerListeDeroulante);
			lstSelectionClasse.removeAllItems();
			// The placeholder sits first, so it is the selection after each refill.
			lstSelectionClasse.addItem("Choisissez une classe ...");
			for (Classe classeComboBox: listeClassesPourChoix) {
				
				lstSelectionClasse.addItem(classeComboBox.getNomClasse());
			}
			
			//Remplissage de la liste déroulante des catégories
			DAO<Categorie> categorieDAO = DAOFactory.getCategorieDAO();
			listeCategoriesPourChoix = categorieDAO.trouverListeObjetsUnCritere(identiteEnseignant);
			
			lstSelectionCategorie.removeAllItems();
			// "Toutes les catégories" is the default first entry of the category filter.
			lstSelectionCategorie.addItem("Toutes les catégories");
			for (Categorie categorieComboBox: listeCategoriesPourChoix) {
				
				lstSelectionCategorie.addItem(categorieComboBox.getNomCategorie());
			}
						
			btnCreationPdt.setVisible(true);
		
			lstSelectionClasse.setVisible(true);
			lstSelectionCategorie.setVisible(true);
			// Export stays hidden until an overview has been built with the PDT button.
			btnExportPdf.setVisible(false);

			// Both combo boxes share one listener, so changing either one rebuilds the panel from
			// the current pair.
			lstSelectionClasse.addActionListener(listenerListeDeroulante);
			lstSelectionCategorie.addActionListener(listenerListeDeroulante);
		}
	}
	
	public class creationPdtListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// A wait cursor is shown while the overview grid is built, which happens synchronously
			// on the event thread.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The overview is built for whatever text is selected, including the placeholder.
			changerPanel(new PanneauApercuPdtGrid(lstSelectionClasse.getSelectedItem().toString()));
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// Export becomes available only once an overview is on screen.
			btnExportPdf.setVisible(true);
		}
	}

	public class listeDeroulanteListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The placeholder means no class has been chosen, so a message is shown and the view
			// is blanked.
			if (lstSelectionClasse.getSelectedItem().toString() == "Choisissez une classe ..."){
				JOptionPane.showMessageDialog(null, "Merci de choisir une classe dans la liste déroulante ...");
				changerPanel(new JPanel());
			} else {
				try {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// E.g. "CM1" with "Toutes les catégories" builds the work panel for every category
				// of that class.
				changerPanel(new PanneauGestionTravaux(lstSelectionClasse.getSelectedItem().toString(), lstSelectionCategorie.getSelectedItem().toString()));
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// The view is no longer an overview, so export is hidden again.
				btnExportPdf.setVisible(false);
				} catch(NullPointerException nulle) {
					
				}
			}
		}
	}
	
	public class retourAccueilListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
					// Returns to the explanations panel and resets the toolbar the same way the
					// other navigation buttons do.
					changerPanel(new PanneauExplications());
					try {
					btnCreationPdt.setVisible(false);
					lstSelectionClasse.setVisible(false);
					lstSelectionCategorie.setVisible(false);
					btnExportPdf.setVisible(false);

					lstSelectionClasse.removeActionListener(listenerListeDeroulante);
				    lstSelectionCategorie.removeActionListener(listenerListeDeroulante);
					barreIcones.repaint();
					} catch(NullPointerException nulle) {
						
					}
		}
	}

}
