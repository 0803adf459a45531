package histogram;

import java.io.PrintWriter;

import vector.Vector;

import xmgrace.XmgracePlotter;

/**
 * Thickness grid of one leaflet. Only zenrorel.LeafletThickness and LeafletThickness2 use it, and
 * nothing constructs them (their constructors throw and have no caller), so no program reaches
 * these members, which throw UnsupportedOperationException.
 */
public class MembrainyHistogram2 {
	
	/**
	 * Every member throws with this message.
	 */
	static final String UNREACHED = "no program reaches LeafletThickness(2), the only users of MembrainyHistogram2";
	
	public static boolean verbose = false;
	
	/**
	 * Throws on every call, like the instance methods.
	 */
	public static void PrintAvThickness(XmgracePlotter out, MembrainyHistogram2[] hist, double time) {
		throw new UnsupportedOperationException(UNREACHED);
	}
	
	public static void outputThicknessGrid(PrintWriter[] out, MembrainyHistogram2[] hist, double time) {
		throw new UnsupportedOperationException(UNREACHED);
	}
	
	public void add(Vector v) {
		throw new UnsupportedOperationException(UNREACHED);
	}
	
	public void reset() {
		throw new UnsupportedOperationException(UNREACHED);
	}
}
