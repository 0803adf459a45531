package histogram;

import java.io.PrintWriter;

import vector.Vector;

import xmgrace.XmgracePlotter;

/**
 * Thickness grid of one leaflet (placeholder).
 */
public class MembrainyHistogram2 {
	
	public static boolean verbose = false;
	
	public static void PrintAvThickness(XmgracePlotter out, MembrainyHistogram2[] hist, double time) {
		throw new UnsupportedOperationException("filled by issue: Zenrorel (the first analysis program) and MembraneThickness");
	}
	
	public static void outputThicknessGrid(PrintWriter[] out, MembrainyHistogram2[] hist, double time) {
		throw new UnsupportedOperationException("filled by issue: Zenrorel (the first analysis program) and MembraneThickness");
	}
	
	public void add(Vector v) {
		throw new UnsupportedOperationException("filled by issue: Zenrorel (the first analysis program) and MembraneThickness");
	}
	
	public void reset() {
		throw new UnsupportedOperationException("filled by issue: Zenrorel (the first analysis program) and MembraneThickness");
	}
}
