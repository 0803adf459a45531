/*
 * Builds one thickness grid per atom group each frame and reports the results through
 * MembrainyHistogram2. The average thickness goes to a time plot, and when outputThicknessGrid is
 * set, the grids go to the grid writers. thicknessAtoms[i] feeds thicknessHist[i], so
 * thicknessHist needs at least as many grids as there are atom groups, in the same order.
 */
package zenrorel;

import box.Box;

import histogram.MembrainyHistogram2;

import java.io.PrintWriter;

import molecule.MoleculeIndexer;

import xmgrace.XmgracePlotter;

public class LeafletThickness2 {

	Box box;
	XmgracePlotter thicknessPlotter;									// Plots time (ps) vs. thickness for every leaflet
	PrintWriter thicknessGridWriter[];									// Prints a grid for the thickness
	MembrainyHistogram2 thicknessHist[];										// The grid for the thickness
	int thicknessAtoms[][];
	boolean outputThicknessGrid;
	public boolean verbose;
	int leaflets[][];
	
	public LeafletThickness2(Box box, MoleculeIndexer indexer, double gridSpacing, boolean outputGrid) {
		throw new Error("Unresolved compilation problems: \n\toutputPrefix cannot be resolved or is not a field\n\toutputPrefix cannot be resolved or is not a field\n\tThe method getForceField() is undefined for the type Box\n\tThe method getForceField() is undefined for the type Box\n\tatomPosition cannot be resolved to a variable\n");
	}
	
	public void mapSystem() {
		throw new Error("Unresolved compilation problem: \n\tatomPosition cannot be resolved to a variable\n");
	}
	
	public void getThickness() {
		// Calculate the thickness grids
		for (int i = 0; i < thicknessAtoms.length; i++) {
			// Clearing each grid before filling it keeps earlier frames out of the current result.
			thicknessHist[i].reset();
			for (int j = 0; j < thicknessAtoms[i].length; j++) {
				thicknessHist[i].add(box.getAtom(thicknessAtoms[i][j]).getR());
			}
		}
		MembrainyHistogram2.PrintAvThickness(thicknessPlotter, thicknessHist, box.getTime());
		// Grids are written after the averages are plotted, and only when grid output was
		// requested.
		if (outputThicknessGrid) MembrainyHistogram2.outputThicknessGrid(thicknessGridWriter, thicknessHist, box.getTime());
	}
	
	public void close() {
		if (thicknessPlotter != null) thicknessPlotter.close();
		if (thicknessGridWriter != null) {
			for (int i = 0; i < thicknessGridWriter.length; i++) {
				// Each writer is closed in turn, and a null entry in the array throws a
				// NullPointerException here.
				thicknessGridWriter[i].close();
			}
		}
	}
	
	public void setVerbose(boolean verbose) {
		for (int i = 0; i < thicknessHist.length; i++) {
			// The same static flag is set on every pass, so the loop count has no effect beyond
			// needing thicknessHist to be non-null.
			MembrainyHistogram2.verbose = verbose;
		}
	}
	
}
