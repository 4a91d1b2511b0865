package fr.dortenex.vue;

import fr.dortenex.dao.DAO;
import fr.dortenex.dao.DAOFactory;
import fr.dortenex.objets.Atelier;
import fr.dortenex.objets.Categorie;
import fr.dortenex.outils.ApercuImage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

public class DialogueCreerAtelier extends JDialog{

	private static final long serialVersionUID = 20190127L;

	private Atelier nouvelAtelier = new Atelier();
	private ArrayList<Atelier> listeAteliersBDD = new ArrayList<>();
	
	// Variables Fenetre du parent
	private String nomCategorie;
	private String nomAtelierSaisiAModifier;
	private String nomAtelierAModifier;
	private String titreBoiteDlg; // utilisé pour définir si l'utilisateur modifie ou ajoute un atelier.
	private int nbMaxElevesAtelierAModifier;
	private int rangAtelierAModifier;
	public boolean envoyerDonneesAtelier; // Pour savoir si l'enseignant a cliqué sur Enregistrer.
	 
	// Variables dialogue
	private String identiteEnseignant = FenetreGestionEnseignant.identiteEnseignant;
	private String nomAtelierSansEspace;
	public String nomAtelierSaisi;
	
	// Déclaration variables label
	private JLabel lblNomAtelier = new JLabel("Nom de l'atelier : ");
	private JLabel lblAdresseImage = new JLabel("Image : ");
	private JLabel lblImgAtelier = new JLabel();
	private JLabel lblErreurDoublonAtelier = new JLabel();
	private JLabel lblCategories = new JLabel("Catégorie : ");
	private JLabel lblRangAtelier = new JLabel("Rang de l'atelier dans la progression : ");
	private JLabel lblNbMaxElevesAtelier = new JLabel("Élèves en simultané sur l'atelier : ");
	
	//Déclaration boutons
	private JButton btnValider = new JButton("Enregistrer");
	private JButton btnAnnuler = new JButton("Annuler");
	private JButton btnParcourir = new JButton("Parcourir ...");
	
	// Variables avec listes déroulantes
	private JComboBox<String> lstCategories = new JComboBox<String>();
	
	// Variables avec zone de saisie
	private JTextField txtNomAtelier = new JTextField();
	private JFormattedTextField txtNbMaxElevesAtelier = new JFormattedTextField(NumberFormat.getIntegerInstance());
	private JFormattedTextField txtRangAtelier = new JFormattedTextField(NumberFormat.getIntegerInstance());
	
	// Variables point interrogation
	URL urlPointInterrogation = this.getClass().getResource("/imagesdanspdt/iconePointInterrogation.png");
	private ImageIcon imgPointInterrogation = new ImageIcon(urlPointInterrogation);
	private JLabel lblImgPointInterrogation;
	
	// Variables image
	private String adresseFichierImage;  
	private ImageIcon imgAtelier;
	public static Path cheminFichierDestination;  // Chemin de l'image de l'atelier à enregistrer dans la BDD.
	
	private int doublonNomAtelier = 0;
		
