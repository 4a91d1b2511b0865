/*
 * Stacks the class-management panel above the student-management panel in a two-row grid, each
 * framed by a gray titled border. The class panel is built first, loading the teacher's classes
 * from the DAO in its constructor.
 */
package fr.dortenex.vue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class PanneauGestionEffectifs extends JPanel
{
	private static final long serialVersionUID = 20181203L;
	private PanneauGestionClasses pnlClasses;
	private PanneauGestionEleves pnlEleves;

	public PanneauGestionEffectifs()
	{
		pnlClasses = new PanneauGestionClasses();
		pnlEleves = new PanneauGestionEleves();
		setBackground(Color.CYAN);
		setPreferredSize(new Dimension(950,600));
		// Two rows and one column give each panel half the height; the order of the add calls puts
		// the classes on top.
		setLayout(new GridLayout(2, 1));
		add(pnlClasses);
		pnlClasses.setBorder(BorderFactory.createTitledBorder(BorderFactory.createMatteBorder(3, 3, 3, 3, Color.GRAY), "CLASSES", TitledBorder.LEFT, TitledBorder.TOP));
		add(pnlEleves);
		pnlEleves.setBorder(BorderFactory.createTitledBorder(BorderFactory.createMatteBorder(3, 3, 3, 3, Color.GRAY), "ÉLÈVES", TitledBorder.LEFT, TitledBorder.TOP));
	}
	
	@Override
	public String toString()
	{
		// Each call also sets the component name as a side effect, so this always returns
		// "GestionEffectifs".
		this.setName("GestionEffectifs");
		return this.getName();
	}
}
