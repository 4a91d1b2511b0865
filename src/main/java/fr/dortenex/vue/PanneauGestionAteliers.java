package fr.dortenex.vue;

import fr.dortenex.dao.DAO;
import fr.dortenex.dao.DAOFactory;
import fr.dortenex.modele.ModeleTableauCategories;
import fr.dortenex.modele.ModeleTableauListeAteliers;
import fr.dortenex.objets.Atelier;
import fr.dortenex.objets.Categorie;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Classe qui permet de créer le panneau permettant la gestion des ateliers proposés aux élèves
 *
 */
public class PanneauGestionAteliers extends JPanel {

    /**
     * numéro de série Java
     */
    private static final long serialVersionUID = 20181203L;

    /*Ressources accessibles dans le répertoire "resources"*/
    private URL urlIconeAjouter = getClass().getResource("/imagesdanspdt/iconeAjouter.png");
    private URL urlIconeSupprimer = getClass().getResource("/imagesdanspdt/iconeSupprimer.png");
    private URL urlIconeModifier = getClass().getResource("/imagesdanspdt/iconeModifier.png");
    /**
     * The same icon objects are shared by the category and atelier buttons. Changing one icon
     * changes it on both panels.
     */
    private ImageIcon iconeAjouter = new ImageIcon(urlIconeAjouter);
    private ImageIcon iconeSupprimer = new ImageIcon(urlIconeSupprimer);
    private ImageIcon iconeModifier = new ImageIcon(urlIconeModifier);
    
    /*Récupération de l'id enseignant depuis la fenêtre précédente*/
    private String identiteEnseignant = FenetreGestionEnseignant.identiteEnseignant;
    
    public static String adresseImportImages = "";
    
    
    /**
     * Boutons du panneau Catégories
     */
    private JButton btnAjouterCategorie = new JButton(iconeAjouter);
    private JButton btnSupprimerCategorie = new JButton(iconeSupprimer);
    
    
    /**
     * Déclaration des variables pour la gestion des catégories
     */
    
    /**
     * Liste des catégories à afficher dans la fenêtre
     */
    private ArrayList<Categorie> listeCategoriesAffichage;
    
    /**
     * Catégorie à créer
     */
    private Categorie categorieACreer = new Categorie();
    
    private String orthoCategorie;
    
    /**
     * Nom de la catégorie d'ateliers
     */
    private String etiquetteCategorie;
    
    /**
     * The index of the selected category row, updated on each click in the category table or on
     * the atelier table header.
     */
    private int selection = 0;
    
    
    /*-------------------------------- 
     *Composants pour le panneau Catégories
     * 1 - Gestion du tableau des catégories
     *---------------------------------*/
    
    
    
    /**
     * Tableau contenant les catégories
     */
    public static ModeleTableauCategories tableauCategories;
    
    /**
     * JTable contenant les catégories
     */
    public static JTable tableauDonneesCategories;
    
    /**
     * Composant contenant le tableau de données des catégories
     */
    private JScrollPane tableauCategoriesComplet;

    
    
/*-------------------------------- 
 * Composants pour le panneau Ateliers
 *---------------------------------*/

    
    /**
     * Boutons du panneau Ateliers
     */
    private JButton btnAjouterAtelier = new JButton(iconeAjouter);
    private JButton btnSupprimerAtelier = new JButton(iconeSupprimer);
    private JButton btnModifierAtelier = new JButton(iconeModifier);
    
    private String orthoAtelier;
    
    /**
     * Composant du panneau Ateliers lorsqu'aucune catégorie n'est sélectionnée
     */
    private JLabel lblListeAteliers = new JLabel("<html><center>Sélectionnez une catégorie ci-dessus pour voir la liste des ateliers</center></html>");
  
    /**
     * Liste des ateliers pour une seule catégorie
     */
    private ArrayList<Atelier> listeAteliersUneCategorie;
    
    /**
     * Objet atelier créé via une boîte de dialogue pour ajouter à la base de données l'atelier
     */
    private Atelier nouvelAtelierAjoute = new Atelier();
    
    /**
     * Tableau contenant les ateliers
     */
    private ModeleTableauListeAteliers tableauAteliers;
    
    /**
     * JTable contenant les ateliers
     */
    private JTable tableauDonneesAteliers;
    
    /**
     * Composant contenant le tableau de données des ateliers
     */
    private JScrollPane tableauAteliersComplet;

