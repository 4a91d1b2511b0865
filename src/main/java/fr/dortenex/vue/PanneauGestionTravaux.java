package fr.dortenex.vue;

import fr.dortenex.dao.DAO;
import fr.dortenex.dao.DAOFactory;
import fr.dortenex.modele.ModeleTableauTravaux;
import fr.dortenex.objets.Eleve;
import fr.dortenex.outils.FixerColonne;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Panel showing one row per student of the chosen class and one column per workshop, with the
 * student name in column 0. Each ticked cell reflects the value stored for that student in the
 * workshop's column of the students table.
 */
public class PanneauGestionTravaux extends JPanel {						// On va utiliser une JTable pour afficher le tableau
	
	private static final long serialVersionUID = 20181203L;
	Connection connexion = FenetrePrincipale.conn;
	private ResultSet resultatImageColonne;
	private ResultSet resultatAteliersCategorie;
	public ResultSet resultatCategories;
	private PropertyChangeSupport changeSupport;
	private ArrayList<Eleve> listeElevesClasseSelectionnee = new ArrayList<Eleve>();
	private ArrayList<String> listeAteliersPourTitre;
	private String[] imgEnTeteColonnes;
	private String[] etiquetteSurvolColonnes;
	private int nbLignesAteliers;
	private String nomTableListeAteliers = FenetreGestionEnseignant.nomTableListeAteliers;
	private String nomTableListeEleves = FenetreGestionEnseignant.nomTableListeEleves;
	private String nomTableCategories = FenetreGestionEnseignant.nomTableCategoriesAteliers;
	private ModeleTableauTravaux modeleTableauListeEleves;
	private JTable tableauListeEleves;
	private JScrollPane tableauFinalEleves;
	private JLabel lblAvecImage;

