/*
 * Listens for selection changes in a file chooser, rebuilds a thumbnail of the newly selected
 * image with DialogueCreerAtelier.scaleImage and repaints it centred in its own area.
 */
package fr.dortenex.outils;

import fr.dortenex.vue.DialogueCreerAtelier;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * Accessoire d'un sélecteur de fichiers : affiche en petit l'image du fichier sélectionné.
 */
public class ApercuImage extends JComponent implements PropertyChangeListener {

	private static final long serialVersionUID = 20190127L;
	private static final int TAILLE_APERCU = 100;
	private Image miniature;

	public ApercuImage() {
		// Leaves a 5-pixel margin around the 100-pixel thumbnail, giving a 110 by 110 preferred
		// size.
		setPreferredSize(new Dimension(TAILLE_APERCU + 10, TAILLE_APERCU + 10));
	}

	@Override
	public void propertyChange(PropertyChangeEvent evenement) {
		if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(evenement.getPropertyName())) {
			// Cleared first so that a deselected or non-image file leaves the preview blank
			// instead of showing the previous thumbnail.
			miniature = null;
			File fichierSelectionne = (File) evenement.getNewValue();
			if (fichierSelectionne != null) {
				ImageIcon image = new ImageIcon(fichierSelectionne.getPath());
				// Un fichier qui n'est pas une image n'a pas de largeur : rien n'est affiché
				if (image.getIconWidth() > 0) {
					miniature = DialogueCreerAtelier.scaleImage(image.getImage(), TAILLE_APERCU);
				}
			}
			repaint();
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (miniature != null) {
			// Centres the thumbnail: in a 110-pixel-wide area, a 100-pixel-wide thumbnail starts
			// at x = (110 - 100) / 2 = 5.
			int x = (getWidth() - miniature.getWidth(null)) / 2;
			int y = (getHeight() - miniature.getHeight(null)) / 2;
			g.drawImage(miniature, x, y, null);
		}
	}
}
