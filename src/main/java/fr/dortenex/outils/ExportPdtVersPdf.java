package fr.dortenex.outils;

import fr.dortenex.objets.Eleve;
import fr.dortenex.vue.FenetreGestionEnseignant;
import fr.dortenex.vue.FenetrePrincipale;
import fr.dortenex.vue.PanneauApercuPdtGrid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Écouteur du bouton d'export : écrit dans un fichier PDF les plans de travail préparés par {@link PanneauApercuPdtGrid},
 * une page par élève avec la période, son nom, sa classe, puis le nom et l'image de chacun de ses ateliers.
 */
public class ExportPdtVersPdf implements ActionListener {

	/**
	 * Fonts are built once per listener and reused for every page.
	 */
	private Font policeTitre = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 18);
	private Font policeEleve = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 14);

	@Override
	public void actionPerformed(ActionEvent evenement) {
		// Sans classe choisie, ou pour une classe sans élève, l'aperçu est vide : aucun fichier n'est écrit
		if (PanneauApercuPdtGrid.listeElevesPourPdf.isEmpty()) {
			JOptionPane.showMessageDialog(null, "Il n'y a aucun plan de travail à exporter.\nMerci de choisir une classe qui a des élèves.", "Export PDF", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		String du = PanneauApercuPdtGrid.txtDu.getText();
		String au = PanneauApercuPdtGrid.txtAu.getText();
		// Les barres obliques des dates (et d'une classe comme CE1/CE2) ne peuvent pas figurer dans un nom de fichier
		String nomFichier = ("PlansDeTravail-" + PanneauApercuPdtGrid.nomClassePourPdf + "-" + du).replaceAll("[/\\\\]", "-") + ".pdf";
		// Exporting the same class with the same start again replaces the previous file.
		File fichierPdf = new File(FenetreGestionEnseignant.adresseExecution, nomFichier);

		System.out.println("ExportPdtVersPdf : Export des plans de travail vers " + fichierPdf);

		Document document = new Document(PageSize.A4);
		// document.close() runs inside the block, before the stream is closed, so the PDF is
		// complete when the file is closed.
		try (FileOutputStream fluxPdf = new FileOutputStream(fichierPdf)) {
			PdfWriter.getInstance(document, fluxPdf);
			document.open();
			for (Eleve eleve : PanneauApercuPdtGrid.listeElevesPourPdf) {
				document.add(new Paragraph("Plan de travail du " + du + " au " + au, policeTitre));
				document.add(new Paragraph(eleve.getPrenomEleve() + " " + eleve.getNomEleve() + " - " + PanneauApercuPdtGrid.nomClassePourPdf, policeEleve));

				// Une case par atelier, dans l'ordre des catégories de l'aperçu
				PdfPTable tableauAteliers = new PdfPTable(Math.max(1, eleve.getAteliersEleve().size()));
				tableauAteliers.setSpacingBefore(20);
				for (String nomAtelier : eleve.getAteliersEleve()) {
					tableauAteliers.addCell(celluleAtelier(nomAtelier));
				}
				document.add(tableauAteliers);
				// One page per student, started after each table.
				document.newPage();
			}
			document.close();
			JOptionPane.showMessageDialog(null, "Les plans de travail sont enregistrés dans le fichier " + nomFichier, "Export PDF", JOptionPane.INFORMATION_MESSAGE);
		} catch (DocumentException | IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "L'export des plans de travail a échoué.", "Export PDF", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Case d'un atelier : son nom saisi et son image. Une entrée vide ou "Pas d'atelier" donne une case vide.
	 * @param nomAtelier le nom de l'atelier, ou son nom saisi (les espaces sont retirés comme dans l'aperçu)
	 */
	private PdfPCell celluleAtelier(String nomAtelier) throws DocumentException, IOException {
		PdfPCell cellule = new PdfPCell();
		// 140 points leaves room for the name above an image scaled to at most 100 by 100.
		cellule.setMinimumHeight(140);
		if (nomAtelier.isEmpty() || nomAtelier.equals("Pas d'atelier")) {
			return cellule;
		}
		try {
			PreparedStatement requeteAtelier = FenetrePrincipale.conn.prepareStatement("SELECT nomateliersaisi, adresseimageatelier FROM "
					+ FenetreGestionEnseignant.nomTableListeAteliers + " WHERE nomatelier = ?");
			requeteAtelier.setString(1, nomAtelier.replace(" ", ""));
			ResultSet resultatAtelier = requeteAtelier.executeQuery();
			// A name with no matching row gives an empty cell.
			if (resultatAtelier.next()) {
				cellule.addElement(new Paragraph(resultatAtelier.getString("nomateliersaisi")));
				// Un atelier sans image porte l'adresse "Sans image"
				String adresseImage = resultatAtelier.getString("adresseimageatelier");
				// Only an existing file is loaded: "Sans image" or a moved image gives a cell with
				// the name only.
				if (new File(adresseImage).isFile()) {
					Image imageAtelier = Image.getInstance(adresseImage);
					imageAtelier.scaleToFit(100, 100);
					cellule.addElement(imageAtelier);
				}
			}
		} catch (SQLException e) {
			// A query error leaves this cell empty and the export goes on.
			e.printStackTrace();
		}
		return cellule;
	}
}
