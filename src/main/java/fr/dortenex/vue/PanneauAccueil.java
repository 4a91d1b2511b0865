/*
 * Builds the welcome panel with a banner, buttons to register, log in as already registered, or
 * download the PDF tutorial or an update, and a licence image that opens the Creative Commons
 * page. While building, it asks ComparaisonVersions whether to show the update button. It also
 * deletes ASupprimer.jar if found in the working directory and announces a successful update. The
 * registration buttons do not change screens themselves; they fire property-change events through
 * a private PropertyChangeSupport, which the overridden listener methods feed, so a listener such
 * as FenetrePrincipale's receives these named events.
 */
package fr.dortenex.vue;

import fr.dortenex.outils.BarreProgression;
import fr.dortenex.outils.ComparaisonVersions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panneau d'accueil de la fenêtre
 * 
 *
 */
public class PanneauAccueil extends JPanel {	
	private static final long serialVersionUID = 20181203L;
	private URL urlImgAccueil = getClass().getResource("/imagesdanspdt/imageAccueil.jpg");
	private URL urlIconePdf = getClass().getResource("/imagesdanspdt/iconePdf.png");
	private URL urlImgLicence = getClass().getResource("/imagesdanspdt/licenceCC-BY-NC-SA.png");
	private JLabel imgAccueil = new JLabel(new ImageIcon(urlImgAccueil));
	private JLabel imgLicence = new JLabel(new ImageIcon(urlImgLicence));
	private ImageIcon iconePdf = new ImageIcon(urlIconePdf);
	private JButton btnDejaInscrit = new JButton("Déjà inscrit⋅e");
	private JButton btnInscription = new JButton("Pas encore inscrit⋅e");
	private JButton btnMAJ = new JButton("Mettre à jour");
	private JButton btnTelTuto = new JButton(iconePdf);
	private JLabel lblMiseAJour = new JLabel();
	/**
	 * Holds the listeners registered through the overridden methods below and fires the button
	 * events to them.
	 */
	private PropertyChangeSupport changeSupport; 