    /**
     * Définition de la grille du panneau des ateliers
     */
    private GridBagConstraints grillePanneauAteliers = new GridBagConstraints();
    
    /**
     * Constructeur du panneau
     */
    public PanneauGestionAteliers(){
    	
    	/**
    	* Définition des caractéristiques de la fenêtre
    	*/        
    	setPreferredSize(new Dimension(950, 600));
    	
    	/*-------------------------------- 
         * Définition de la grille globale du panneau
         *---------------------------------*/
    	/*Grille globale du panneau principal*/
        GridLayout grillePanelsBordures = new GridLayout(2,1);         
        // Two rows of equal height: categories on top, ateliers below.
        setLayout(grillePanelsBordures);
    	
        // The categories panel has to be built first: the ateliers panel constructor attaches its
        // mouse listener to tableauDonneesCategories, which only exists once the categories panel
        // has created it.
        add(new pnlBordureCategories());	
        add(new pnlBordureAteliers());
        
    }
    
    
    
    /**
     * Permet de générer le panneau contenant la liste des catégories 
     * lors de l'ouverture de la fenêtre gestion ateliers
     */
    public class pnlBordureCategories extends JPanel {

        /**
         *  numéro de série Java
         */
        private static final long serialVersionUID = 20190125L;
        
        /*----------------------------------------------------
        * Constructeur de la JPanel
        * -----------------------------------------------------*/

