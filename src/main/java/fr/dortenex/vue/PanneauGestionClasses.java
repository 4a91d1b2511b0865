package fr.dortenex.vue;

import fr.dortenex.dao.DAO;
import fr.dortenex.dao.DAOFactory;
import fr.dortenex.modele.ModeleTableauClasses;
import fr.dortenex.objets.Classe;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Panel listing the current teacher's classes, with buttons to add one class or delete the
 * selected rows; the table model and JTable are static so other panels can reach them.
 */
public class PanneauGestionClasses extends JPanel
{
	private static final long serialVersionUID = 20181203L;
	URL urlIconeAjouter = getClass().getResource("/imagesdanspdt/iconeAjouter.png");
	URL urlIconeSupprimer = getClass().getResource("/imagesdanspdt/iconeSupprimer.png");
	private ImageIcon iconeAjouter = new ImageIcon(urlIconeAjouter);
	private ImageIcon iconeSupprimer = new ImageIcon(urlIconeSupprimer);
	private JButton btnCreerClasse = new JButton(iconeAjouter);
	private JButton btnSupprimerClasse = new JButton(iconeSupprimer);
	/**
	 * Read once at construction, so the panel shows the classes of whichever teacher was set
	 * before it was built.
	 */
	private String identiteEnseignant = FenetreGestionEnseignant.identiteEnseignant;
	public static ModeleTableauClasses tableauClasses;
	public static JTable tableauDonneesClasses;
	private JScrollPane tableauClassesComplet;
	private String orthoClasse; // "cette classe" ou "ces classes" selon le nombre de lignes sélectionnées
	private ArrayList<Classe> listeClassesAffichage;
	/**
	 * One instance reused by every creation; each click overwrites its fields before passing it to
	 * create.
	 */
	private Classe classeACreer = new Classe();
	
