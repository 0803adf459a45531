package graphics;

import box.Box;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JPanel;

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

	public UndulationFrame(UndulationMapper mapper, boolean displayPeptides) {

		super((GraphicsConfiguration) null);
		throw new Error("Unresolved compilation problems: \n"
				+ "\tindex cannot be resolved or is not a field\n"
				+ "\tThe constructor Molecule(Box, int[]) is undefined\n"
				+ "\tstartBackbone cannot be resolved or is not a field\n"
				+ "\tstartBackbone cannot be resolved or is not a field\n"
				+ "\tendBackbone cannot be resolved or is not a field\n"
				+ "\tendBackbone cannot be resolved or is not a field\n"
				+ "\tThe method getLowerCutoff() is undefined for the type Box\n"
				+ "\tThe method getLowerCutoff() is undefined for the type Box\n"
				+ "\tThe method getMiddleCutoff() is undefined for the type Box\n"
				+ "\tThe method getMiddleCutoff() is undefined for the type Box\n"
				+ "\tThe method getUpperCutoff() is undefined for the type Box\n"
				+ "\tThe method getMiddleCutoff() is undefined for the type Box\n");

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

	public void scanPeptides() {

		throw new Error("Unresolved compilation problems: \n"
				+ "\tThe constructor Molecule(Box, int[]) is undefined\n"
				+ "\tstartBackbone cannot be resolved or is not a field\n"
				+ "\tstartBackbone cannot be resolved or is not a field\n"
				+ "\tendBackbone cannot be resolved or is not a field\n"
				+ "\tendBackbone cannot be resolved or is not a field\n"
				+ "\tThe method getLowerCutoff() is undefined for the type Box\n"
				+ "\tThe method getLowerCutoff() is undefined for the type Box\n"
				+ "\tThe method getMiddleCutoff() is undefined for the type Box\n"
				+ "\tThe method getMiddleCutoff() is undefined for the type Box\n"
				+ "\tThe method getUpperCutoff() is undefined for the type Box\n"
				+ "\tThe method getMiddleCutoff() is undefined for the type Box\n");

	}

}