	/**
	 * Constructeur comprenant un BorderLayout
	 */
	public PanneauAccueil() {
		setLayout(new BorderLayout());
		
		// A NullPointerException from the version check leaves the update button hidden instead of
		// aborting the panel's construction.
		try {
			ComparaisonVersions comparaisonVersions = new ComparaisonVersions();
			btnMAJ.setVisible(comparaisonVersions.boutonMAJ());
		}catch(NullPointerException ex) {
			ex.printStackTrace();
			btnMAJ.setVisible(false);
		}
		
		
		
		// One constraints object is reused for every cell, so fields not reset before an add, such
		// as insets, carry over from the previous add.
		GridBagConstraints grillePanneauAccueil = new GridBagConstraints();
		
		// suppression de l'ancienne version laissée après une mise à jour
		File repertoire = new File(FenetrePrincipale.adresseExecution);
		// list() returns null when the path is not a readable directory, hence the check before
		// looping.
		String[] liste = repertoire.list();
		if (liste != null) {
			for (int i=0; i < liste.length; i++) {
				if(liste[i].equals("ASupprimer.jar")) {
					File fichierASupprimer = new File(liste[i]);
					fichierASupprimer.delete();
					// The label starts empty, so text appears only after this deletion.
					lblMiseAJour.setForeground(Color.GREEN);
					lblMiseAJour.setText("MISE À JOUR RÉUSSIE !");
					lblMiseAJour.setVisible(true);
				}
			}
		}
			
		JPanel panneauZoneSaisie = new JPanel();
		panneauZoneSaisie.setLayout(new GridBagLayout());
		
		grillePanneauAccueil.gridy = 0;  
		grillePanneauAccueil.gridx = 0;
		// The banner spans five columns across the top row.
		grillePanneauAccueil.gridwidth = 5;
		panneauZoneSaisie.add(imgAccueil, grillePanneauAccueil);
		
		grillePanneauAccueil.gridy = 1;  
		grillePanneauAccueil.gridx = 1;
		grillePanneauAccueil.gridwidth = 1;
		btnTelTuto.setPreferredSize(new Dimension(55, 55));
		panneauZoneSaisie.add(btnTelTuto, grillePanneauAccueil);
		btnTelTuto.setToolTipText("<html>Télécharger le tutoriel en PDF</html>"); 
		
		grillePanneauAccueil.gridy = 1;  
		grillePanneauAccueil.gridx = 2;
		grillePanneauAccueil.gridwidth = 1;
		// A left inset of 200 pixels separates the registration button from the tutorial button.
		grillePanneauAccueil.insets = new Insets(5,200,5,50);
		panneauZoneSaisie.add(btnInscription, grillePanneauAccueil);
		
		grillePanneauAccueil.gridy = 1;  
		grillePanneauAccueil.gridx = 3;
		grillePanneauAccueil.gridwidth = 1;
		grillePanneauAccueil.insets = new Insets(5,0,5,0);
		panneauZoneSaisie.add(btnDejaInscrit, grillePanneauAccueil);
		
		grillePanneauAccueil.gridy = 1;  
		grillePanneauAccueil.gridx = 4;
		grillePanneauAccueil.gridwidth = 1;
		grillePanneauAccueil.insets = new Insets(5,0,5,0);
		panneauZoneSaisie.add(btnMAJ, grillePanneauAccueil);
		// The update button and the label share the cell at row 1, column 4.
		panneauZoneSaisie.add(lblMiseAJour, grillePanneauAccueil);
		
		grillePanneauAccueil.gridy = 2;  
		grillePanneauAccueil.gridx = 1;
		grillePanneauAccueil.gridwidth = 5;
		// A top inset of 100 pixels pushes the licence image well below the buttons.
		grillePanneauAccueil.insets = new Insets(100,0,0,0);
		panneauZoneSaisie.add(imgLicence, grillePanneauAccueil);				
		imgLicence.setToolTipText("<html>Voir les termes de la licence</html>"); 
		
		add(panneauZoneSaisie, BorderLayout.CENTER);
		
		changeSupport = new PropertyChangeSupport(this);
		
		//écouteurs
		btnTelTuto.addActionListener (new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("PanneauAccueil 159 : Téléchargement tuto en cours...");
				// Downloads from ComparaisonVersions.adresseTelechargement plus the file name,
				// saved locally as tutoriel-TamePDT.pdf; the third argument is false here and true
				// for the update.
				new BarreProgression(ComparaisonVersions.adresseTelechargement + "tutoriel-TamePDT.pdf", "tutoriel-TamePDT.pdf",false);
			}
		});
		
		btnInscription.addActionListener (new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// PropertyChangeSupport fires only when old and new values differ, so the
				// false/true pair reaches listeners on every click.
				changeSupport.firePropertyChange("btnInscription", false, true);
			}
		});
				
		btnDejaInscrit.addActionListener (new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				changeSupport.firePropertyChange("btnDejaInscrit", false, true);
			}
		});
		
		btnMAJ.addActionListener (new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("PanneauAccueil 185 : Téléchargement MAJ en cours...");
				// The jar name is derived from derniereVersionLogiciel: a version string v gives
				// the URL adresseTelechargement + v + ".jar" and the local file v.jar.
				new BarreProgression(ComparaisonVersions.adresseTelechargement+ComparaisonVersions.derniereVersionLogiciel+".jar", ComparaisonVersions.derniereVersionLogiciel+".jar",true);
				
			}
		});
		
		// The hand cursor marks the licence image as clickable.
		imgLicence.setCursor(new Cursor(Cursor.HAND_CURSOR));
		imgLicence.addMouseListener (new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					// Opens the licence page in the default browser; a syntax or I/O error is
					// caught and the click then does nothing.
					Desktop.getDesktop().browse(new URI("https://creativecommons.org/licenses/by-nc-sa/4.0/deed.fr"));
				} catch (URISyntaxException | IOException e1) {
	            }
			}

			@Override
			public void mouseEntered(MouseEvent e) {}

			@Override
			public void mouseExited(MouseEvent e) {}

			@Override
			public void mousePressed(MouseEvent e) {}

			@Override
			public void mouseReleased(MouseEvent e) {}
			
		});
		
	}
	

	//Ajout des écouteur pour les boutons
	@Override
	public synchronized void addPropertyChangeListener(PropertyChangeListener _listener) {
		// Registrations go to changeSupport instead of JComponent's own support, so listeners
		// receive the button events fired above.
		changeSupport.addPropertyChangeListener(_listener);		
	}

	@Override
	public synchronized void removePropertyChangeListener(PropertyChangeListener _listener) {
		// Removal goes to the same support that registration uses.
		changeSupport.removePropertyChangeListener(_listener);
	}

}
