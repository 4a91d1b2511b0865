package fr.dortenex.vue;

import fr.dortenex.dao.DAO;
import fr.dortenex.dao.DAOFactory;
import fr.dortenex.objets.Atelier;
import fr.dortenex.objets.Categorie;
import fr.dortenex.objets.Eleve;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panneau qui affiche de nombreux composants pour la création d'un plan de travail. La liste de tous les élèves apparaît avec pour chacun d'eux une ligne et un composant pour chaque atelier.
 * <p> Pour la recherche des ateliers utilisables, la liste des catégories est tout d'abord récupérée pour retenir leurs noms puis la liste de tous les ateliers est récupérée.
 * <p> La liste des élèves est parcourue en SQL pour obtenir le prénom et le nom.
 * <p> Les ateliers utilisables sont recherchés dans la liste des ateliers de chaque catégorie, puis affichés.
 * <p> Pour chaque élève, une liste d'ateliers correspondants aux composants est créée, puis un objet Eleve avec les paramètres prénom, nom et la liste des ateliers est créée pour être ajoutée à la liste des élèves pour la classe.
 * <p> La liste des élèves pour le rapport est réinitialisée lors de l'installation des composants.
 */
public class PanneauApercuPdtGrid extends JPanel{
	private static final long serialVersionUID = 20190408L;
	/**
	 * This connection is taken once, when the panel is created, and is used both here and later by
	 * the combo-box listeners.
	 */
	Connection connexion = FenetrePrincipale.conn;
								
	private ResultSet resultatListeEleves, resultatValidationsCategorie, resultatAtelierPourImage, resultatNombreElevesAvecAtelier;
	private Statement state;
	private String nomTableListeAteliers = FenetreGestionEnseignant.nomTableListeAteliers;			
	private String nomTableListeEleves = FenetreGestionEnseignant.nomTableListeEleves;
	
	private ArrayList<Categorie> listeTotalCategories = new ArrayList<Categorie>();
	private ArrayList<Atelier> listeDeTousLesAteliers = new ArrayList<Atelier>();
	private ArrayList<Atelier> listeAteliersCategorie;
		
	public static int numColonneSelectionnee, numLigneSelectionnee;
		
	private String nomAtelierPourImageSansEspace="", nomAtelierSaisi, adresseImageAtelier="";
	
	private int ligneComposants;

	private String choixNouvelAtelier;
	
	/**
	 * These fields are static, so the report reads the state of the panel built most recently.
	 */
	public static ArrayList<Eleve> listeElevesPourPdf = new ArrayList<Eleve>();
	
	public static JTextField txtDu = new JTextField(), txtAu = new JTextField();
	public static String nomClassePourPdf;
	
