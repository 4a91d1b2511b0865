package fr.dortenex.vue;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 
 * Cette classe présente le message d'accueil et quelques conseils d'utilisation<br>
 * de l'application.<br>
 *
 */
public class PanneauExplications extends JPanel
{
	
/** Variables liées au panneau d'explications générales */
// Variable pour le serialVersionUID
private static final long serialVersionUID = 20181203L;

// Panneau principal contenant le texte des explications
private JPanel pnlExplications = new JPanel();

// Labels d'informations à destination de l'utilisateur
private JLabel lblBienvenue = new JLabel();
private JLabel lblTitre = new JLabel(); 



	/** CONSTRUCTEUR */
	public PanneauExplications() {
		
		// On paramètre le panneau des explications générales
		// On crée la grille du panneau
		GridBagConstraints grillePanneauExplication = new GridBagConstraints();
		// On définit le layout de la grille
		pnlExplications.setLayout(new GridBagLayout());
		
		// On crée les Labels
		grillePanneauExplication.insets = new Insets(50,10,0,0);
		// The top inset of 50 separates the greeting from the panel's top edge. gridy 0 places it
		// first in the column.
		grillePanneauExplication.gridy = 0;
		grillePanneauExplication.gridx = 0;
		grillePanneauExplication.gridwidth = 1;
		// HTML lets the label break across several lines and centre them, which a plain JLabel
		// cannot do.
		lblBienvenue.setText("<html><div align='center'>BIENVENUE !" +
							 "<br><font color = 'red' size = 5>Avant la première utilisation, il est conseillé de :" +
							 "<br>1. Fermer cette application" +
							 "<br>2. Créer un dossier spécifique pour les plans de travail" +
							 "<br>3. Déposer le fichier 'TamePDT-<i>NuméroVersion</i>.jar' dans ce dernier" +
							 "<br>4. Utiliser l'application sans limite !</div></html>");
		// Size 40 applies to the text outside the font tags, that is the greeting line. The size 5
		// tags set the advice lines.
		lblBienvenue.setFont(new Font("", Font.PLAIN, 40));
		pnlExplications.add(lblBienvenue, grillePanneauExplication);
		// The second label goes in the row just below the first, in the same single column.
		grillePanneauExplication.gridy++;
		grillePanneauExplication.gridx = 0;
		grillePanneauExplication.gridwidth = 1;
		lblTitre.setText("<html><center><font color = 'blue' size = 5><b>BON À SAVOIR</b></font></center>" +
							 "<br><font size = 5>· Pour connaitre la fonction de chaque bouton, laisser la souris immobile dessus." + 
							 "<br>Des précisions apparaitront..." +
							 "<br><br>· Lorsqu'il n'y a pas de bouton Enregistrer, la sauvegarde est automatique.</font></html>");
		pnlExplications.add(lblTitre, grillePanneauExplication);
		
		// On ajoute ce panneau à la classe
		add(pnlExplications);

	}

}