        public pnlBordureCategories() {

            /*-------------------------------- 
             * Lignements des composants sur la fenêtre                                
             * Création du panneau Contour des catégories 
             *---------------------------------*/
            setBorder(BorderFactory.createTitledBorder(BorderFactory.createMatteBorder(3,3,3,3,Color.GRAY), "CATEGORIES", 
                    TitledBorder.LEFT, TitledBorder.TOP));
            // Not opaque, so the background of the parent shows through.
            setOpaque(false);

            /*-------------------------------- 
             * Création du panneau Catégories 
             *---------------------------------*/
            GridBagConstraints grillePanneauCategories = new GridBagConstraints();         
            setLayout(new GridBagLayout());

            /*-------------------------------- 
             * Ajout des boutons Ajouter et Supprimer Catégories sur le panneau
             *---------------------------------*/
            grillePanneauCategories.gridx = 0;
            grillePanneauCategories.gridy = 0;
            btnAjouterCategorie.setToolTipText("<html>Ajouter une catégorie</html>");
            add(btnAjouterCategorie, grillePanneauCategories);
            grillePanneauCategories.gridx = 0;
            grillePanneauCategories.gridy = 1;
            btnSupprimerCategorie.setToolTipText("<html>Supprimer une catégorie</html>");
            add(btnSupprimerCategorie, grillePanneauCategories);

            /*----------------------------------------------------
             * Paramétrage du tableau contenant les catégories
             * -----------------------------------------------------*/

            /*Appel du DAO pour afficher la liste des catégories au chargement de la fenêtre*/
            DAO<Categorie> categorieDAO = DAOFactory.getCategorieDAO();
            listeCategoriesAffichage = categorieDAO.trouverListeObjetsUnCritere(identiteEnseignant);

            /*Création du modèle du tableau*/
            tableauCategories = new ModeleTableauCategories(listeCategoriesAffichage);


            /*Ajout du modèle de tableau à la JTable et on la centre*/
            tableauDonneesCategories = new JTable(tableauCategories);
            tableauCategoriesComplet = new JScrollPane(tableauDonneesCategories);

            // Every category column gets its own renderer that centres the text.
            for (int numColonne=0; numColonne<tableauDonneesCategories.getColumnCount(); numColonne++){
            	TableColumn colonne = tableauDonneesCategories.getColumnModel().getColumn(numColonne);
            	DefaultTableCellRenderer rendu = new DefaultTableCellRenderer();
            	rendu.setHorizontalAlignment(SwingConstants.CENTER);
            	colonne.setCellRenderer(rendu);
            }

            grillePanneauCategories.gridx = 1;
            grillePanneauCategories.gridy = 0;
            grillePanneauCategories.gridheight = 2;
            // The 100-pixel left inset leaves space between the button column and the table.
            grillePanneauCategories.insets = new java.awt.Insets(0,100, 0,0);
            tableauCategoriesComplet.setPreferredSize(new Dimension(500, 200));
            add(tableauCategoriesComplet, grillePanneauCategories);


            /*-------------------------------- 
             * Gestion des boutons Ajouter ou Supprimer Catégories
             *---------------------------------*/

            /*Bouton Ajouter Catégorie*/
            btnAjouterCategorie.addActionListener(new ActionListener(){
                public void actionPerformed (ActionEvent evenement) {

                    /*Appel d'une boîte de dialogue pour saisir le nom de la catégorie ; attention aux doublons*/
                    String nomNouvelleCategorie = JOptionPane.showInputDialog("Quel nom voulez-vous donner à la nouvelle catégorie d'ateliers  ?\nMerci de ne pas utiliser de caractères spéciaux (slash, virgule, points en tout genre...)");

                    if(nomNouvelleCategorie != null) {

                        if(!nomNouvelleCategorie.isEmpty()) {
                            DAO<Categorie> categorieDAO = DAOFactory.getCategorieDAO();
                            Categorie categoriePrise = categorieDAO.trouverObjetUnCritere(nomNouvelleCategorie);

                            // A name that is not found still returns a Categorie object. A
                            // non-empty name means the database already holds a category with this
                            // name, so creation is refused.
                            if(!categoriePrise.getNomCategorie().isEmpty()) {
                                JOptionPane.showMessageDialog(null, "Ce nom est déjà utilisé, merci de le modifier.");
                            }

                            else {

                                /*Envoi des informations à la base*/
                                categorieACreer.setNomCategorie(nomNouvelleCategorie);
                                // A new category always starts with zero ateliers. The same zero
                                // goes into the table row added just below.
                                categorieACreer.setNombreAteliers(0);
                                
                                /*Création de la nouvelle Catégorie*/
                                categorieDAO.create(categorieACreer);
                                
                                /*Ajout de la nouvelle catégorie créée au tableau Catégories*/
                                tableauCategories.ajouterCategorie(new Categorie(categorieACreer.getNomCategorie(), identiteEnseignant, 0));

                                /*Création du répertoire des images de la catégorie*/
                                Path cheminDossierImagesCategorie = Paths.get(FenetreGestionEnseignant.adresseExecution + "/imagesplandetravail/" + nomNouvelleCategorie);

                                // The image folder is created only if it is missing. If creation
                                // fails, the error is only printed, and the category stays created
                                // in the database and in the table.
                                if(!Files.exists(cheminDossierImagesCategorie)){
                                    try{
                                        Files.createDirectory(cheminDossierImagesCategorie);
                                    }  catch (IOException e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        else {
                            JOptionPane.showMessageDialog(null, "Vous n'avez saisi aucun nom de catégorie.");
                        }
                    }
                }
            });

            /*Bouton Supprimer Catégorie*/
            btnSupprimerCategorie.addActionListener(new ActionListener(){
                public void actionPerformed (ActionEvent e) {

                	  final int[] selection = tableauDonneesCategories.getSelectedRows();

                      if(selection.length == 0) {
                          JOptionPane.showMessageDialog(null, "Veuillez sélectionner au moins une catégorie à supprimer...");

                      } else {

                          if(selection.length > 1) {
                          	orthoCategorie = "ces catégories";
                          } else {
                          	orthoCategorie = "cette catégorie";
                          }
                    /*On demande une première confirmation*/
                    final int reponseSuppression = JOptionPane.showConfirmDialog(null, "Êtes-vous certain⋅e de vouloir supprimer définitivement " + orthoCategorie + " ?\n" + 
                            "Tous les ateliers reliés à " + orthoCategorie + " seront supprimés, ainsi que toutes les validations d'élèves.", "Action irréversible", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

                    // Selected rows are deleted from the last one back to the first, so removing a
                    // row from the model never shifts the index of a row that is still waiting to
                    // be deleted.
                    if (reponseSuppression == JOptionPane.YES_OPTION){

                        /*SUPPRESSION EN BDD*/
                        for (int numLigne = selection.length -1; numLigne >=0; numLigne--) {
                            
                            /*Création de l'Objet Catégorie à supprimer*/
                            String nomCategorieASupprimer = tableauCategories.getValueAt(selection[numLigne], 0).toString();
                            // The teacher is read from FenetreGestionEnseignant at click time, not
                            // taken from the identiteEnseignant field copied when the panel was
                            // built.
                            String enseignantCategorieASupprimer = FenetreGestionEnseignant.identiteEnseignant;
                            
                            /*On crée l'objet Catégorie avec les valeurs récupérées depuis le tableau*/
                            Categorie categorieASupprimer = new Categorie();
                            categorieASupprimer.setNomCategorie(nomCategorieASupprimer);
                            categorieASupprimer.setNomEnseignant(enseignantCategorieASupprimer);
                            
                            /*On supprime la catégorie*/
                            DAO<Categorie> categorieDAO = DAOFactory.getCategorieDAO();
                            categorieDAO.delete(categorieASupprimer);

                            /*SUPPRESSION DANS LE PANNEAU GESTION DES CATEGORIES*/
                            tableauCategories.supprimerCategorie(selection[numLigne]);

                            /*SUPPRESSION EN LOCAL*/

                            /*On supprime tous les fichiers contenus dans le dossier de la catégorie en cours de suppression*/
                            File dossierImagesCategorie = new File(FenetreGestionEnseignant.adresseExecution + "/imagesplandetravail/" + nomCategorieASupprimer);               
                            // Only the files directly inside the folder are deleted. File.delete
                            // fails on a folder that is not empty, so any subfolder would make the
                            // final folder delete fail.
                            File[] files = dossierImagesCategorie.listFiles();
                            // listFiles returns null when the folder does not exist or cannot be
                            // read. In that case there are no files to delete, and the folder
                            // delete below simply does nothing.
                            if (files != null) {
                                for (int i = 0; i< files.length; i++) {
                                    files[i].delete();

                                }
                            }

                            /*On supprime le dossier vide du disque dur*/
                            dossierImagesCategorie.delete();
                            
                            /*Nettoyage du tableau des Ateliers si besoin*/
                            try {
                            	tableauAteliersComplet.removeAll();
                                tableauAteliersComplet.repaint();
                            }
                            catch(NullPointerException e1) {}
                        }
                        
                    }
                      }
                }
            });
        }

    }


    /**
     * Permet de générer le panneau vide contenant les ateliers
     * lors de l'ouverture de la fenêtre gestion ateliers
     */
    public class pnlBordureAteliers extends JPanel implements MouseListener{

        /**
         *  numéro de série Java
         */
        private static final long serialVersionUID = 20190125L;


        /*----------------------------------------------------
         * Constructeur de la JPanel
         * -----------------------------------------------------*/

        public pnlBordureAteliers () {

            /*-------------------------------- 
             * Lignements des composants sur la fenêtre                                
             * Création du panneau Contour des ateliers
             *---------------------------------*/
            setBorder(BorderFactory.createTitledBorder(BorderFactory.createMatteBorder(3,3,3,3,Color.GRAY), "ATELIERS", 
                    TitledBorder.LEFT, TitledBorder.TOP));
            setOpaque(false);


            /*-------------------------------- 
             * Création du panneau Ateliers 
             *---------------------------------*/
            setLayout(new GridBagLayout());


            /*-------------------------------- 
             * Ajout des boutons Ajouter et Supprimer Ateliers sur le panneau
             *---------------------------------*/
            grillePanneauAteliers.gridx = 0;
            grillePanneauAteliers.gridy = 0;
            btnAjouterAtelier.setToolTipText("<html>Ajouter un atelier</html>");
            add(btnAjouterAtelier, grillePanneauAteliers);

            grillePanneauAteliers.gridx = 0;
            grillePanneauAteliers.gridy = 1;
            btnSupprimerAtelier.setToolTipText("<html>Supprimer un atelier</html>");
            add(btnSupprimerAtelier, grillePanneauAteliers);
            
            grillePanneauAteliers.gridx = 0;
            grillePanneauAteliers.gridy = 2;
            btnModifierAtelier.setToolTipText("<html>Modifier un atelier</html>");
            add(btnModifierAtelier, grillePanneauAteliers);


            /*-------------------------------- 
             * Affichage Label indicatif lorsqu'aucune catégorie n'est sélectionnée et aucun atelier à afficher
             *---------------------------------*/

            /*Ajout du label avec GridBagConstraints lblListeAteliers*/
            tableauDonneesCategories.addMouseListener(this);
            grillePanneauAteliers.gridx = 1;
            grillePanneauAteliers.gridy = 0;
            // The hint label sits where the ateliers table will go, and is removed the first time
            // that table is shown.
            grillePanneauAteliers.insets = new java.awt.Insets(0,100, 0,0);
            add(lblListeAteliers, grillePanneauAteliers);
            
            /*-------------------------------- 
             * Gestion des boutons Ajouter ou Supprimer Ateliers
             *---------------------------------*/

            /*BOUTON AJOUTER ATELIER*/
            btnAjouterAtelier.addActionListener(new ActionListener(){
                public void actionPerformed (ActionEvent e) {

                    // getSelectedRow returns -1 when no category row is selected. The add, delete
                    // and edit actions all need a category to be selected first.
                    if(tableauDonneesCategories.getSelectedRow() == -1) {
                        JOptionPane.showMessageDialog(null, "Veuillez sélectionner la catégorie dans laquelle ajouter l'atelier ...");

                    } else {

                    	/*On récupère les informations saisies par l'utilisateur*/
                    	DialogueCreerAtelier dlgCreerAtelier = new DialogueCreerAtelier(null, "Ajouter un atelier", true, etiquetteCategorie, "", "", "", 5, 0);
                        
                        /*On envoie vers la Jtable le nouvel atelier créé*/
                        nouvelAtelierAjoute = dlgCreerAtelier.envoyerNouvelAtelier();

                        if(nouvelAtelierAjoute.getNomAtelier() != "") {

                            try {
                                tableauAteliers.ajouterAtelier(nouvelAtelierAjoute);                            	

                                // Building a new model does not keep the image renderer on column
                                // 5. It is installed again when the table goes from empty to its
                                // first row.
                                if(tableauAteliers.getRowCount() == 1 ) {                               	
                                    tableauDonneesAteliers.getColumnModel().getColumn(5).setCellRenderer(new ImageCellRenderer());                                
                                }
                            } catch(NullPointerException e1) {}
                        }
                        
                        
                        /*Modification du nombre d'ateliers dans la colonne correspondante de la catégorie*/
                        DAO<Categorie> categorieDAO = DAOFactory.getCategorieDAO();

                        /*On récupère la catégorie en question*/
                        Categorie categorieNbAteliersAModifier = categorieDAO.trouverObjetUnCritere(etiquetteCategorie);

                        // The atelier count is read back from the database rather than incremented
                        // locally, so the category table shows the stored value after the dialog
                        // has finished. This happens even if no atelier was added.
                        tableauCategories.setValueAt(categorieNbAteliersAModifier.getNombreAteliers(), tableauDonneesCategories.getSelectedRow(), 1);

                    }
                }
            });

            /*BOUTON SUPPRIMER ATELIER*/
            btnSupprimerAtelier.addActionListener(new ActionListener(){
                public void actionPerformed (ActionEvent e) {

                    if(tableauDonneesCategories.getSelectedRow() == -1) {
                        JOptionPane.showMessageDialog(null, "Veuillez sélectionner la catégorie dans laquelle supprimer l'atelier ...");

                    } else {

                        final int[] selection = tableauDonneesAteliers.getSelectedRows();
                        if(selection.length == 0) {
                            JOptionPane.showMessageDialog(null, "Veuillez sélectionner au moins un atelier à supprimer...");

                        } else {

                            if(selection.length > 1) {
                            	orthoAtelier = "ces ateliers";
                            } else {
                            	orthoAtelier = "cet atelier";
                            }
                            /*On demande une première confirmation*/
                            final int reponseSuppression = JOptionPane.showConfirmDialog(null, "Êtes-vous certain⋅e de vouloir supprimer définitivement " + orthoAtelier + " ?\nTous les travaux des élèves pour " + orthoAtelier + " seront supprimés également.", "Action irréversible", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

                            // Rows are removed from the highest selected index downwards, so each
                            // model removal leaves the remaining selected indices pointing at the
                            // same rows.
                            if (reponseSuppression == JOptionPane.YES_OPTION) {

                                /*SUPPRESSION EN BDD*/
                                for (int numLigne = selection.length -1; numLigne >=0; numLigne--) {
                                	
                                	/*Récupération des informations de l'atelier à supprimer*/
                                    String nomAtelierASupprimer = tableauAteliers.getValueAt(selection[numLigne], 1).toString();
                                    String categorieAtelierASupprimer = tableauAteliers.getValueAt(selection[numLigne],4).toString();
                                    
                                    /*On supprime d'abord son fichier image*/
                                    try {
                                    	// Column 5 holds the path of the image file. The file is
                                    	// deleted before the database row, and a missing value is
                                    	// ignored so the atelier is still deleted.
                                    	String adresseImageAtelierASupprimer = tableauAteliers.getValueAt(selection[numLigne], 5).toString();
                                        File imgAtelierASupprimer = new File(adresseImageAtelierASupprimer);
                                        imgAtelierASupprimer.delete(); 
                                    } catch(NullPointerException e1) {}
                                    
                                    /*On crée l'objet Atelier avec les valeurs récupérées depuis le tableau*/
                                    Atelier atelierASupprimer = new Atelier();
                                    atelierASupprimer.setNomAtelier(nomAtelierASupprimer);
                                    atelierASupprimer.setCategorieAtelier(categorieAtelierASupprimer);
                                    
                                    /*On supprime l'atelier*/
                                    DAO<Atelier> atelierDAO = DAOFactory.getAtelierDAO();
                                    atelierDAO.delete(atelierASupprimer);

                                    /*SUPPRESSION DANS LE PANNEAU GESTION DES ATELIERS*/
                                    tableauAteliers.supprimerAtelier(selection[numLigne]);
                                }

                                /*Modification du nombre d'ateliers dans la colonne correspondante de la catégorie*/
                                DAO<Categorie> categorieDAO = DAOFactory.getCategorieDAO();

                                /*On récupère la catégorie en question*/
                                Categorie categorieNbAteliersASupprimer = categorieDAO.trouverObjetUnCritere(etiquetteCategorie);

                                // The count is reloaded once, after every selected atelier has
                                // been deleted, and written to column 1 of the selected category
                                // row.
                                tableauCategories.setValueAt(categorieNbAteliersASupprimer.getNombreAteliers(), tableauDonneesCategories.getSelectedRow(), 1);
                            }
                        }
                    }
                }
            });


            /*BOUTON MODIFIER ATELIER*/
            btnModifierAtelier.addActionListener(new ActionListener(){
                public void actionPerformed (ActionEvent e) {

                	if(tableauDonneesCategories.getSelectedRow() == -1) {
                        JOptionPane.showMessageDialog(null, "Veuillez sélectionner la catégorie dans laquelle modifier l'atelier ...");

                    } else {

                    	/*SELECTION LIGNE DANS LA JTABLE*/
                       final int[] selection = tableauDonneesAteliers.getSelectedRows();
                        if(selection.length == 0) {
                            JOptionPane.showMessageDialog(null, "Veuillez sélectionner au moins un atelier à modifier...");

                        } else {
                        	// Only one atelier can be edited at a time, because the dialog is
                        	// filled from a single row.
                        	if(selection.length > 1) {
                                JOptionPane.showMessageDialog(null, "Merci de modifier un seul atelier à la fois...");
                            } else {
                            	
                            	/*Récupération des informations de l'atelier sélectionné dans la JTable*/
                            	String nomAtelierSaisiAModifier = tableauAteliers.getValueAt(selection[0], 0).toString();
                            	// Column order in the ateliers model: 0 displayed name, 1 internal
                            	// name, 2 maximum pupils, 3 rank, 4 category, 5 image path.
                            	String nomAtelierAModifier = tableauAteliers.getValueAt(selection[0], 1).toString();
                            	// Columns 2 and 3 must hold integer text, otherwise parseInt
                            	// throws NumberFormatException.
                            	int nbMaxElevesAteliers = Integer.parseInt(tableauAteliers.getValueAt(selection[0], 2).toString());
                            	int rangAtelier = Integer.parseInt(tableauAteliers.getValueAt(selection[0], 3).toString());
                            	String categorieAtelierAModifier = tableauAteliers.getValueAt(selection[0], 4).toString();
                            	String adresseImageAtelierAModifier;
                                if (tableauAteliers.getValueAt(selection[0],5).toString() != "") {                               	
                                   adresseImageAtelierAModifier = tableauAteliers.getValueAt(selection[0],5).toString();                               
                                } else {
                                   adresseImageAtelierAModifier = "";
                                }
                                
                            	
                            	/*On appelle la boîte de dialogue pour afficher les informations archivées sur l'atelier*/
                            	DialogueCreerAtelier dlgModificationAtelier = new DialogueCreerAtelier(null, "Modifier un atelier", true, categorieAtelierAModifier, nomAtelierSaisiAModifier, nomAtelierAModifier, adresseImageAtelierAModifier, nbMaxElevesAteliers, rangAtelier);

                            	/*On retourne les modifications dans le bloc-atelier créé en local*/
                            	Atelier atelierAModifier = dlgModificationAtelier.envoyerNouvelAtelier();
                            	
                            	/*On retourne les modifications dans la JTable en local*/    
                            	for (int numColonneSelection = 0; numColonneSelection <= 5; numColonneSelection++) {
                            		tableauAteliers.setValueAt(atelierAModifier, selection[0], numColonneSelection);
                            	}
                            }
                         
                        }
                    }
                }
            });            
        }

           
        /*---------------------------------------------------------
         * Méthode d'affichage du tableau ateliers
         * 
         *---------------------------------------------------------*/
        public void afficherTableauListeAteliers(ArrayList<Atelier> listeaAfficher, int selectionLigne){

            /*--------------------------------------------
            * On vérifie d'abord si la table était déjà ouverte et on nettoie le tableau avant la fermeture
            * -------------------------------------------*/         
            
            try {
            	// Before any category has been clicked, no ateliers scroll pane exists yet. The
            	// NullPointerException from removing it is expected on that first display and is
            	// ignored.
            	remove(tableauAteliersComplet);
            }
            catch(NullPointerException e1) {}
            
            /*Création du modèle du tableau*/
            tableauAteliers = new ModeleTableauListeAteliers(listeaAfficher);

            /*Ajout du modèle de tableau à la JTable et on la centre*/
            tableauDonneesAteliers = new JTable(tableauAteliers);
            
            /*On autorise le JTable à trier les ateliers selon les différentes colonnes*/
            tableauDonneesAteliers.setAutoCreateRowSorter(true);
            
            tableauAteliersComplet = new JScrollPane(tableauDonneesAteliers);

            // Every column gets a centring renderer here. Column 5's renderer is then replaced by
            // the image renderer after this loop.
            for (int numColonne=0; numColonne<tableauDonneesAteliers.getColumnCount(); numColonne++){
                TableColumn colonne = tableauDonneesAteliers.getColumnModel().getColumn(numColonne);
                DefaultTableCellRenderer rendu = new DefaultTableCellRenderer();
                rendu.setHorizontalAlignment(SwingConstants.CENTER);
                colonne.setCellRenderer(rendu);
                
                if (numColonne == 0) {
                	colonne.setPreferredWidth(150);
                }

                // Column 1 is squeezed to zero width so the user never sees it, but its value can
                // still be read through getValueAt. Deletion and editing read the atelier name
                // from this column.
                if (numColonne == 1) {
                    colonne.setMaxWidth(0);
                    colonne.setMinWidth(0);
                    colonne.setPreferredWidth(0);
                }

                if (numColonne == 3) {
                    colonne.setPreferredWidth(10);
                }

            }

            /*Méthode pour rendre l'image centrée*/
            tableauDonneesAteliers.getColumnModel().getColumn(5).setCellRenderer(new ImageCellRenderer());

            grillePanneauAteliers.gridx = 1;
            grillePanneauAteliers.gridy = 0;
            grillePanneauAteliers.gridheight = 3;
            grillePanneauAteliers.insets = new java.awt.Insets(0,100, 0,0);
            tableauAteliersComplet.setPreferredSize(new Dimension(500, 200));
            
            add(tableauAteliersComplet, grillePanneauAteliers);     
            // The new scroll pane is added after the layout has already been done, so the panel
            // has to be revalidated for it to be laid out and shown.
            revalidate();
                    
            /*Suppression de l'ancien composant JLabel "Sélectionnez une..."*/
            remove(lblListeAteliers);
            
            /*-------------------------------------
            * On autorise les réarrangements des colonnes
            --------------------------------------*/
            tableauDonneesAteliers.getTableHeader().addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					/*On retourne l'ordonnancement de la Jtable en créant une nouvelle ArrayList d'ateliers*/
					ArrayList<Atelier> listeMiseAJour = new ArrayList<>();
					// The rows are read through the JTable rather than the model, so the rebuilt
					// list follows the order the row sorter has just applied after the header
					// click.
					for(int numLigneJTable = 0; numLigneJTable < tableauDonneesAteliers.getRowCount(); numLigneJTable++) {
						
						Atelier atelierNouvelOrdre = new Atelier();
						
						atelierNouvelOrdre.setNomAtelierSaisi(tableauDonneesAteliers.getValueAt(numLigneJTable, 0).toString());
						atelierNouvelOrdre.setNomAtelier(tableauDonneesAteliers.getValueAt(numLigneJTable, 1).toString());
						atelierNouvelOrdre.setNbMaxElevesAtelier(Integer.parseInt(tableauDonneesAteliers.getValueAt(numLigneJTable, 2).toString()));
						atelierNouvelOrdre.setRangAtelier(Integer.parseInt(tableauDonneesAteliers.getValueAt(numLigneJTable, 3).toString()));
						atelierNouvelOrdre.setCategorieAtelier(tableauDonneesAteliers.getValueAt(numLigneJTable, 4).toString());
						atelierNouvelOrdre.setImageAtelier(new ImageIcon(tableauDonneesAteliers.getValueAt(numLigneJTable, 5).toString()));
						
						listeMiseAJour.add(atelierNouvelOrdre);
					}
									
					/*On récupère l'index de la catégorie sélectionnée et on réaffiche la liste des ateliers*/
	                selection = tableauDonneesCategories.getSelectedRow();
            		etiquetteCategorie = tableauDonneesCategories.getValueAt(selection, 0).toString();
	                
					// The panel is rebuilt from the reordered list, and the new header gets its
					// own copy of this listener. Each sort therefore recreates the model, the
					// JTable and the scroll pane.
					afficherTableauListeAteliers(listeMiseAJour, selection);
				}				
			});
        }
        

        
        
        
        /**
         * Méthodes de l'interface MouseListener
         */
        
        
        @Override
        public void mouseClicked(MouseEvent e) {

        /*On récupère l'index de la catégorie sélectionnée*/
        selection = tableauDonneesCategories.getSelectedRow();

        /*Un ctrl-clic peut désélectionner la catégorie : il n'y a alors rien à afficher*/
        if (selection == -1) return;

        /*On récupère le nom de la catégorie depuis la Jtable*/
        etiquetteCategorie = tableauDonneesCategories.getValueAt(selection, 0).toString();

        /*On crée une nouvelle ArrayList d'Ateliers depuis la table Atelier*/
        DAO<Atelier> atelierDAO = DAOFactory.getAtelierDAO();

        /*On récupère la liste des ateliers d'une catégorie*/
        listeAteliersUneCategorie = atelierDAO.trouverListeObjetsUnCritere(etiquetteCategorie);

        /*On peut afficher le tableau des ateliers associés...*/
        afficherTableauListeAteliers(listeAteliersUneCategorie, selection);
       }

        @Override
        public void mouseEntered(MouseEvent arg0) {	

        }

        @Override
        public void mouseExited(MouseEvent arg0) {	

        }

        @Override
        public void mousePressed(MouseEvent arg0) {

        }

        @Override
        public void mouseReleased(MouseEvent arg0) {

        }
        
    }

    
    /**
     * Classe permettant de réduire et afficher les images au centre des cellules
     *
     */
    public static final class ImageCellRenderer extends DefaultTableCellRenderer  {
       
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            final Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            final JLabel label = (JLabel) c;
            // String.valueOf turns a null cell value into the text "null", so the image loader
            // always receives a string.
            final String cheminImage = String.valueOf(value);

            /*Redimensionnement des images*/
            ImageIcon icon = new ImageIcon(new ImageIcon(cheminImage).getImage().getScaledInstance(25, 25, Image.SCALE_DEFAULT));

            /*Les images qui n'existent plus dans le répertoire ImagesPDT ne seront pas affichées*/
            if(icon.getImageLoadStatus() == MediaTracker.COMPLETE) {
                label.setIcon(icon);  
                label.setHorizontalAlignment(SwingConstants.CENTER);
                // The row takes the height of the scaled icon, which is 25 pixels.
                table.setRowHeight(row, icon.getIconHeight()); 

            } else {
                label.setIcon(null);
                // The row goes back to the table's default height when no image is shown.
                table.setRowHeight(row, table.getRowHeight());
            }
            // The text is cleared so the file path is not printed next to the icon, or in place of
            // it.
            label.setText("");
            return c;
        }
        
    }

}