	/**
 * Panneau qui s'initialise avec un gridbadlayout, la grille associée et le nom de la classe.
 * <p> Le nombre d'élèves par atelier est remis à zéro en SQL.
 * <p> La liste des catégories est récupérée et les noms mis en mémoire pour permettre la recherche des ateliers de chaque catégorie d'ateliers par le nom.
 * <p> La liste de tous les ateliers est récupérée pour remplir les listes déroulantes.
 * <p> Le label de plan de travail est placé sur la grille.
 * <p> La liste des élèves est parcourue en SQL pour obtenir le prénom et le nom.
 * <p> Les ateliers utilisables sont recherchés dans la liste des ateliers de chaque catégorie, puis affichés.
 * <p> Pour chaque élève, une liste d'ateliers correspondants aux composants est créée, puis un objet Eleve avec les paramètres prénom, nom et la liste des ateliers est créée pour être ajoutée à la liste des élèves pour la classe.
 * <p> La liste des élèves pour le rapport est réinitialisée lors de l'installation des composants.
 * @param choixClasseDansListe choix de la classe récupérée de la liste dans le panneau du haut
	 */
	public PanneauApercuPdtGrid(String choixClasseDansListe) {	
		GridBagConstraints grillePanneauApercuPdt = new GridBagConstraints();
		setLayout(new GridBagLayout());
		
		nomClassePourPdf = choixClasseDansListe ;
				
		System.out.println("PanneauApercuPdtGrid 94 - Liste des élèves dans la BDD");
		
		try {
			state=connexion.createStatement();
			
			// Every workshop counter is reset to zero before the student loop, so the counts
			// reflect only this panel's assignments. Building a second panel for another class
			// resets the counts the first panel made.
			state.executeUpdate(	"UPDATE "+nomTableListeAteliers+
									" SET nbelevesdanspdt = 0");
			state.close();
			
			// The students are ordered by first name, which sets both the display order and the
			// report order.
			PreparedStatement requeteListeEleves = connexion.prepareStatement(	"SELECT * FROM "+nomTableListeEleves+
													" WHERE classeeleve = ?"+
													" ORDER BY prenomeleve");
			requeteListeEleves.setString(1, choixClasseDansListe);
			resultatListeEleves=requeteListeEleves.executeQuery();
			
			DAO<Categorie> categorieDAO = DAOFactory.getCategorieDAO();
			listeTotalCategories = categorieDAO.trouverListeObjets();
						
			DAO<Atelier> atelierDAO = DAOFactory.getAtelierDAO();
			listeDeTousLesAteliers = atelierDAO.trouverListeObjets();
												
			grillePanneauApercuPdt.gridy=0;
			grillePanneauApercuPdt.gridx=0;
			JLabel lblDu = new JLabel("Plan de travail du ");			
			lblDu.setFont(new Font("Arial", Font.BOLD, 20));
			lblDu.setForeground(Color.BLACK);
			add(lblDu, grillePanneauApercuPdt);
			
			grillePanneauApercuPdt.gridx=1;
			txtDu.setPreferredSize(new Dimension(100, 20));
			Calendar lundiProche = new GregorianCalendar();
			// Setting the day of week to Monday moves to the Monday of the current calendar
			// week, and adding 7 gives next week's Monday. For example, from Wednesday 10/04/2019
			// this gives 08/04 and then 15/04.
			lundiProche.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			lundiProche.add(Calendar.DATE, 7);
			SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");
			String lundiFormate = formatDate.format(lundiProche.getTime());
			txtDu.setText(lundiFormate);
			add(txtDu, grillePanneauApercuPdt);
			
			grillePanneauApercuPdt.gridx=2;
			JLabel lblAu = new JLabel("au ");			
			lblAu.setFont(new Font("Arial", Font.BOLD, 20));
			lblAu.setForeground(Color.BLACK);
			add(lblAu, grillePanneauApercuPdt);
			
			grillePanneauApercuPdt.gridx=3;
			// Four days after that Monday is the Friday, so the "du … au" range is for example
			// 15/04 to 19/04.
			lundiProche.add(Calendar.DATE, 4);
			String vendrediFormate = formatDate.format(lundiProche.getTime());
			txtAu.setText(vendrediFormate);
			txtAu.setPreferredSize(new Dimension(100, 20));
			add(txtAu, grillePanneauApercuPdt);
			
			// Ligne pour la grille après les composants d'entete
			ligneComposants= 1;										
			
			// The list is static and shared, so it is emptied here, otherwise students from a
			// previously built panel would stay in the report.
			listeElevesPourPdf.clear();  //la liste des élève doit être réinitialisée à chaque apparition du composant
						
			while (resultatListeEleves.next()) {   //Boucle pour chaque élève de la liste
				ArrayList<String> listeAteliersPourPdf = new ArrayList<String>();//Création d'une liste d'ateliers pour l'élève pour le rapport comprenant le nom réel des ateliers
				
				// Ligne pour le nom et le prénom
				grillePanneauApercuPdt.gridx=0;
				grillePanneauApercuPdt.gridy=ligneComposants;
				grillePanneauApercuPdt.insets = new Insets(0,10,0,10);
				// The name spans every category column, so it sits above the row of workshop
				// cells.
				grillePanneauApercuPdt.gridwidth=listeTotalCategories.size();
				JLabel lblIdentiteEleve = new JLabel (resultatListeEleves.getString("prenomeleve") +" "+ resultatListeEleves.getString("nomeleve"));
				lblIdentiteEleve.setForeground(Color.blue);
				add(lblIdentiteEleve, grillePanneauApercuPdt);
				
				// Nom des ateliers par défaut
				grillePanneauApercuPdt.gridy=ligneComposants+1;
				grillePanneauApercuPdt.gridwidth=1;
				grillePanneauApercuPdt.insets = new Insets(0,10,0,10);														
					
				for (int numColonneCategorie=0; numColonneCategorie<listeTotalCategories.size(); numColonneCategorie++){									
					grillePanneauApercuPdt.gridx=numColonneCategorie;
					add(new JLabel("Atelier "+(numColonneCategorie+1)), grillePanneauApercuPdt);				
				};// for int numColonneCategorie=0; numColonneCategorie<listeTotalCategories.size(); numColonneCategorie++
				
				// Fond des ateliers
				grillePanneauApercuPdt.gridy=ligneComposants+2;
				// The 30-pixel bottom inset separates one student's block from the next.
				grillePanneauApercuPdt.insets = new Insets(0,10,30,10);								
								
				for (int numColonne = 1; numColonne<=listeTotalCategories.size(); numColonne++) {
					String nomCategoriePourImageAtelier = listeTotalCategories.get(numColonne-1).getNomCategorie();
					
					listeAteliersCategorie = atelierDAO.trouverListeObjetsUnCritere(nomCategoriePourImageAtelier);
					
					// Sorting by rank decides which workshop is proposed first when several are
					// eligible.
					Collections.sort( listeAteliersCategorie, new Comparator<Atelier>(){
					    public int compare(Atelier atelier1, Atelier atelier2) {
					        return Integer.compare(atelier1.getRangAtelier(), atelier2.getRangAtelier());
					    } 
					}); // Tri de la liste
					
					System.out.println("PanneauApercuPdtGrid 243 - Liste des ateliers de la catégorie");
					// Rien n'est proposé tant qu'aucun atelier de cette catégorie ne convient, même si elle n'en a aucun
					nomAtelierPourImageSansEspace = "";
					nomAtelierSaisi = "";
					adresseImageAtelier = "";
					for (Atelier atelierRechercherValidation : listeAteliersCategorie) {
						
						PreparedStatement requeteValidations = connexion.prepareStatement("SELECT * FROM "+ nomTableListeEleves+
								" WHERE classeeleve = ?"+
								" AND nomeleve = ?"+
								" AND prenomeleve = ?"+
								" ORDER BY prenomeleve");
						requeteValidations.setString(1, choixClasseDansListe);
						requeteValidations.setString(2, resultatListeEleves.getString("nomeleve"));
						requeteValidations.setString(3, resultatListeEleves.getString("prenomeleve"));
						resultatValidationsCategorie=requeteValidations.executeQuery();
						
						PreparedStatement requeteNombreEleves = connexion.prepareStatement(
								"SELECT nbelevesdanspdt FROM "+
								nomTableListeAteliers+" WHERE nomatelier = ?");
						requeteNombreEleves.setString(1, atelierRechercherValidation.getNomAtelier());
						resultatNombreElevesAvecAtelier = requeteNombreEleves.executeQuery();
						
						resultatNombreElevesAvecAtelier.next();
						resultatValidationsCategorie.next();
						// A workshop is proposed only if this student's column named after the
						// workshop holds "0" and its counter is below its maximum. The column is
						// read by the workshop name, so every workshop name must also be a column
						// of the student table.
						if ((resultatValidationsCategorie.getString(atelierRechercherValidation.getNomAtelier()).equals("0"))   //atelier non validé et nombre maxi d'élèves non atteint
								&&(resultatNombreElevesAvecAtelier.getInt("nbelevesdanspdt")<atelierRechercherValidation.getNbMaxElevesAtelier())) {
							
								nomAtelierPourImageSansEspace = atelierRechercherValidation.getNomAtelier().replace(" ", "");
								nomAtelierSaisi = atelierRechercherValidation.getNomAtelierSaisi();
							
							// The counter is written back at once, so the next student in the loop
							// sees the seat as taken. For example, with a maximum of 3 and two
							// students already placed, this student gets it and the counter
							// becomes 3, so the following student skips it.
							int nouveauNombreEleveAvecAtelier=resultatNombreElevesAvecAtelier.getInt("nbelevesdanspdt")+1;
							requeteValidations.close();
							requeteNombreEleves.close();
							PreparedStatement requeteMajNombreEleves = connexion.prepareStatement(	"UPDATE "+nomTableListeAteliers+
									" SET nbelevesdanspdt = ?"+
									" WHERE nomatelier = ?");
							requeteMajNombreEleves.setInt(1, nouveauNombreEleveAvecAtelier);
							// The update and the image lookup use the name with spaces removed,
							// while the count query above uses the raw name. The two only refer to
							// the same row when the stored name has no spaces.
							requeteMajNombreEleves.setString(2, nomAtelierPourImageSansEspace);
							requeteMajNombreEleves.executeUpdate();
							requeteMajNombreEleves.close();
							
							System.out.println("PanneauApercu PdtGrid 277 - Atelier dans la liste");
							
							PreparedStatement requeteAtelierPourImage = connexion.prepareStatement(
									"SELECT adresseimageatelier FROM "+
									nomTableListeAteliers+" WHERE nomatelier = ?");
							requeteAtelierPourImage.setString(1, nomAtelierPourImageSansEspace);
							resultatAtelierPourImage = requeteAtelierPourImage.executeQuery();
							
							resultatAtelierPourImage.next();
							adresseImageAtelier = resultatAtelierPourImage.getString("adresseimageatelier"); //stockage de l'adresse en mémoire
							requeteAtelierPourImage.close();
							// Only the first eligible workshop of the category, in rank order, is
							// kept for this cell.
							break;
						} else { //si l'élève a une note déjà attribuée, on entre ici. Le composant ne doit pas s'attacher à un atelier. L'adresse précédente doit être réinitialisée.
							nomAtelierPourImageSansEspace = "";
							adresseImageAtelier = ""; 
							requeteValidations.close();
							requeteNombreEleves.close();
						}
					} //for listeAteliersCategorie : listeAteliersCategorie
						
					grillePanneauApercuPdt.gridx=numColonne-1; //la colonne d'affichage de l'atelier dans la grille
					
					JPanel affichageAtelier = new JPanel();
					affichageAtelier.setLayout(new BorderLayout());
					
					JComboBox<String> lstDeroulanteAteliers = new JComboBox<String>();//Les listes doivent être déclarées pour être affichables dans une inner class
					// The name stores the grid row and the 1-based column, for example
					// "ListeDeroulante 3 2". The listener reads back only the text after the last
					// space to find the column.
					lstDeroulanteAteliers.setName("ListeDeroulante "+ (ligneComposants+2) + " " + numColonne);//Le nom de chaque liste contient sa position dans la grille pour le retrouver
					
					lstDeroulanteAteliers.addItem("Pas d'atelier");
					
					for (Atelier atelier : listeDeTousLesAteliers) {
						lstDeroulanteAteliers.addItem(atelier.getNomAtelierSaisi());
					}; //Affichage des ateliers dans le panneau déroulant et sélection du nom de l'atelier
					
					// If nomAtelierSaisi matches no item, the selection is left unchanged, so the
					// list shows the first entry.
					lstDeroulanteAteliers.setSelectedItem(nomAtelierSaisi);
					
					ImageIcon imgAffichage = new ImageIcon(new ImageIcon(adresseImageAtelier).getImage().getScaledInstance(50, 50, Image.SCALE_DEFAULT)); //création d'un objet image avec l'adresse et dimension de l'image
					
					JLabel lblImageAtelier = new JLabel();//Les labels doivent être déclarés pour être affichables dans une inner class
					lblImageAtelier.setHorizontalAlignment(JLabel.CENTER);
					lblImageAtelier.setIcon(imgAffichage);
					
					affichageAtelier.add(lstDeroulanteAteliers, BorderLayout.NORTH);
					affichageAtelier.add(lblImageAtelier, BorderLayout.SOUTH);
					
					add(affichageAtelier, grillePanneauApercuPdt);
					affichageAtelier.setBorder(BorderFactory.createLineBorder(Color.BLACK));
					
					// The report list gets one entry per category, in column order, which the
					// listener relies on to replace the entry at a given index. An empty string
					// means no workshop was proposed for that cell.
					listeAteliersPourPdf.add(nomAtelierPourImageSansEspace); // ajout du nom d'image de l'atelier, correspondant au nom réel de l'atelier, à la liste des élèves pour le rapport
					
					lstDeroulanteAteliers.addActionListener(new ActionListener () {
	
						@Override
						public void actionPerformed(ActionEvent e) {
							// Spaces are removed so the choice matches the names in the workshop
							// table, and so "Pas d'atelier" becomes "Pasd'atelier" for the
							// comparison below.
							choixNouvelAtelier = lstDeroulanteAteliers.getSelectedItem().toString().replace(" ", "");
							
							String nomLstDeroulante = lstDeroulanteAteliers.getName();
							
							if (!choixNouvelAtelier.equals("Pasd'atelier")) {  // Vérif que choixNouvelAtelier n'est pas un atelier vierge
								System.out.println("PanneauApercuPdtGrid 361 - Pas d'atelier");
								try {
									PreparedStatement requeteNouvelAtelier = connexion.prepareStatement( "SELECT adresseimageatelier FROM "+
											nomTableListeAteliers+" WHERE nomatelier = ?");
									requeteNouvelAtelier.setString(1, choixNouvelAtelier);
									resultatAtelierPourImage=requeteNouvelAtelier.executeQuery();
									
									resultatAtelierPourImage.next();
									adresseImageAtelier = resultatAtelierPourImage.getString("adresseimageatelier");
									requeteNouvelAtelier.close();
									
									ImageIcon imgAffichageMaj = new ImageIcon(new ImageIcon(adresseImageAtelier).getImage().getScaledInstance(50, 50, Image.SCALE_DEFAULT));
									lblImageAtelier.setIcon(imgAffichageMaj);
									
								    int dernierEspace = nomLstDeroulante.lastIndexOf(" ");
								    String numColonne = nomLstDeroulante.substring(dernierEspace + 1);
								    // The column stored in the name is 1-based, so 1 is subtracted
								    // to index the report list. For example, "…3 2" gives index 1.
								    int numColonneGrid = Integer.parseInt(numColonne) - 1;
								    
								    listeAteliersPourPdf.remove(numColonneGrid);
								    // On a manual change, the entry is replaced by the displayed
								    // name with its spaces kept. This differs from the space-free
								    // names stored when the panel is built.
								    listeAteliersPourPdf.add(numColonneGrid, lstDeroulanteAteliers.getSelectedItem().toString());
								    
								} catch (SQLException e1) {
									e1.printStackTrace();
								} 
								
							} else {
								lblImageAtelier.setIcon(new ImageIcon());
								
							    int dernierEspace = nomLstDeroulante.lastIndexOf(" ");
							    String numColonne = nomLstDeroulante.substring(dernierEspace + 1);
							    int numColonneGrid = Integer.parseInt(numColonne) - 1;
							    
							    listeAteliersPourPdf.remove(numColonneGrid);
							    // Choosing "Pas d'atelier" puts that text itself in the report
							    // list, not an empty string. The workshop counters are not changed
							    // by a manual choice.
							    listeAteliersPourPdf.add(numColonneGrid, lstDeroulanteAteliers.getSelectedItem().toString());
							    
							}
						}		
					});
					
				}; // for (int numColonne = 1; numColonne<=listeTotalCategories.size(); numColonne++)
				
				// Ajout de l'élève à la liste des élèves pour le rapport
				listeElevesPourPdf.add(new Eleve (resultatListeEleves.getString("prenomeleve"), resultatListeEleves.getString("nomeleve"), listeAteliersPourPdf));
									
				ligneComposants=ligneComposants+4;
							
			} // while (resultatListeEleves.next())
			requeteListeEleves.close();
						
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
	}// PanneauApercuPdtGrid()

}
