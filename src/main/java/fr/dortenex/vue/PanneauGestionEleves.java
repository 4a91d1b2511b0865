package fr.dortenex.vue;

import fr.dortenex.dao.DAO;
import fr.dortenex.dao.DAOFactory;
import fr.dortenex.modele.ModeleTableauListeEleves;
import fr.dortenex.objets.Classe;
import fr.dortenex.objets.Eleve;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class PanneauGestionEleves extends JPanel implements MouseListener {
	private static final long serialVersionUID = 20180120L;
	
	//Inclusion des icones des boutons
	URL urlIconeAjouter = getClass().getResource("/imagesdanspdt/iconeAjouter.png");
	URL urlIconeSupprimer =  getClass().getResource("/imagesdanspdt/iconeSupprimer.png");
	URL urlIconeImporter =  getClass().getResource("/imagesdanspdt/iconeImporter.png");
	
	/**
	 * The URL fields above are initialised first because Java runs field initialisers in
	 * declaration order, so each icon can be built from its URL here.
	 */
	private ImageIcon iconeAjouter = new ImageIcon(urlIconeAjouter);
	private ImageIcon iconeSupprimer = new ImageIcon(urlIconeSupprimer);
	private ImageIcon iconeImporter = new ImageIcon(urlIconeImporter);
	
	//Les champs de la classe
	private JButton btnAjouterEleve = new JButton(iconeAjouter);
	private JButton btnSupprimerEleve = new JButton(iconeSupprimer);
	private JButton btnImporterListeEleves = new JButton(iconeImporter);
	private JLabel lblListeEleves = new JLabel("<html><center>Sélectionnez une classe ci-dessus pour voir la liste des élèves</center></html>");
	private String etiquetteClasse;
	private String adresseFichierCSV;
	private ArrayList<Eleve> listeElevesCSV;
	private ArrayList<Eleve> listeElevesUneClasse;
	private ArrayList<Eleve> listeElevesSansDoublon;
	private ArrayList<Eleve> listeElevesDeLaBDD;
	private ModeleTableauListeEleves tableauListeEleves;
	private JTable tableauDonneesEleves;
	public static JScrollPane tableauElevesComplet;
	private GridBagConstraints grillePanneauEleves = new GridBagConstraints();
	private boolean doublonImportCSV = false;
	/**
	 * The teacher identity is read once, when the panel is built, and is copied onto every student
	 * imported from CSV.
	 */
	private String identiteEnseignant = FenetreGestionEnseignant.identiteEnseignant;
	private Eleve nouvelEleveAjoute = new Eleve();
	private String orthoEleve;
	private int selection = 0;
	
	//**CONSTRUCTEUR DU PANNEAU GESTION DES ELEVES***//
	public PanneauGestionEleves() {
		super();
		// All three buttons share column 0 and stack on rows 0, 1 and 2. Each one reuses the same
		// constraints object, so only the fields changed before each add differ.
		setLayout(new GridBagLayout());
		//Placement des trois boutons de commande
		grillePanneauEleves.gridx = 0;
		grillePanneauEleves.gridy = 0;
		grillePanneauEleves.insets = new Insets(5, 0, 5, 100);
		
		//Bouton pour ajouter un élève à la classe sélectionnée au moment du clic
		btnAjouterEleve.setToolTipText("<html>Ajouter un·e élève</html>");
		add(btnAjouterEleve, grillePanneauEleves);
		
		//Bouton de suppression des élèves sélectionnés
		grillePanneauEleves.gridy = 1;
		btnSupprimerEleve.setToolTipText("<html>Supprimer un·e élève</html>");
		add(btnSupprimerEleve, grillePanneauEleves);
		
		//Bouton d'ajout d'élève par importation de liste nom, prénom 
		grillePanneauEleves.gridy = 2;
		btnImporterListeEleves.setToolTipText("<html>Importer une liste d'élève en CSV avec deux colonnes : nom et prénom</html>");
		add(btnImporterListeEleves, grillePanneauEleves);
		
		//Ajout de l'écouteur de la souris sur le tableau des classes
		PanneauGestionClasses.tableauDonneesClasses.addMouseListener(this);
		
		//Placement de l'étiquette de la liste des élèves
		grillePanneauEleves.gridx = 1;
		grillePanneauEleves.gridy = 0;
		// The placeholder label sits in column 1, row 0. The student table later takes this same
		// cell and the label is removed.
		grillePanneauEleves.insets = new Insets(0, 180, 0, 0);			
		add(lblListeEleves, grillePanneauEleves);
		
		//***LISTENERS DES BOUTONS***//
		//Action lors d'un clic sur le bouton "Ajouter un élève"
		btnAjouterEleve.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
							// Une classe doit être sélectionnée dans le tableau des classes
							if(PanneauGestionClasses.tableauDonneesClasses.getSelectedRow() == -1) {
								JOptionPane.showMessageDialog(null, "Veuillez sélectionner la classe dans laquelle ajouter l'élève ...");
							} else {
								DialogueCreerEleve dlgCreerEleve = new DialogueCreerEleve(null, "Ajouter un élève", true, etiquetteClasse);
								// The dialog is modal, so this call returns only after the user
								// has closed it.
								nouvelEleveAjoute = dlgCreerEleve.envoyerNouvelEleve();
								if(nouvelEleveAjoute.getNomEleve() != "")
									try { tableauListeEleves.ajouterEleve(nouvelEleveAjoute); } catch(NullPointerException npe) {}								
								
								//Pour actualiser l'effectif lors de la création ou de l'importation d'élèves
								DAO<Classe> classeDAO = DAOFactory.getClasseDAO();
								Classe classeEffectifAModifier = classeDAO.trouverObjetUnCritere(etiquetteClasse);
								PanneauGestionClasses.tableauClasses.setValueAt(classeEffectifAModifier.getEffectifClasse(), PanneauGestionClasses.tableauDonneesClasses.getSelectedRow(), 1);
							}
					}
			});
		
		//Action lors d'un clic sur le bouton "Supprimer des élèves"
		btnSupprimerEleve.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Une classe doit être sélectionnée dans le tableau des classes
				if(PanneauGestionClasses.tableauDonneesClasses.getSelectedRow() == -1) {
					JOptionPane.showMessageDialog(null, "Veuillez sélectionner la classe dans laquelle supprimer l'élève ...");
				} else {
					int[] selection = tableauDonneesEleves.getSelectedRows(); // Récupérer les indices des lignes sélectionnées
					if(selection.length == 0) {
						JOptionPane.showMessageDialog(null, "Veuillez sélectionner au moins un élève à supprimer...");
					} else {
						// The wording switches between singular and plural so that the
						// confirmation message matches the number of selected rows.
						if(selection.length > 1)
							orthoEleve = "ces élèves";
						else
							orthoEleve = "cet⋅te élève";
						int reponseSuppression = JOptionPane.showConfirmDialog(null, "Êtes-vous certain⋅e de vouloir supprimer définitivement "+ orthoEleve + " ?\nTous les travaux de " + orthoEleve + " seront supprimés également", "Action irréversible", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
						if(reponseSuppression == JOptionPane.YES_OPTION) {
							// Le tableau peut être trié : les lignes sélectionnées sont converties en lignes du modèle, rangées dans l'ordre
							selection = Arrays.stream(selection).map(tableauDonneesEleves::convertRowIndexToModel).sorted().toArray();
							//Boucle de récupération des indices des élèves et suppression de la ligne au clic 
							for(int numLigne = selection.length-1; numLigne >= 0; numLigne--) {
								// Columns are read as 0 = first name, 1 = last name, 2 = class.
								// The student is deleted from the database by these three values
								// before the row is dropped from the model.
								String nomEleveASupprimer = tableauListeEleves.getValueAt(selection[numLigne], 1).toString();
								String prenomEleveASupprimer = tableauListeEleves.getValueAt(selection[numLigne], 0).toString();
								String classeEleveASupprimer = tableauListeEleves.getValueAt(selection[numLigne], 2).toString();
								//Création d'une variable élève vide qui reçoit les informations à effacer
								Eleve eleveASupprimer = new Eleve();
								eleveASupprimer.setNomEleve(nomEleveASupprimer);
								eleveASupprimer.setPrenomEleve(prenomEleveASupprimer);
								eleveASupprimer.setClasseEleve(classeEleveASupprimer);
								//Accès aux élèves dans la BDD
								DAO<Eleve> eleveDAO = DAOFactory.getEleveDAO();
								//Appel de la méthode de suppression en utilisant la variable eleveASupprimer
								eleveDAO.delete(eleveASupprimer);
								//Suppression de la ligne correspondante par indice dans la liste correspondante
							    tableauListeEleves.supprimerEleve(selection[numLigne]);
							}
						}
					} 	
					
					//Pour actualiser l'effectif lors de la suppression d'élèves
					DAO<Classe> classeDAO = DAOFactory.getClasseDAO();
					Classe classeEffectifAModifier = classeDAO.trouverObjetUnCritere(etiquetteClasse);
					PanneauGestionClasses.tableauClasses.setValueAt(classeEffectifAModifier.getEffectifClasse(), PanneauGestionClasses.tableauDonneesClasses.getSelectedRow(), 1);
				}
			}
		});					

		// Action lors d'un clic sur le bouton "Importer des élèves en CSV"
		btnImporterListeEleves.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
					//Initialisation des  listes d'élèves
					listeElevesCSV = new ArrayList<Eleve>();
					listeElevesSansDoublon = new ArrayList<Eleve>();
					// Récupère le numéro de la ligne sélectionnée dans le tableau de classe
					selection = PanneauGestionClasses.tableauDonneesClasses.getSelectedRow();
					if(selection != -1) {
						// Récupère l'étiquette de la classe en cours au moment du clic sur le bouton d'importation
						etiquetteClasse = PanneauGestionClasses.tableauDonneesClasses.getValueAt(selection, 0).toString();
						//Initialisation des aiguillages de dossiers 
						File repertoireCourant = null;
						//Try-catch pour ouvrir le gestionnaire de fichiers au même endroit que le répertoire en cours du projet
						try{
							// The chooser opens in the working directory. If resolving it fails,
							// the directory stays null and the chooser falls back to its own
							// default.
							repertoireCourant = new File(".").getCanonicalFile();
						} catch(IOException io) {}
					
						JFileChooser dialogueChoixFichier = new JFileChooser(repertoireCourant); //Composant pour la boîte de dialogue de choix d'un fichier
						int retourneBoutonClic = dialogueChoixFichier.showOpenDialog(null);
					
						// Seul un fichier validé dans le sélecteur est lu : une erreur ne lit ni un chemin
						// vide ni le fichier importé la fois précédente.
						if(retourneBoutonClic == JFileChooser.APPROVE_OPTION) {
							try{
								adresseFichierCSV = dialogueChoixFichier.getSelectedFile().toString();
							} catch(NullPointerException npe) {}
							//***Lecteur de fichier CSV selectionné sur l'ordinateur très minimaliste et non protégé (Le fichier doit avoir nom, prénom sur deux colonnes séparées)***//
							try(BufferedReader bufferRead = new BufferedReader(new FileReader(adresseFichierCSV))){
								// Only the header line is lowercased, so "Nom,Prénom" is accepted.
								// Data lines keep their original case.
								String contenuLigne = Objects.toString(bufferRead.readLine(), "").toLowerCase(); //Lecture de la première ligne entière en minuscules (vide pour un fichier vide)
								//Vérification du format du fichier CSV avant tout importation dans la BDD
								if(!contenuLigne.equals("nom,prénom") && !contenuLigne.contentEquals("prénom,nom")) {
									JOptionPane.showMessageDialog(null, "Le fichier doit avoir comme première ligne nom et prénom dans deux colonnes séparées", "Erreur de format de fichier", JOptionPane.WARNING_MESSAGE);
								} else {
									if(contenuLigne.equals("nom,prénom")) { // Deux cas différents selon les positions des prénoms et noms des élèves dans le fichier CSV
										while((contenuLigne = bufferRead.readLine()) != null) {
												// Une ligne sans virgule (ligne vide par exemple) ne contient pas d'élève
												if(contenuLigne.indexOf(",") == -1) continue;
												Eleve elevePourListe = new Eleve(); //Création d'une entité élève pour chaque ligne du fichier CSV
												// Each line is split at its first comma. For
												// example, "Dupont,Marie" gives the last name
												// "Dupont" and the first name "Marie". Any later
												// commas stay in the second part.
												String nomEleve = contenuLigne.substring(0, contenuLigne.indexOf(","));
												String prenomEleve = contenuLigne.substring(contenuLigne.indexOf(",") + 1, contenuLigne.length());
												elevePourListe.setNomEleve(nomEleve);
												elevePourListe.setPrenomEleve(prenomEleve);
												elevePourListe.setClasseEleve(etiquetteClasse);
												elevePourListe.setNomEnseignant(identiteEnseignant);
												listeElevesCSV.add(elevePourListe);	
										}
									} else {
										while((contenuLigne = bufferRead.readLine()) != null) {
											if(contenuLigne.indexOf(",") == -1) continue;
											Eleve elevePourListe = new Eleve();
											// With the "prénom,nom" header the split is the same
											// but the roles are swapped, so "Marie,Dupont" still
											// gives the last name "Dupont".
											String prenomEleve = contenuLigne.substring(0, contenuLigne.indexOf(","));
											String nomEleve = contenuLigne.substring(contenuLigne.indexOf(",") + 1, contenuLigne.length());
											elevePourListe.setNomEleve(nomEleve);
											elevePourListe.setPrenomEleve(prenomEleve);
											elevePourListe.setClasseEleve(etiquetteClasse);
											elevePourListe.setNomEnseignant(identiteEnseignant);
											listeElevesCSV.add(elevePourListe);	
										}
									}	
									//***Liste des élèves déjà présents en BDD pour cette classe
									DAO<Eleve> eleveDAO = DAOFactory.getEleveDAO();
									listeElevesDeLaBDD = eleveDAO.trouverListeObjetsUnCritere(etiquetteClasse);
									//***Contrôle des doublons dans la liste d'élèves en CSV avec comparaison noms et prénoms avant l'insertion dans la bdd
									if(!listeElevesDeLaBDD.isEmpty()) {
										for(Eleve eleveCSV : listeElevesCSV) {
											for(Eleve eleveBDD : listeElevesDeLaBDD) {
												if(eleveCSV.nomPrenomEleve().equalsIgnoreCase(eleveBDD.nomPrenomEleve())) {
													doublonImportCSV = true;
													break;
												}
											}	
											// The flag is reset after each CSV student, so one
											// duplicate does not exclude the students that follow
											// it.
											if(!doublonImportCSV)  {
												listeElevesSansDoublon.add(eleveCSV);
											} else doublonImportCSV = false;  
										}	
									} else listeElevesSansDoublon.addAll(listeElevesCSV);
									//Insertion dans la BDD de la liste d'élèves sans doublon
									eleveDAO.insererListeObjets(listeElevesSansDoublon, etiquetteClasse);
								}
							} catch (FileNotFoundException fnfe) {
								JOptionPane.showMessageDialog(null, "Le fichier " + adresseFichierCSV + " est introuvable ou ne peut pas être ouvert.", "Importation impossible", JOptionPane.WARNING_MESSAGE);
							} catch(IOException io) {
								io.printStackTrace();
								JOptionPane.showMessageDialog(null, "Le fichier " + adresseFichierCSV + " ne peut pas être lu.", "Importation impossible", JOptionPane.WARNING_MESSAGE);
							}
							
							// Récupération de la liste d'élèves actualisée dans la BDD
							DAO<Eleve> eleveDAO = DAOFactory.getEleveDAO();
							listeElevesUneClasse = eleveDAO.trouverListeObjetsUnCritere(etiquetteClasse);
							// Appel de la méthode d'affichage des informations dans le tableau des élèves
							afficherTableauListeEleves(listeElevesUneClasse, selection);
						}
					} else JOptionPane.showMessageDialog(null, "Merci de sélectionner la classe dans laquelle vous voulez importer des élèves");
					
					//Pour actualiser l'effectif lors de la création ou de l'importation d'élèves
					DAO<Classe> classeDAO = DAOFactory.getClasseDAO();
					Classe classeEffectifAModifier = classeDAO.trouverObjetUnCritere(etiquetteClasse);
					PanneauGestionClasses.tableauClasses.setValueAt(classeEffectifAModifier.getEffectifClasse(), PanneauGestionClasses.tableauDonneesClasses.getSelectedRow(), 1);
			}
		});
	} //Fin du constructeur du panneau gestion des élèves
	
	//******MÉTHODE D'AFFICHAGE : TABLEAU DE LA LISTE DES ELEVES *********//
	//Exclue de la méthode de création du tableau pour pouvoir être appelée à l'occasion d'un clic souris sur une ligne de classe ou après clic sur bouton importation  
	public void afficherTableauListeEleves(ArrayList<Eleve> listeaAfficher, int selectionLigne) {
		// The previous student table is removed before a new one is built. On the first call no
		// table has been added yet.
		try { remove(tableauElevesComplet); } catch(NullPointerException npe) {}
		//Appel du modèle de tableau des élèves quel que soit le mode d'affichage du tableau
		tableauListeEleves = new ModeleTableauListeEleves(listeaAfficher);
		//Instancier un nouveau tableau JTable lié au conteneur de la classe ModeleTableauListeEleves
		tableauDonneesEleves = new JTable(tableauListeEleves);
		// Clicking a column header sorts the rows in the view only; the model keeps its own order.
		tableauDonneesEleves.setAutoCreateRowSorter(true);	
		
		//Tableau avec barres de défilement
		tableauElevesComplet = new JScrollPane(tableauDonneesEleves);
		//Centre la donnée dans chaque colonne
		for(int numColonne = 0; numColonne < tableauDonneesEleves.getColumnCount(); numColonne++) {
			TableColumn colonne = tableauDonneesEleves.getColumnModel().getColumn(numColonne);
			// A separate renderer is created for each column so that every cell is centred.
			DefaultTableCellRenderer renduCellules = new DefaultTableCellRenderer();
			renduCellules.setHorizontalAlignment(SwingConstants.CENTER);
			colonne.setCellRenderer(renduCellules);
		}
		
		//Placement du tableau des élèves dans l'arborescence du panneau en cours
		grillePanneauEleves.gridx = 1;
		grillePanneauEleves.gridy = 0;
		// The table spans two grid rows, and its left inset of 100 replaces the label's inset of
		// 180.
		grillePanneauEleves.gridheight = 2;
		grillePanneauEleves.insets = new Insets(0, 100, 0, 0);
		tableauElevesComplet.setPreferredSize(new Dimension(500, 150));
		add(tableauElevesComplet, grillePanneauEleves);
		
		// revalidate and repaint come after the remove and add calls so that Swing lays out and
		// draws the swapped components.
		remove(lblListeEleves); //Enlève la demande sur clic souris de sélection d'une classe dans le tableau
		revalidate();
		repaint();
	}	
	
	//***Écouteur souris pour récupérer les données du clic sur une classe dans le tableau et afficher tous les élèves correspondants***//
	@Override
	public void mouseClicked(MouseEvent e) {
		// Every click on the classes table reloads that class's students from the database and
		// rebuilds the student table.
		selection = PanneauGestionClasses.tableauDonneesClasses.getSelectedRow();
		// Un ctrl-clic peut désélectionner la classe : il n'y a alors rien à afficher
		if(selection == -1) return;
		etiquetteClasse = PanneauGestionClasses.tableauDonneesClasses.getValueAt(selection, 0).toString();
		//***Récupération des élèves dans la BDD
		DAO<Eleve> eleveDAO = DAOFactory.getEleveDAO();
		listeElevesUneClasse = eleveDAO.trouverListeObjetsUnCritere(etiquetteClasse);
		//***Appel de la méthode d'affichage des élèves 
		afficherTableauListeEleves(listeElevesUneClasse, selection);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}

	@Override
	public void mousePressed(MouseEvent e) {
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}
}
