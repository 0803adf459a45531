package graphics;

import box.Box;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JPanel;

import molecule.Atom;
import molecule.Molecule;
import molecule.MoleculeGroup;
import molecule.Protein;

import surface.map.MapperListener;
import surface.map.UndulationMapper;

public class UndulationFrame extends JFrame implements MapperListener {

	UndulationMapper um;
	UndulationPanel[] p;
	JPanel main;
	int[][] peptideIndices;
	Box b;
	boolean doubleBilayer;
	boolean displayPeptides;
	PeptideDisplay[] peptides;
	JPanel controls;

	/**
	 * One UndulationPanel per leaflet (a double bilayer two by two, else one above the other),
	 * repainted whenever the mapper has a new map. With displayPeptides each peptide is outlined
	 * (PeptideDisplay) on the maps of the leaflets its backbone spans, from its first residue's to
	 * its last's. The mapper must have run mapSystem, since the panels read its cells.
	 */
	public UndulationFrame(UndulationMapper mapper, boolean displayPeptides) {

		super((GraphicsConfiguration) null);
		um = mapper;
		b = um.b;
		doubleBilayer = um.b.isDoubleBilayer();
		this.displayPeptides = displayPeptides;
		init();
		main = new JPanel(new GridLayout(2, doubleBilayer ? 2 : 1, 5, 5));
		p = new UndulationPanel[um.b.noOfLeaflets()];
		for(int i = 0; i < p.length; i++) {
			p[i] = new UndulationPanel(um, i, displayPeptides);
			main.add(p[i]);
		}
		getContentPane().add(main);
		if(displayPeptides) {
			Protein[] proteins = um.b.getProteinMolecules();
			peptideIndices = new int[proteins.length][];
			peptides = new PeptideDisplay[proteins.length];
			for(int i = 0; i < proteins.length; i++) {
				peptideIndices[i] = new int[proteins[i].noOfAtoms()];
				for(int j = 0; j < peptideIndices[i].length; j++)
					peptideIndices[i][j] = proteins[i].getAtom(j).getIndex();
				peptides[i] = new PeptideDisplay(i+1);
				MoleculeGroup g = new MoleculeGroup(new Molecule[] {getPeptide(i)});
				g.getBackboneProporties();
				int l1 = um.b.getLeaflet(g.startBackbone.get(2));
				int l2 = um.b.getLeaflet(g.endBackbone.get(2));
				for(int l = Math.min(l1, l2); l <= Math.max(l1, l2); l++)
					p[l].addPeptide(peptides[i]);
			}
			scanPeptides();
		}
		um.addMapperListener(this);
		setVisible(true);

	}

	public void init() {

		// Centres the frame on the primary screen. The size must be set first because the offsets
		// are computed from getWidth() and getHeight().
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// A double bilayer gets a two-by-two grid of square maps with a 5 pixel gap. Otherwise it
		// is one map wide and two high, for example a resolution of 100 gives 100 by 205.
		if(doubleBilayer)
			setSize(um.resolution*2+5, um.resolution*2+5);
		else
			setSize(um.resolution, um.resolution*2+5);
		int w = (int) ((dim.width - getWidth()) / 2d);
		int h = (int) ((dim.height - getHeight()) / 2d);
		setLocation(w, h);
		// Closing this window ends the whole program, not just the frame.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBackground(Color.darkGray);

	}

	/**
	 * Listener callback. When peptides are shown, their positions are re-scanned before repainting
	 * so the outlines match the new map.
	 */
	public void mapperChanged() {
		if(displayPeptides)
			scanPeptides();
		for(int i = 0; i < p.length; i++)
			p[i].repaint();
	}

	/**
	 * Same as the no-argument version. The min and max values are not used here; each panel reads
	 * the mapper's own range when it paints.
	 */
	public void mapperChanged(double min, double max) {
		if(displayPeptides)
			scanPeptides();
		for(int i = 0; i < p.length; i++)
			p[i].repaint();
	}

	/**
	 * Sets each peptide's outline from its backbone in the current frame.
	 */
	public void scanPeptides() {

		for(int i = 0; i < peptides.length; i++)
			peptides[i].setCoords(getPeptide(i));

	}

	/**
	 * The atoms of peptide i in the box.
	 */
	Molecule getPeptide(int i) {

		Atom[] atoms = new Atom[peptideIndices[i].length];
		for(int j = 0; j < atoms.length; j++)
			atoms[j] = b.getAtom(peptideIndices[i][j]);
		return new Molecule(b, atoms);

	}

}
