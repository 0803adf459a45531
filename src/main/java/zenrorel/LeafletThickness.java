/*
 * Maps leaflet thickness on a grid for each frame. getThickness clears each grid, adds the
 * positions of that grid's thickness atoms, and then has MembrainyHistogram2 plot the average
 * thickness against time. When grid output is enabled, it also writes the full grids. close
 * releases the plotter and any grid writers.
 */
package zenrorel;

import box.Box;

import histogram.MembrainyHistogram2;

import java.io.PrintWriter;

import molecule.MoleculeIndexer;

import xmgrace.XmgracePlotter;

public class LeafletThickness {

	Box box;
	XmgracePlotter thicknessPlotter;									// Plots time (ps) vs. thickness for every leaflet
	PrintWriter thicknessGridWriter[];									// Prints a grid for the thickness
	MembrainyHistogram2 thicknessHist[];										// The grid for the thickness
	int thicknessAtoms[][];
	boolean outputThicknessGrid;
	public boolean verbose;
	
	public LeafletThickness(Box box, MoleculeIndexer indexer, double gridSpacing, boolean outputGrid) {
		throw new Error("Unresolved compilation problems: \n\toutputPrefix cannot be resolved or is not a field\n\toutputPrefix cannot be resolved or is not a field\n\tThe method getForceField() is undefined for the type Box\n\tThe method getForceField() is undefined for the type Box\n");
	}
	
	public void getThickness() {
		// Calculate the thickness grids
		for (int i = 0; i < thicknessAtoms.length; i++) {
			// Clearing first means each frame's grid holds only that frame's atoms.
			thicknessHist[i].reset();
			for (int j = 0; j < thicknessAtoms[i].length; j++) {
				thicknessHist[i].add(box.getAtom(thicknessAtoms[i][j]).getR());
			}
		}
		MembrainyHistogram2.PrintAvThickness(thicknessPlotter, thicknessHist, box.getTime());
		if (outputThicknessGrid) MembrainyHistogram2.outputThicknessGrid(thicknessGridWriter, thicknessHist, box.getTime());
	}
	
	public void close() {
		// The null checks let close run even if the plotter or the writer array was never created.
		if (thicknessPlotter != null) thicknessPlotter.close();
		if (thicknessGridWriter != null) {
			for (int i = 0; i < thicknessGridWriter.length; i++) {
				thicknessGridWriter[i].close();
			}
		}
	}
	
	public void setVerbose(boolean verbose) {
		for (int i = 0; i < thicknessHist.length; i++) {
			// verbose is assigned through the class name, so it is static. Setting it changes
			// every MembrainyHistogram2, including those in other instances.
			MembrainyHistogram2.verbose = verbose;
		}
	}
	
}
