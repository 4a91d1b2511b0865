/*
 * A dialog that collects a pupil's first name, last name and class, then saves the pupil through
 * the pupil DAO unless that class already holds a pupil with the same name, ignoring case. The
 * class list is loaded from the class DAO for the teacher whose identity is read from the static
 * FenetreGestionEnseignant.identiteEnseignant. The constructor builds the components before
 * showing the dialog. When the dialog is modal, setVisible(true) blocks until a button hides it,
 * so the caller reads envoyerNouvelEleve only after the dialog has closed.
 */
package fr.dortenex.vue;

import fr.dortenex.dao.DAO;
import fr.dortenex.dao.DAOFactory;
import fr.dortenex.objets.Classe;
import fr.dortenex.objets.Eleve;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class DialogueCreerEleve extends JDialog {
	
	private static final long serialVersionUID = 20190120L;
	
	//Attributs de la boîte de dialogue
	private Eleve nouvelEleve= new Eleve();
	public boolean envoyerDonneesEleve;

	private JTextField txtPrenomEleve = new JTextField();
	private JTextField txtNomEleve = new JTextField();
	private JComboBox<String> listeClasses = new JComboBox<String>();
	private JButton btnValider = new JButton("Enregistrer");
	private JButton btnAnnuler = new JButton("Annuler");
	private JLabel lblPrenomEleve = new JLabel("Prénom : ");
	private JLabel lblNomEleve = new JLabel("NOM :");
	private JLabel lblAvertissement = new JLabel();
	/**
	 * Copied once when the dialog is built, so FenetreGestionEnseignant must already have resolved
	 * the teacher; it keys the class query and is stamped on the new pupil.
	 */
	private String identiteEnseignant = FenetreGestionEnseignant.identiteEnseignant;
	private ArrayList<Eleve> listeElevesClasseVerification;
	/**
	 * Used as a flag: it becomes non-zero on the first homonym, and it is reset after the warning
	 * so that a later click starts at zero.
	 */
	private int doublonInscription = 0;
	/**
	 * Class to preselect; null means no preselection and shows a placeholder first.
	 */
	private String nomClasse;
	
	//Constructeur de la boîte de dialogue
	public DialogueCreerEleve(JFrame parent, String title, boolean modal, String nomClasseRecue) {
		super(parent, title, modal);
		setSize(250, 200);
		setLocationRelativeTo(null);
		setResizable(false);
		nomClasse = nomClasseRecue;
		
		// Components must be added before setVisible, which blocks here when the dialog is modal.
		AjouterComposants();	
		setVisible(true);

	}
	
	//Méthode pour ajouter tous les éléments dans la boîte de dialogue
	public void AjouterComposants() {

		GridBagConstraints grilleBoiteDialogue = new GridBagConstraints();	
		setLayout(new GridBagLayout());

		grilleBoiteDialogue.insets = new Insets(5, 0 ,5, 0);
		grilleBoiteDialogue.gridx = 0;
		grilleBoiteDialogue.gridy = 0;
		add(lblPrenomEleve, grilleBoiteDialogue);
		
		grilleBoiteDialogue.gridx = 1;
		grilleBoiteDialogue.gridy = 0;
		txtPrenomEleve.setPreferredSize(new Dimension(100, 20));
		add(txtPrenomEleve, grilleBoiteDialogue);

		grilleBoiteDialogue.gridx = 0;
		grilleBoiteDialogue.gridy = 1;
		add(lblNomEleve, grilleBoiteDialogue);
		
		grilleBoiteDialogue.gridx = 1;
		grilleBoiteDialogue.gridy = 1;
		txtNomEleve.setPreferredSize(new Dimension(100, 20));
		add(txtNomEleve, grilleBoiteDialogue);

		grilleBoiteDialogue.gridx = 0;
		grilleBoiteDialogue.gridy = 2;
		grilleBoiteDialogue.gridwidth = 2;
		DAO<Classe> classeDAO = DAOFactory.getClasseDAO();
		ArrayList<Classe> arrayClasses = classeDAO.trouverListeObjetsUnCritere(identiteEnseignant);
		
		// The first item is what the combo box shows selected on opening: either the placeholder
		// or the class received from the caller.
		if (nomClasse==null) {
			listeClasses.addItem("Choisissez une classe...");
		}
		else {
			listeClasses.addItem(nomClasse);
		}
		
		for (int numClasse=0; numClasse<arrayClasses.size(); numClasse++) {
			// Skips the class already added first so it is not listed twice, e.g. nomClasse "CM1"
			// with classes CM1 and CM2 gives items CM1, CM2; with null every class is added
			// because equals(null) is false.
			if (!arrayClasses.get(numClasse).getNomClasse().equals(nomClasse)) {
				listeClasses.addItem(arrayClasses.get(numClasse).getNomClasse());
			}
		}
		
		add(listeClasses, grilleBoiteDialogue);
		
		grilleBoiteDialogue.gridx = 0;
		grilleBoiteDialogue.gridy = 3;
		grilleBoiteDialogue.gridwidth = 2;
		add(lblAvertissement, grilleBoiteDialogue);

		grilleBoiteDialogue.gridx = 0;
		grilleBoiteDialogue.gridy = 4;
		// The opposite side insets on the two buttons push them apart within their cells.
		grilleBoiteDialogue.insets = new Insets(5, 0, 5, 75);
		add(btnValider, grilleBoiteDialogue);
		
		grilleBoiteDialogue.gridx = 1;
		grilleBoiteDialogue.gridy = 4;
		grilleBoiteDialogue.insets = new Insets(5, 75, 5, 0);
		add(btnAnnuler, grilleBoiteDialogue);

		//Action : programmer le bouton Annuler
		btnAnnuler.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {		
					// Only hides the dialog, so nothing is saved and nouvelEleve stays the empty
					// Eleve built at field initialisation.
					setVisible(false);
					}
		});
		
		//Action : programmer le bouton Valider
		btnValider.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				
					
					// All three inputs are required, and the placeholder entry counts as no class
					// chosen.
					if ((txtPrenomEleve.getText().isEmpty() == true)
						|| (txtNomEleve.getText().isEmpty() == true)
						|| (listeClasses.getSelectedItem()== "Choisissez une classe...")) {
					lblAvertissement.setForeground(Color.RED);
					lblAvertissement.setText("Merci de remplir tous les champs.");
					} else {
				
					//Vérification de la non-existence d'un éléve homonyme dans la même classe				
					DAO<Eleve> eleveDAO = DAOFactory.getEleveDAO();				
					// Both sides are lowercased, so "Léa Martin" typed here matches a stored "LÉA
					// MARTIN".
					String identiteNouvelEleve = txtPrenomEleve.getText().toLowerCase() +" "+ txtNomEleve.getText().toLowerCase();
					// Pupils are looked up by the selected class name only, so a homonym in
					// another class is allowed.
					listeElevesClasseVerification = eleveDAO.trouverListeObjetsUnCritere((String)listeClasses.getSelectedItem());
					
					for (Eleve eleveParcouru:listeElevesClasseVerification) {
						String identiteEleveParcouru = eleveParcouru.getPrenomEleve().toLowerCase()+ " " + eleveParcouru.getNomEleve().toLowerCase();
						if (identiteEleveParcouru.equals(identiteNouvelEleve)) {
							doublonInscription++;
							break;
							}
						}
					
					// Returning leaves the dialog open with the warning, so the user can correct
					// the name.
					if (doublonInscription != 0) {
						lblAvertissement.setForeground(Color.RED);
						lblAvertissement.setText("Cet élève existe déjà");
						doublonInscription = 0;
						return;
						}
					
					//Envoi des données - Peupler l'objet nouvelEleve
					nouvelEleve= new Eleve (txtPrenomEleve.getText(), txtNomEleve.getText().toUpperCase(), (String)listeClasses.getSelectedItem(), identiteEnseignant);

					eleveDAO.create(nouvelEleve);
					
					// Hiding the dialog after the insert releases a modal caller, which can then
					// fetch the saved pupil.
					setVisible(false);
					}
			}		
		});
	}
		
	//Méthode pour renvoyer l'objet nouvelEleve, créé à partir des données recueillies
	public Eleve envoyerNouvelEleve() {	
		// Returns the pupil from the last successful save, or the empty Eleve if the dialog was
		// cancelled.
		envoyerDonneesEleve = false;
		return nouvelEleve;
		}

}