	public PanneauGestionTravaux(String choixClasseDansListe, String choixCategorieDansListe) {
		
		// Initialisation de notre panneau dédié à la gestion des travaux
		
		this.setPreferredSize (new Dimension(950, 600));										// On définit la taille en pixels de notre fenêtre.
		// Les méthodes d'écouteurs plus bas confient les écouteurs au JPanel, qui émet les changements
		// de propriétés du panneau ; elles n'utilisent pas cet objet.
		changeSupport = new PropertyChangeSupport(this);
		this.setLayout(new BorderLayout());														// On utilise du Border Layout pour placer facilement le tableau des élèves
		
		// On crée une liste d'élèves que l'on va remplir à partir de la classe correspondante pour pouvoir la donner au modèle de tableau
		DAO<Eleve> eleveDAO = DAOFactory.getEleveDAO();
		listeElevesClasseSelectionnee = eleveDAO.trouverListeObjetsUnCritere(choixClasseDansListe); // Remplit la liste des élèves de la classe
	
		// On récupère les ateliers selon la catégorie choisie
		if (choixCategorieDansListe == "Toutes les catégories") // On veut une colonne par atelier quelle que soit la catégorie.
		{	
			System.out.println("PanneauGestionTravaux 126 : Choix toutes catégories"); 
			try {
				// The cursor must be scrollable, because after the loop below it is moved back
				// with last(), beforeFirst() and first() to build the tooltips and header images.
				resultatImageColonne = connexion.createStatement	(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY).executeQuery("SELECT * FROM "
				   		+ nomTableListeAteliers + " ORDER BY nomcategorieatelier,rangatelier");			
				resultatCategories = connexion.createStatement	(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY).executeQuery("SELECT * FROM "
				   		+ nomTableCategories + " ORDER BY nomcategorie");
				resultatCategories.getStatement().close(); // Les catégories ne sont pas relues ensuite
				listeAteliersPourTitre = new ArrayList<String>();
				while (resultatImageColonne.next()) // On récupère les noms des ateliers simplifiés
				{
					listeAteliersPourTitre.add(resultatImageColonne.getString("nomatelier")); // Insertion de chaque atelier à la suite du précédent
				}
				// Column names are read once, so every workshop name can be checked against them
				// before it is concatenated into SQL. A column name cannot be bound as a "?"
				// parameter.
				ArrayList<String> colonnesEleves = colonnesTable(nomTableListeEleves);
				for (Eleve eleveNouvellesValidations : listeElevesClasseSelectionnee) // On boucle sur chaque élève...
				{
					ArrayList<String> listeValidationsToutesCategories = new ArrayList<String>();
					eleveNouvellesValidations.setAteliersEleve(listeValidationsToutesCategories);
					
					// Boucle sur chaque nom tableListeEleves et dit quand une case est cochée de le déclarer au modèle
					for (String nomAtelier : listeAteliersPourTitre)
					{
						// colonneAtelier throws SQLException for a workshop with no matching
						// column. That aborts the whole try, so the remaining students keep
						// incomplete lists.
						PreparedStatement requeteAtelier = connexion.prepareStatement("SELECT "
						   		+ colonneAtelier(nomAtelier, colonnesEleves) + " FROM " + nomTableListeEleves + " WHERE nomeleve = ? AND prenomeleve = ?",
						   		ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
						requeteAtelier.setString(1, eleveNouvellesValidations.getNomEleve());
						requeteAtelier.setString(2, eleveNouvellesValidations.getPrenomEleve());
						resultatAteliersCategorie = requeteAtelier.executeQuery();
						// When no row matches the name and first name, nothing is added. That
						// student's list is then shorter than the list of workshops, and later
						// values sit under the wrong columns.
						if (resultatAteliersCategorie.next()) // S'il y a un atelier
							{
							listeValidationsToutesCategories.add(resultatAteliersCategorie.getString(nomAtelier)); // Insertion de chaque atelier à la suite du précédent
							}
						requeteAtelier.close();
						
						eleveNouvellesValidations.setAteliersEleve(listeValidationsToutesCategories);
						}
					}
					
				System.out.println("PanneauGestionTravaux 182 : Remplissage des cases cochées pour toutes les catégories - OK");
				
				// "Élève" is inserted only after the queries, so the loops never query it. Title n
				// is then workshop row n of the result set, for n >= 1.
				listeAteliersPourTitre.add(0, "Élève"); // On ajoute l'en tête de la première colonne = colonne des élèves
				}
			catch (SQLException e) 
				{
				e.printStackTrace();
				}
		}
		
		else // Sélectionner une classe ET une catégorie
		{
			System.out.println("PanneauGestionTravaux 222 : Classe et Catégorie choisies");
			try {
				
				// On récupère la liste des ateliers
				PreparedStatement requeteAteliers = connexion.prepareStatement("SELECT * FROM "
						+ nomTableListeAteliers + " WHERE nomcategorieatelier = ? ORDER BY rangatelier",
						ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
				// Only this category's workshops, in rangatelier order. The column order therefore
				// follows the rank inside the category.
				requeteAteliers.setString(1, choixCategorieDansListe);
				ArrayList<String> colonnesEleves = colonnesTable(nomTableListeEleves);
				resultatImageColonne = requeteAteliers.executeQuery(); 			
				listeAteliersPourTitre = new ArrayList<String>();
				
				while (resultatImageColonne.next()) // on ne veut que les ateliers de la catégorie choisie
				{
					listeAteliersPourTitre.add(resultatImageColonne.getString("nomatelier")); // Insertion de chaque atelier à la suite du précédent
				}
				
				for (Eleve eleveNouvellesValidations : listeElevesClasseSelectionnee)
				{
					ArrayList<String> listeValidationsParCategorie = new ArrayList<String>();
					eleveNouvellesValidations.setAteliersEleve(listeValidationsParCategorie);

					for (String nomAtelier : listeAteliersPourTitre)
					{					
						PreparedStatement requeteAtelier = connexion.prepareStatement("SELECT " 
										+ colonneAtelier(nomAtelier, colonnesEleves) + " FROM " + nomTableListeEleves + " WHERE nomeleve = ? AND prenomeleve = ? ORDER BY " + colonneAtelier(nomAtelier, colonnesEleves),
										ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
						requeteAtelier.setString(1, eleveNouvellesValidations.getNomEleve());
						requeteAtelier.setString(2, eleveNouvellesValidations.getPrenomEleve());
						resultatAteliersCategorie = requeteAtelier.executeQuery();
						if (resultatAteliersCategorie.next()) // S'il y a un atelier
							{
							listeValidationsParCategorie.add(resultatAteliersCategorie.getString(nomAtelier)); // Insertion de chaque atelier à la suite du précédent
		 					}
						requeteAtelier.close();
						
						eleveNouvellesValidations.setAteliersEleve(listeValidationsParCategorie);
						}

				}
				System.out.println("PanneauGestionTravaux 271 : Remplissage des cases cochées pour une catégorie - OK");
				
				listeAteliersPourTitre.add(0, "Élève");
			}
			catch (SQLException e) {
				e.printStackTrace();
				}
		}
		
		// On transfère les noms d'ateliers dans un tableau
		try {
			// The row count gives the number of workshop columns. The tooltip array has one extra
			// slot, because index 0 is the student column and stays null, so that header shows no
			// tooltip. Example: 6 workshops give an array of 7 with slots 1 to 6 filled.
			resultatImageColonne.last();
			nbLignesAteliers = resultatImageColonne.getRow();
			etiquetteSurvolColonnes = new String[nbLignesAteliers + 1];
			resultatImageColonne.beforeFirst();
			for (int numColonne = 1;
					(resultatImageColonne.next() && numColonne <= nbLignesAteliers); // On commence par la deuxième colonne ("Élève" est en première colonne)
					numColonne++)
				{
				etiquetteSurvolColonnes[numColonne] = resultatImageColonne.getString("nomateliersaisi");
				}
		} catch (SQLException e1) {
			e1.printStackTrace();
		} 
		
		// On passe le tableau au modèle pour créer sa structure.
		modeleTableauListeEleves = new ModeleTableauTravaux (listeElevesClasseSelectionnee, listeAteliersPourTitre);
		
		tableauListeEleves = new JTable (modeleTableauListeEleves) // Instanciation du tableau, créé à partir du modèle créé juste au-dessus
				{		
					private static final long serialVersionUID = 20190207L;
					
					// En-tête affichant le nom saisi de l'atelier au survol d'une colonne
					@Override
					protected JTableHeader createDefaultTableHeader()
						{
						return new JTableHeader(columnModel) 
							{
								private static final long serialVersionUID = 20190207L;
							
							@Override
								public String getToolTipText(MouseEvent positionSouris) 
								{
								Point p = positionSouris.getPoint();
								int index = columnModel.getColumnIndexAtX(p.x);
								int realIndex = columnModel.getColumn(index).getModelIndex();
								// The model index is used rather than the view index, so a tooltip
								// stays with its workshop if the user drags columns into a new
								// order.
								return etiquetteSurvolColonnes[realIndex];
								}
						
							};
					}
		
				};

		// Modification de la taille de la colonne Elève

		TableColumn premiereColonne = this.tableauListeEleves.getColumnModel().getColumn(0);
		premiereColonne.setPreferredWidth(200);
		
		// Clic sur une case : mise à jour de l'atelier de l'élève en base
		this.tableauListeEleves.addMouseListener(new MouseListener() {
									
			@Override
			public void mouseClicked(MouseEvent evenement) {
								int numColonneListener = tableauListeEleves.getSelectedColumn();	// Coordonnées de la case dans la JTable
								int numLigneListener = tableauListeEleves.getSelectedRow();
								Eleve eleveAtelierChange = new Eleve();
								// The row index is taken as a position in the student list. This
								// holds only while rows stay in the model's order, with no
								// sorting.
								eleveAtelierChange.setNomEleve(listeElevesClasseSelectionnee.get(numLigneListener).getNomEleve()); // Eleve concerné (coordonnées de la case)
								eleveAtelierChange.setPrenomEleve(listeElevesClasseSelectionnee.get(numLigneListener).getPrenomEleve());
								// The name column has moved to the fixed table, so the view index is
								// converted to the model index: index 0 is "Élève" and index k is the
								// k-th workshop.
								String nomAtelierListener = listeAteliersPourTitre.get(tableauListeEleves.convertColumnIndexToModel(numColonneListener)); // Atelier concerné (coordonnées de la case)
								DAO<Eleve> eleveDAO = DAOFactory.getEleveDAO();
								eleveDAO.update(eleveAtelierChange, nomAtelierListener);
								tableauListeEleves.setValueAt(tableauListeEleves, numLigneListener, numColonneListener);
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

								});
		
		this.tableauFinalEleves = new JScrollPane(tableauListeEleves, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED); // Création d'une JScrollPane avec la JTable
		// With auto-resize off, columns keep their own widths and the horizontal scrollbar can
		// appear once they exceed the panel width.
		this.tableauListeEleves.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // Pas de redimensionnement automatique des colonnes
		
		// Insertion des images dans les en-têtes de colonnes
		try {
			imgEnTeteColonnes = new String[nbLignesAteliers + 1];
			// The cursor goes back to the first workshop, and next() at the end of each pass keeps
			// row n paired with column n.
			resultatImageColonne.first();	// On revient en première ligne
			for (int numColonnePourImages = 1;	// On commence par la deuxième colonne
					numColonnePourImages <= nbLignesAteliers;
					numColonnePourImages++)		// Colonnes des ateliers seulement
				{
					// "Sans image" marks a workshop without a picture. Its header then shows the
					// entered workshop name as text instead.
					if (!resultatImageColonne.getString("adresseimageatelier").equals("Sans image")) // S'il y a une image
					{
						lblAvecImage = 
								new JLabel(					// Crée une étiquette qui peut afficher du texte et/ou une image
												imgEnTeteColonnes[numColonnePourImages], 
												new ImageIcon(new ImageIcon(resultatImageColonne.getString("adresseimageatelier"))
															.getImage()
															.getScaledInstance(80, 80, Image.SCALE_DEFAULT)),
												SwingConstants.CENTER);				// Place l'image
						} // Fin si image
					else 
						{
						lblAvecImage = new JLabel(resultatImageColonne.getString("nomateliersaisi"), SwingConstants.CENTER);
						}
					
					Border headerBorder = UIManager.getBorder("TableHeader.cellBorder");
					lblAvecImage.setBorder(headerBorder);
					// The header value is a JLabel, so a renderer that returns the component
					// itself is needed. The default renderer would show the label's toString text.
					TableCellRenderer renderer = new JComponentTableCellRenderer();
					TableColumnModel columnModel = this.tableauListeEleves.getColumnModel();
					TableColumn column = columnModel.getColumn(numColonnePourImages);
					column.setHeaderRenderer(renderer);
					column.setHeaderValue(lblAvecImage);

					resultatImageColonne.next(); // Sinon, ne passe pas à la ligne suivante !

					}
				// Les ateliers ne sont plus relus : leur requête est fermée
				resultatImageColonne.getStatement().close();
				} catch (SQLException e) 
					{
					e.printStackTrace();
					}
										
		// On fixe le label (nom de l'élève), qui est en première colonne
		new FixerColonne (1,tableauFinalEleves);
		
		// Placement du composant dans la fenêtre
		add(tableauFinalEleves,BorderLayout.CENTER);
	}

	// Noms des colonnes existantes d'une table
	private ArrayList<String> colonnesTable(String nomTable) throws SQLException {
		ArrayList<String> colonnes = new ArrayList<String>();
		Statement requete = connexion.createStatement();
		try {
			// "WHERE 1 = 0" matches no row, so only the column metadata is fetched and no table
			// data is read.
			ResultSetMetaData description = requete.executeQuery("SELECT * FROM " + nomTable + " WHERE 1 = 0").getMetaData();
			for (int i = 1; i <= description.getColumnCount(); i++) {
				colonnes.add(description.getColumnName(i));
			}
		} finally {
			// The statement is closed in finally, so it is released even when the query throws.
			requete.close();
		}
		return colonnes;
	}

	// Vérifie que l'atelier correspond à une colonne existante de la table
	private String colonneAtelier(String nomAtelier, ArrayList<String> colonnes) throws SQLException {
		for (String colonne : colonnes) {
			if (colonne.equalsIgnoreCase(nomAtelier)) {
				// The match ignores case, but the name is returned as given. Its spelling is also
				// what getString(nomAtelier) looks up later.
				return nomAtelier;
			}
		}
		// A workshop name that is not one of the table's columns never reaches the SQL text.
		throw new SQLException("Colonne inconnue : " + nomAtelier);
	}

	// Classe renderer spécifique aux composantes JComponent (les images !)
	class JComponentTableCellRenderer implements TableCellRenderer
	{
		@Override
		public Component getTableCellRendererComponent( JTable table, Object value,
			                                     boolean isSelected, boolean hasFocus, int row, int column)
		{
			// Every header value given to this renderer must be a JComponent. Any other value
			// throws ClassCastException.
			return (JComponent)value;
		}
	}
	
	 // Add a listener to the Change event
	@Override
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
	      super.addPropertyChangeListener(listener);
	   }
	// Remove a listener from the Change event
	@Override
	public synchronized void removePropertyChangeListener( PropertyChangeListener listener) {
	      super.removePropertyChangeListener( listener);
	   }

} // FIN DU PANNEAU PRINCIPAL // PanneauGestionTravaux