	//Constructeur
	public DialogueCreerAtelier(JFrame parent, String title, boolean modal, String nomCategorieRecue, String nomAtelierSaisiRecu, String nomAtelierRecu, String adresseImageRecue, int nbMaxElevesRecu, int rangAtelierRecu) {
		super(parent, title, modal);
	    
		setSize(700, 500);
		setLocationRelativeTo(null);
		setResizable(false);
		
		
		// on récupère les données du panneau qui envoie celle-ci
		nomCategorie = nomCategorieRecue;
		nomAtelierSaisiAModifier = nomAtelierSaisiRecu;
		nomAtelierAModifier = nomAtelierRecu;
		nbMaxElevesAtelierAModifier = nbMaxElevesRecu;
		rangAtelierAModifier = rangAtelierRecu;
		adresseFichierImage = adresseImageRecue;
		titreBoiteDlg = title;
		
		AjouterComposants();
		
		// The dialog is built completely before being shown; when modal, this call blocks until
		// the dialog is hidden.
		setVisible(true);

	}

	
	public void AjouterComposants() {
		GridBagConstraints grilleBoiteDialogue = new GridBagConstraints();
	    setLayout(new GridBagLayout());
			
		// Ajout label
		grilleBoiteDialogue.insets  = new Insets(5,5,5,0);

		// The question-mark icon is reduced to 20 pixels on its longer side and shared by both
		// help labels.
		Image zoom = scaleImage(imgPointInterrogation.getImage(), 20);
	    Icon iconScaled = new ImageIcon(zoom);
	    
		/* LIGNE 1 */
		grilleBoiteDialogue.gridx = 0;
		grilleBoiteDialogue.gridy = 0;
		add(lblNomAtelier, grilleBoiteDialogue);
			
		grilleBoiteDialogue.gridx = 1;
		txtNomAtelier.setText(nomAtelierSaisiAModifier);
		txtNomAtelier.setPreferredSize(new Dimension(100, 20));
		add(txtNomAtelier, grilleBoiteDialogue);


		/* LIGNE 2 */
		grilleBoiteDialogue.gridx = 0;
		grilleBoiteDialogue.gridy = 1;
		// The error label spans the two columns so long messages stay on one row.
		grilleBoiteDialogue.gridwidth = 2;
		add(lblErreurDoublonAtelier, grilleBoiteDialogue);		
						

		/* LIGNE 3*/
		// Afficher le nombre d'élèves en simultané sur l'atelier.		
		grilleBoiteDialogue.gridx = 0;
		grilleBoiteDialogue.gridy = 2;
		grilleBoiteDialogue.gridwidth = 1;
		add(lblNbMaxElevesAtelier, grilleBoiteDialogue);
	
		grilleBoiteDialogue.gridx = 1;
		txtNbMaxElevesAtelier.setPreferredSize(new Dimension(100, 20));
		// Zero means no value was received, so the default of five students is shown instead.
		if (nbMaxElevesAtelierAModifier != 0){
			txtNbMaxElevesAtelier.setValue(nbMaxElevesAtelierAModifier);		
		}
		else {
			txtNbMaxElevesAtelier.setValue(5); // Par défaut, sur un atelier 5 élèves peuvent être inscrits.
		}
		
		add(txtNbMaxElevesAtelier, grilleBoiteDialogue);
		
		// Ajout point interrogation pour le nombre d'élèves en simultané sur un atelier
		grilleBoiteDialogue.gridx = 2;
	    lblImgPointInterrogation = new JLabel(iconScaled);
	    lblImgPointInterrogation.setToolTipText("<html>Définir le nombre d'élèves qui pourra avoir le même atelier<br>dans le plan de travail.</html>");
	    add(lblImgPointInterrogation, grilleBoiteDialogue);
		
		
		/* LIGNE 4 */
		// Afficher le rang de l'atelier à effectuer dans la progression dans l'atelier (si rang spécifique)
		grilleBoiteDialogue.gridx = 0;
		grilleBoiteDialogue.gridy = 3;
		add(lblRangAtelier, grilleBoiteDialogue);

		grilleBoiteDialogue.gridx = 1;
		// Rank 0 means the atelier is not part of any progression; equal ranks share a place.
		txtRangAtelier.setValue(rangAtelierAModifier);
		txtRangAtelier.setPreferredSize(new Dimension(100, 20));
		add(txtRangAtelier, grilleBoiteDialogue);
		
		// Ajout point interrogation pour le rang de l'atelier à effectuer dans la progression dans l'atelier (si rang spécifique)
		grilleBoiteDialogue.gridx = 2;
	    lblImgPointInterrogation = new JLabel(iconScaled);
	    lblImgPointInterrogation.setToolTipText("<html>Pour créer une progression dans les ateliers, saisir un numéro pour l'atelier à partir de 1.<br>Si les ateliers ont la même place dans la progression, saisir le même numéro.<br>S'il n'y a pas de progression dans les ateliers, saisir 0.</html>");
	    add(lblImgPointInterrogation, grilleBoiteDialogue);
		
		/* LIGNE 5 */
		grilleBoiteDialogue.gridx = 0;
		grilleBoiteDialogue.gridy = 4;
		add(lblCategories, grilleBoiteDialogue);		
		
		grilleBoiteDialogue.gridx = 1;
		DAO<Categorie> categorieDAO = DAOFactory.getCategorieDAO();
		ArrayList<Categorie> arrayCategorie = categorieDAO.trouverListeObjetsUnCritere(identiteEnseignant);

		// With no category given, the first entry is a prompt; the loop then adds every category
		// of the teacher.
		if (nomCategorie == null){ // Si la catégorie n'a pas été choisie.
			lstCategories.addItem("Choisissez une catégorie ...");
		}
		else { // Sinon, ajouter en priorité la catégorie dans la liste déroulante.
			lstCategories.addItem(nomCategorie);
		}
		// Pour afficher la liste des catégories (sauf la catégorie déjà sélectionnée de l'enseignant)
		for (int numCategorie = 0; numCategorie < arrayCategorie.size(); numCategorie++){
			// The category already placed first is skipped so it is not listed twice.
			if (!arrayCategorie.get(numCategorie).getNomCategorie().equals(nomCategorie)){ 
				lstCategories.addItem(arrayCategorie.get(numCategorie).getNomCategorie());
			}
		}
		
		add(lstCategories, grilleBoiteDialogue);
		
		/* LIGNE 6 */
		grilleBoiteDialogue.gridx = 0;
		grilleBoiteDialogue.gridy = 5;
		add(lblAdresseImage, grilleBoiteDialogue);		

		grilleBoiteDialogue.gridx = 1;
		add(btnParcourir, grilleBoiteDialogue);
		
		/* LIGNE 7 */
		grilleBoiteDialogue.gridx = 0;
		grilleBoiteDialogue.gridy = 6;
		grilleBoiteDialogue.gridwidth = 2;
		
		// adresseImageRecue must not be null here, or equals throws before the dialog is shown.
		if (!adresseFichierImage.equals("")){ // Afficher l'image de l'atelier si celle-ci existe...
			imgAtelier = new ImageIcon (new ImageIcon(adresseFichierImage).getImage().getScaledInstance(50, 50, Image.SCALE_DEFAULT)); // On donne une taille à l'image
			lblImgAtelier.setIcon(imgAtelier);
		}
		add(lblImgAtelier, grilleBoiteDialogue);
		
		
		/* LIGNE 8 */
		grilleBoiteDialogue.gridx = 0;
		grilleBoiteDialogue.gridy = 7;
		grilleBoiteDialogue.insets  = new Insets(5,0,5,75);
		add(btnValider, grilleBoiteDialogue);
		
		grilleBoiteDialogue.gridx = 1;
		grilleBoiteDialogue.insets  = new Insets(5,75,5,0);
		add(btnAnnuler, grilleBoiteDialogue);
		
		// Action sur bouton 'Parcourir' pour choisir l'image à l'atelier.
		btnParcourir.addActionListener(new ActionListener() { 
			@Override
			public void actionPerformed(ActionEvent arg0) {
				File dossierSelectionImage = null;
				// The shared last import path is compared by reference with "", so only the
				// literal empty string selects the system default folder.
				if (PanneauGestionAteliers.adresseImportImages == ""){ // si aucun chemin d'import d'images n'est encore connu
					// Récupérer le dossier par défaut du système, et y ouvrir la boîte de dialogue pour aller chercher l'image de l'atelier.
					FileSystemView vueSysteme = FileSystemView.getFileSystemView();
					dossierSelectionImage = vueSysteme.getDefaultDirectory();
				}
				else { // Sinon, on utilise le dernier chemin d'import d'images.
					try {
						dossierSelectionImage = new File(PanneauGestionAteliers.adresseImportImages).getCanonicalFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}	
					    
			    final JFileChooser dialogueChoixFichier = new JFileChooser(dossierSelectionImage);

				ApercuImage preview = new ApercuImage();
			    dialogueChoixFichier.setAccessory(preview);
			    dialogueChoixFichier.addPropertyChangeListener(preview);
				
			    int retourneBoutonClic = dialogueChoixFichier.showOpenDialog(null);
			
				// Seul un fichier validé est lu ; l'aperçu ci-dessous est ensuite refait à partir
				// d'adresseFichierImage, même quand l'utilisateur annule.
				if (retourneBoutonClic == JFileChooser.APPROVE_OPTION){
				    adresseFichierImage = dialogueChoixFichier.getSelectedFile().toString();
				    // The chosen file path is stored for the whole application, so the next dialog
				    // opens in the same place.
				    PanneauGestionAteliers.adresseImportImages = Paths.get(adresseFichierImage).toString();
								    
				}
				
				imgAtelier = new ImageIcon (new ImageIcon(adresseFichierImage).getImage().getScaledInstance(50, 50, Image.SCALE_DEFAULT)); // On donne une taille à l'image
				lblImgAtelier.setIcon(imgAtelier);
			}
		});
		
			
		//Action sur bouton 'Annuler'
		btnAnnuler.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				// Both titles are compared with ==, which relies on the caller passing the same
				// string literal; any other string for the add title is treated as a modification.
				if (titreBoiteDlg == "Ajouter un atelier"){ // Si l'utilisateur clique sur "Ajouter un atelier"
					// An Atelier with empty name and null image signals to the caller that nothing
					// was added.
					nouvelAtelier = new Atelier("", "", null, null, 0 , 0, "" ); // envoie rien dans l'objet.
					setVisible(false);
				}
			    // Si l'utilisateur clique sur "Modifier un atelier", rien ne bouge sauf si l'utilisateur a sélectionné une nouvelle image; on prend celle-ci à la place.	
				else { 
					if (adresseFichierImage != null){
						// On cancel in modification mode an Atelier is still built from the
						// current field values; parseInt fails if a field holds a grouped number
						// such as "1 000" from the locale format.
						nouvelAtelier = new Atelier(nomCategorie, nomAtelierAModifier, adresseFichierImage, new ImageIcon (adresseFichierImage), Integer.parseInt(txtRangAtelier.getText()) , Integer.parseInt(txtNbMaxElevesAtelier.getText()), txtNomAtelier.getText());
					}
					else {
						nouvelAtelier = new Atelier(nomCategorie, nomAtelierAModifier, "Sans image", Integer.parseInt(txtRangAtelier.getText()) , Integer.parseInt(txtNbMaxElevesAtelier.getText()), txtNomAtelier.getText());
					}

					setVisible(false);
				}
			}
		});
		
		// Action sur bouton 'Valider'
		btnValider.addActionListener(new ActionListener(){
			
			@Override
			public void actionPerformed(ActionEvent arg0)
			{			
			//Si l'utilisateur clique sur "Ajouter un atelier"
				if (titreBoiteDlg == "Ajouter un atelier"){
					// Rechercher si le nom d'atelier saisi existe déjà.
					doublonNomAtelier = 0;
					DAO<Atelier> atelierDAO = DAOFactory.getAtelierDAO();
					listeAteliersBDD = atelierDAO.trouverListeObjets();
					// A partir du moment où le nom de l'atelier n'est pas vide:
					if (!txtNomAtelier.getText().equals("")) {
						nomAtelierSansEspace = txtNomAtelier.getText().replace(" ", ""); // On enlève les espaces dans le nom de l'atelier pour savoir s'il est égal à un nom d'atelier déjà existant.
						for (Atelier atelierDansBDD : listeAteliersBDD){
							// Names are compared case-insensitively after spaces are stripped from
							// the typed name only, so "Mon Atelier" matches a stored "monatelier";
							// one match is enough, hence the break.
							if (atelierDansBDD.getNomAtelier().toLowerCase().equals(nomAtelierSansEspace.toLowerCase())){
								doublonNomAtelier++;
								break;
							}
						}
						if (doublonNomAtelier != 0) { // Si le nom saisi est déjà pris par un autre atelier
							lblErreurDoublonAtelier.setForeground(Color.RED);
							lblErreurDoublonAtelier.setText(nomAtelierSansEspace + " est déjà pris...");
						}
						else { // Sinon, créer l'atelier.
							// Enregistrer l'image de l'atelier dans le dossier contenant les images du plan de travail de l'utilisateur (si l'image existe).
							// Le chemin reste vide tant que l'image n'est pas copiée : l'atelier n'a alors pas d'image.
							cheminFichierDestination = null;
							try { 
								Path cheminFichierSource = Paths.get(adresseFichierImage);
								// The extension is cut as the four characters from the last dot,
								// e.g. "photo.jpeg" gives ".jpe" and "a.png" gives ".png"; a name
								// whose last dot has fewer than three characters after it throws
								// StringIndexOutOfBoundsException, caught below, and no copy is
								// made, so the atelier is saved without an image.
								String extensionFichierSource = adresseFichierImage.substring(adresseFichierImage.lastIndexOf("."), adresseFichierImage.lastIndexOf(".") + 4); // On récupère l'extension de l'image de l'atelier.
								// The copied image is named after the space-free atelier name
								// inside a folder named after the category, so two ateliers can
								// share a file only if their names match once spaces are removed.
								cheminFichierDestination = FileSystems.getDefault().getPath(FenetreGestionEnseignant.adresseExecution + "/imagesplandetravail/" + nomCategorie + "/" + nomAtelierSansEspace + extensionFichierSource); // On donne le chemin où cette image sera importée dans l'application.
								// REPLACE_EXISTING lets a later save with the same name overwrite
								// the earlier image instead of failing.
								Files.copy(cheminFichierSource, cheminFichierDestination, StandardCopyOption.REPLACE_EXISTING); // On importe l'image de l'atelier.
								
							}
							catch (NullPointerException e){
								//image de l'atelier inexistante...
							} 
							catch (IOException e) {
								e.printStackTrace();
								cheminFichierDestination = null; // L'image n'a pas été copiée
							}
							catch (java.lang.StringIndexOutOfBoundsException e){
								// L'extension de l'image fait moins de 3 caractères, elle est hors de l'index...
							}
							
							String cheminSansAntiSlash;
							try {
								// Sous Windows, les chemins des fichiers apparaissent avec des antislash et non des slash
								cheminSansAntiSlash = cheminFichierDestination.toString().replace('\\','/');
							}
							catch (NullPointerException pasAntiSlash){ // Si le nom de l'atelier n'a pas d'image
								cheminSansAntiSlash = "";
							}

							// Seule une image copiée dans le dossier des images du logiciel est gardée.
							if(cheminFichierDestination != null) {
								// Ensuite ajouter l'atelier dans la base de données, avec son chemin d'image.
								nouvelAtelier = new Atelier(nomCategorie, nomAtelierSansEspace, cheminSansAntiSlash, new ImageIcon (cheminFichierDestination.toString()), Integer.parseInt(txtRangAtelier.getText()) , Integer.parseInt(txtNbMaxElevesAtelier.getText()), txtNomAtelier.getText());
							}
							else {
								nouvelAtelier = new Atelier(nomCategorie, nomAtelierSansEspace, "Sans image", new ImageIcon("Sans image"), Integer.parseInt(txtRangAtelier.getText()) , Integer.parseInt(txtNbMaxElevesAtelier.getText()), txtNomAtelier.getText());
							}
							atelierDAO.create(nouvelAtelier);
						
							setVisible(false);
						}
					}
					else {
						lblErreurDoublonAtelier.setForeground(Color.RED);
						lblErreurDoublonAtelier.setText("Merci de saisir un nom d'atelier...");
					}
					
					}
				//Si l'utilisateur clique sur "Modifier un atelier"
				else {				
					nomAtelierSansEspace = txtNomAtelier.getText().replace(" ", ""); // On enlève les espaces dans le nom de l'atelier pour savoir s'il est égal à un nom d'atelier déjà existant dans la base de données.
					
					// Rechercher si le nom d'atelier saisi existe déjà.
					doublonNomAtelier = 0;
					DAO<Atelier> atelierDAO = DAOFactory.getAtelierDAO();
					listeAteliersBDD = atelierDAO.trouverListeObjets();

					// A partir du moment où le nom de l'atelier n'est pas vide:
					if (!txtNomAtelier.getText().equals("")) {
						
						for (Atelier atelierDansBDD : listeAteliersBDD){
							if (atelierDansBDD.getNomAtelier().toLowerCase().equals(nomAtelierSansEspace.toLowerCase())){
								doublonNomAtelier++;
								
								break;
							}
						}
						// A match is accepted when the typed name, without spaces, equals the
						// atelier being modified, so keeping the same name is not reported as a
						// duplicate.
						if (doublonNomAtelier != 0 && !nomAtelierSansEspace.equals(nomAtelierAModifier.replace(" ", ""))) { // Si le nom saisi est déjà pris par un autre atelier
							lblErreurDoublonAtelier.setForeground(Color.RED);
							lblErreurDoublonAtelier.setText(nomAtelierSansEspace + " est déjà pris...");
							// Remettre le nom de l'atelier à modifier dans la case de saisie.
							txtNomAtelier.setText(nomAtelierAModifier);
						}
						else { // Sinon, modifier l'atelier.
							// Copier l'image de l'atelier sauf si l'atelier n'a pas d'image ; sans copie, l'atelier n'a pas d'image.
							cheminFichierDestination = null;
							if (!adresseFichierImage.equalsIgnoreCase("Sans image")){
								try { // Enregistrer l'image de l'atelier dans le dossier contenant les images du plan de travail de l'utilisateur.
									Path cheminFichierSource = Paths.get(adresseFichierImage);
									String extensionFichierSource = adresseFichierImage.substring(adresseFichierImage.lastIndexOf("."), adresseFichierImage.lastIndexOf(".") + 4); // On récupère l'extension de l'image de l'atelier.
									cheminFichierDestination = Paths.get(FenetreGestionEnseignant.adresseExecution + "/imagesplandetravail/" + nomCategorie + "/" + nomAtelierSansEspace + extensionFichierSource); // On donne le chemin où cette image sera importée dans l'application.
									Files.copy(cheminFichierSource, cheminFichierDestination, StandardCopyOption.REPLACE_EXISTING); // On importe l'image de l'atelier.
								}
								catch (NullPointerException e){
									//image de l'atelier inexistante...
								} 
								catch (IOException e) {
									e.printStackTrace();
									cheminFichierDestination = null; // L'image n'a pas été copiée
								}
								catch (java.lang.StringIndexOutOfBoundsException e){
									// L'extension de l'image fait moins de 3 caractères, elle est hors de l'index...
								}
							}
							String cheminSansAntiSlash;
							try {
								// Sous Windows, les chemins des fichiers apparaissent avec des antislash et non des slash
								cheminSansAntiSlash = cheminFichierDestination.toString().replace('\\','/');
							}
							catch (NullPointerException pasAntiSlash){ // Si le nom de l'atelier n'a pas d'image
								cheminSansAntiSlash = "";
							}
							if(cheminFichierDestination != null){
								// Créer l'atelier modifié avec le chemin de son image.
								nouvelAtelier = new Atelier(nomCategorie, nomAtelierSansEspace, cheminSansAntiSlash, new ImageIcon (cheminFichierDestination.toString()), Integer.parseInt(txtRangAtelier.getText()) , Integer.parseInt(txtNbMaxElevesAtelier.getText()), txtNomAtelier.getText());
							}
							else {
								nouvelAtelier = new Atelier(nomCategorie, nomAtelierSansEspace, "Sans image", new ImageIcon("Sans image"), Integer.parseInt(txtRangAtelier.getText()) , Integer.parseInt(txtNbMaxElevesAtelier.getText()), txtNomAtelier.getText());
							}
						
							atelierDAO.update(nouvelAtelier, nomAtelierAModifier); // l'objet est mis à jour dans la base de données.
						
							setVisible(false);
						}
					}
					else { // Pas de nom pour l'atelier
						lblErreurDoublonAtelier.setForeground(Color.RED);
						lblErreurDoublonAtelier.setText("Merci de saisir un nom d'atelier...");
					}

				}
			}	
		});
	}
	
	/**
	 * Returns the atelier built by the last button press and clears the flag telling whether data
	 * was to be sent.
	 */
	public Atelier envoyerNouvelAtelier(){
		envoyerDonneesAtelier = false;
		return nouvelAtelier;
	}
	
	/**
	 * Draws the source into a new transparent image of exactly width by height with bilinear
	 * interpolation; the source may be stretched.
	 */
	public static Image scaleImage(Image source, int width, int height)
	{
	    BufferedImage img =
	            new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	    Graphics2D g = (Graphics2D) img.getGraphics();
	    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	    g.drawImage(source, 0, 0, width, height, null);
	    g.dispose();
	    return img;
	}
	
	/**
	 * Scales so the longer side equals size and keeps the proportions, e.g. a 40x80 image with
	 * size 20 becomes 10x20.
	 */
	public static Image scaleImage(Image source, int size)
	{
	    int width = source.getWidth(null);
	    int height = source.getHeight(null);
	    // The ratio is always at least 1, the longer side divided by the shorter.
	    double f = 0;
	    if (width < height) {
	        f = (double) height / width;
	        width = (int) (size / f);
	        height = size;
	    } else {
	        f = (double) width / height;
	        width = size;
	        height = (int) (size / f);
	    }
	    return scaleImage(source, width, height);
	}
}
