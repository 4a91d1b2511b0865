/*
 * Opens the application's main window, holding a shared database connection and the working
 * directory path, and swaps the central panel in response to named property-change events fired by
 * the panels. The constructor shows a PanneauAccueil. Every panel installed through
 * setNouveauPanel gets the same listener, so navigation continues from one panel to the next. The
 * event named btnConnecter instead opens a FenetreGestionEnseignant and disposes of this window.
 */
package fr.dortenex.vue;

import fr.dortenex.outils.DortenexConnexion;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Point d'entrée du logiciel TaméPDT<br>
 * Affiche le panneau d'accueil
 *
 */
public class FenetrePrincipale extends JFrame {
	private static final long serialVersionUID = 20181203L;
	/**
	 * Obtained once when the class is loaded; being public and static, any class can reach it as
	 * FenetrePrincipale.conn.
	 */
	public static final Connection conn = DortenexConnexion.getInstance();
	private JPanel panelDepart = new JPanel();
	/**
	 * Working directory of the JVM; PanneauAccueil scans it for a leftover ASupprimer.jar after an
	 * update.
	 */
	public static String adresseExecution = System.getProperty("user.dir");
	
	/**
	 * Construit une fenêtre ayant comme point de départ {@link PanneauAccueil}
	 */
	public FenetrePrincipale() {
		super();
		setTitle("TaméPDT : Plans de Travail Individualisés");
		setSize(950,600); 
		// A null argument centres the window on the screen.
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setIconImage(Toolkit.getDefaultToolkit().getImage("src/imagesdanspdt/iconeApplication.png"));
		
		panelDepart = new PanneauAccueil();
		getContentPane().add(panelDepart, BorderLayout.CENTER);
		ajouterListenerPanel(panelDepart);		
		setVisible(true);		
		
	}
	
	/**
	 * Ajoute un écouteur {@link PropertyChangeListener} à un panel
	 * @param _panel où va être ajouté l'écouteur
	 */
	public void ajouterListenerPanel(JPanel _panel) {
		_panel.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {		
				// PanneauAccueil fires two of these names, btnInscription and btnDejaInscrit; any
				// unmatched name is ignored.
				if (event.getPropertyName().equals("btnDejaInscrit")) {
			      			setNouveauPanel(new PanneauDejaInscrit());
			      			setIconImage(Toolkit.getDefaultToolkit().getImage("src/imagesdanspdt/iconeApplication.png"));
			     		} else if (event.getPropertyName().equals("btnRetourAccueil")) {
			      			setNouveauPanel(new PanneauAccueil());
			      			setIconImage(Toolkit.getDefaultToolkit().getImage("src/imagesdanspdt/iconeApplication.png"));
			     		} else if (event.getPropertyName().equals("btnInscription")) {
			      			setNouveauPanel(new PanneauInscription());
			      			setIconImage(Toolkit.getDefaultToolkit().getImage("src/imagesdanspdt/iconeApplication.png"));			      
			     		} else if (event.getPropertyName().equals("btnConnecter")) { 	
			     			FenetreGestionEnseignant fenetreEnseignants = new FenetreGestionEnseignant();
			     			fenetreEnseignants.setIconImage(Toolkit.getDefaultToolkit().getImage("src/imagesdanspdt/iconeApplication.png"));			    
			     			// The window is disposed rather than exiting, so the JVM keeps running
			     			// for the new window.
			     			dispose(); 			 
			     		}
			    	}
			  	});
	}

	/**
	 * Remplace le panel affiché actuellement par un autre
	 * @param _nouveauPanel à afficher
	 */
	public void setNouveauPanel(JPanel _nouveauPanel) {
		panelDepart = _nouveauPanel;
		// The listener is attached before the swap so the new panel's events keep driving
		// navigation.
		ajouterListenerPanel(panelDepart);
		// removeAll drops the previous panel; revalidate then lays out the newly added one.
		getContentPane().removeAll();
		getContentPane().add(panelDepart, BorderLayout.CENTER);
		getContentPane().revalidate();
	}
	
	public static void main(String[] args) {
		FenetrePrincipale fenetre = new FenetrePrincipale();
		fenetre.setIconImage(Toolkit.getDefaultToolkit().getImage("src/imagesdanspdt/iconeApplication.png"));
		}
}
