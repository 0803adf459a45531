/*
 * Measures the share of lipid tails stretched enough to count as gel, per leaflet and per bilayer,
 * and plots it against time into gel.agr. The constructor indexes tail reference atoms and tail
 * lengths before setup, which computeGel needs to read two reference atoms and a length per tail.
 * computeGel counts tails, and then dump turns the counts into percentages and writes the plotter.
 */
package zenrorel;

import box.MembraneBox;

import dorvizo.ForceField;

import lipids.LipidTail;

import molecule.Lipid;
import molecule.MoleculeIdentifier;

import xmgrace.XmgracePlotter;

public class GelFormation {

	MembraneBox membrane;
	double gelTolerance;
	int[] gelTails;
	int[] tails;
	XmgracePlotter out;
	
	public GelFormation(MembraneBox membrane, double gelTolerance) {
		this.membrane = membrane;
		this.gelTolerance = gelTolerance;
		
		// index tail atoms for each lipid
		Lipid.indexTailReferenceAtoms(membrane);
		// Create the tail lengths for each lipid 
		LipidTail.generateTailLengths(membrane);
		
		// Set up plotter
		setup();
	}
	
	public void setup() {
		out = new XmgracePlotter("gel.agr");
		out.setTitle("Gel Percentage");
		out.setSubtitle(membrane);
		out.setXAxis("Time (ps)");
		out.setYAxis("Gel Percentage");
		// Add in datasets for each leaflet
		for (int l = 0; l < membrane.noOfLeaflets(); l++) {
			out.addDataSet("Leaflet " + (l + 1));
		}
		// Bilayer datasets come after all the leaflet datasets and pair leaflets 2l and 2l+1. With
		// an odd leaflet count, the last leaflet belongs to no bilayer.
		for (int l = 0; l < membrane.noOfLeaflets() / 2; l++) {
			out.addDataSet("Bilayer " + (l + 1));
		}
	}
	
	public void computeGel() {
		// Counts restart on every call, so each frame's percentages stand alone.
		gelTails = new int[membrane.noOfLeaflets()];
		tails = new int[membrane.noOfLeaflets()];
		for (int l = 0; l < membrane.noOfLeaflets(); l++) {
			for (int i = 0; i < membrane.noOfLipidsInLeaflet(l); i++) {
				// Cholesterol adds no tails, gel or not, to the per-leaflet percentage in dump.
				if (!MoleculeIdentifier.isCholesterol(membrane.getLipidByLeaflet(l, i))) {
					tails[l] += 2;
					double sep = membrane.getSeparation(
							membrane.getLipidByLeaflet(l, i).getTailReferenceAtoms(0)[0], 
							membrane.getLipidByLeaflet(l, i).getTailReferenceAtoms(0)[1]
							).mag();
					double sep2 = membrane.getSeparation(
							membrane.getLipidByLeaflet(l, i).getTailReferenceAtoms(1)[0], 
							membrane.getLipidByLeaflet(l, i).getTailReferenceAtoms(1)[1]
							).mag();
					// A tail is gel when its two reference atoms lie at least gelTolerance times
					// the tail length apart. For example, tolerance 0.8 and length 20 need a
					// separation of 16 or more.
					if (sep >= gelTolerance * membrane.getLipidByLeaflet(l, i).getType().getTail(0).getLength()) {
						gelTails[l]++;
					}
					if (sep2 >= gelTolerance * membrane.getLipidByLeaflet(l, i).getType().getTail(1).getLength()) {
						gelTails[l]++;
					}
				}
			}
		}
		dump();
	}
	
	public void dump() {
		double average[] = new double[membrane.noOfLeaflets()];
		// Print Leaflets
		for (int l = 0; l < membrane.noOfLeaflets(); l++) {
			// 2 tails per lipid other than cholesterol
			average[l] = ((double)gelTails[l] / (double)tails[l]) * 100.0;
			out.addDataValue(l, membrane.getTime(), average[l]);
		}
		// Print Bilayers
		for (int l = 0; l < membrane.noOfLeaflets() / 2; l++) {
			// Dataset noOfLeaflets + l is the l-th bilayer, plotted as the unweighted mean of its
			// two leaflet percentages. For example, 40 and 60 give 50 even when the leaflets hold
			// different numbers of lipids.
			out.addDataValue(membrane.noOfLeaflets() + l, membrane.getTime(), (average[(2 * l)] + average[(2 * l) + 1]) / 2.0);
		}
		out.writeDataSets();
	}
	
	
	
	
	/**
	 * Runs one construct, compute and close cycle, so each dataset gets a single point.
	 */
	public static void getGelPercentage(MembraneBox membrane, ForceField ff, double gelTolerance) {
		GelFormation gf = new GelFormation(membrane, gelTolerance);
		gf.computeGel();
		gf.close();
	}
	
	public void close() {
		out.close();
	}
}