	public PanneauGestionClasses()
	{
		GridBagConstraints grillePanneauClasses = new GridBagConstraints();
		
		// Instanciation du GridBagLayout
		setLayout(new GridBagLayout());
		grillePanneauClasses.gridy = 0;
		grillePanneauClasses.gridx = 0;
		grillePanneauClasses.insets = new Insets(20,0,20,100);
		
		// Ajout du bouton "créer une classe" :
		btnCreerClasse.setToolTipText("<html>Ajouter une classe</html>");
		add(btnCreerClasse, grillePanneauClasses);
		
		// Ajout du bouton "supprimer une classe" :
		grillePanneauClasses.gridy = 1;
		grillePanneauClasses.gridx = 0;
		btnSupprimerClasse.setToolTipText("<html>Supprimer une classe</html>");
		add(btnSupprimerClasse, grillePanneauClasses);
		
		// Ajout du tableau des classes :
		// On affiche un ArrayList sous la forme d'un gros ModeleTableau
		DAO<Classe> classeDAO = DAOFactory.getClasseDAO();
		// The single criterion here is the teacher identity, so only that teacher's classes are
		// loaded.
		listeClassesAffichage = classeDAO.trouverListeObjetsUnCritere(identiteEnseignant);
		tableauClasses = new ModeleTableauClasses(listeClassesAffichage);
		tableauDonneesClasses = new JTable(tableauClasses);
		tableauClassesComplet = new JScrollPane(tableauDonneesClasses);
		
		// Ajustement des colonnes du tableau des classes :
		for(int numColonne = 0; numColonne < tableauDonneesClasses.getColumnCount(); numColonne++)
		{
		    TableColumn colonne = tableauDonneesClasses.getColumnModel().getColumn(numColonne);
		    DefaultTableCellRenderer renduCellules = new DefaultTableCellRenderer();
		    renduCellules.setHorizontalAlignment(SwingConstants.CENTER);
		    colonne.setCellRenderer(renduCellules);
		}
		
		// Ajout du JScrollPane rempli par le tableau des classes :
		grillePanneauClasses.gridy = 0;
		grillePanneauClasses.gridx = 1;
		// Spans rows 0 and 1 so the table sits beside both stacked buttons.
		grillePanneauClasses.gridheight = 2; // Occupe les deux lignes à droite (boutons à gauche)
		grillePanneauClasses.insets = new Insets(0,100,0,0);
		tableauClassesComplet.setPreferredSize(new Dimension(500,200));
		add(tableauClassesComplet, grillePanneauClasses);
		
		// Création d'une nouvelle classe :
		btnCreerClasse.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// On invite à nommer la nouvelle classe :
				String nomNouvelleClasse = JOptionPane.showInputDialog("Quel nom voulez-vous donner à la nouvelle classe ?");
				
				// A null result means the dialog was cancelled or closed; nothing is shown then.
				if (nomNouvelleClasse != null) // ... On ne vérifie que si l'utilisateur ne clique pas sur "Annuler"
				{
					if (!(nomNouvelleClasse.isEmpty())) // ... Si l'utilisateur saisit effectivement un nom :
					{
						DAO<Classe> classeDAO = DAOFactory.getClasseDAO();
						// The lookup is by name only, across all teachers, so a name taken by
						// another teacher is also refused.
						Classe classePrise = classeDAO.trouverObjetUnCritere(nomNouvelleClasse);
						
						// An empty class name on the returned object signals that no class
						// matched; the result must not be null or this throws.
						if (!(classePrise.getNomClasse().isEmpty())) // ... Si une classe avec le même nom existe déjà :
						{
							JOptionPane.showMessageDialog(null, "Ce nom est déjà utilisé, merci de le modifier.");
						}
						else
						{
							// On créé la classe correspondant au nom donné :
							Date date = new Date();
						    // Stored as text in day/month/year form, e.g. 03/12/2018.
						    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
						    String strDate = sdf.format(date);
						    classeACreer.setDateCreationClasse(strDate); // La date est stockée au format String
							classeACreer.setNomClasse(nomNouvelleClasse);
							classeACreer.setNomEnseignantClasse(identiteEnseignant);
							classeACreer.setEffectifClasse(0); // Une nouvelle classe ne compte encore aucun élève
							classeDAO.create(classeACreer);
							
							// Ajout de la nouvelle classe dans le tableau :
							tableauClasses.ajouterClasse(new Classe(0, classeACreer.getNomClasse(), identiteEnseignant, strDate)); // On met 0 élève du fait de la création d'une nouvelle classe
						}
					}
					else // ... Si l'utilisateur ne saisit aucun nom :
					{
						JOptionPane.showMessageDialog(null, "Vous n'avez saisi aucun nom de classe.");
					}
				}
			}
		});
		
		// Suppression d'une ou de plusieurs classes :
		btnSupprimerClasse.addActionListener(new ActionListener()
		{
			// Deletes every selected row after one confirmation, in storage and in the table.
			public void actionPerformed(ActionEvent e)
			{
				// Récup et enregistrement des numéros de lignes :
				int[] selection = tableauDonneesClasses.getSelectedRows(); // On peut sélectionner plusieurs lignes en même temps
				
				if (selection.length == 0)
					JOptionPane.showMessageDialog(null, "Veuillez sélectionner au moins une classe à supprimer...");
				else
				{
					// Chooses singular or plural wording for the confirmation text.
					if (selection.length > 1)
					{
						orthoClasse = "ces classes";
					}
					else
					{
						orthoClasse = "cette classe";
					}
					// Fenêtre de confirmation de suppression des classes :
					int reponseSuppression = JOptionPane.showConfirmDialog(null, "Êtes-vous certain⋅e de vouloir "
							+ "supprimer définitivement " + orthoClasse + " ?\n"
							+ "Tous les travaux des élèves attachés à " + orthoClasse + " seront supprimés également.",
							"Action irréversible",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
					// On ne supprime qu'après confirmation explicite
					if (reponseSuppression == JOptionPane.YES_OPTION)
					{
						// Parcours à rebours pour que la suppression d'une ligne ne décale pas les suivantes
						for(int numLigne = selection.length-1; numLigne >= 0; numLigne--)
						{
							// Column 0 holds the name and column 2 the teacher; together they
							// identify the class to delete.
							String nomClasseASupprimer = tableauClasses.getValueAt(selection[numLigne], 0).toString();
							String enseignantClasseASupprimer = tableauClasses.getValueAt(selection[numLigne], 2).toString();
							Classe classeASupprimer = new Classe();
							classeASupprimer.setNomClasse(nomClasseASupprimer);
							classeASupprimer.setNomEnseignantClasse(enseignantClasseASupprimer);
							DAO<Classe> classeDAO = DAOFactory.getClasseDAO();
							classeDAO.delete(classeASupprimer);
							
							tableauClasses.supprimerClasse(selection[numLigne]);
							// The pupils view may still show pupils of a deleted class, so it is
							// cleared after each deletion.
							try{
								PanneauGestionEleves.tableauElevesComplet.removeAll();
								PanneauGestionEleves.tableauElevesComplet.repaint();
							}catch(NullPointerException blanc){
								// Le tableau des élèves n'existe pas encore : rien à réinitialiser
							}
						}
					}
				}
			}
		});
	}
}
