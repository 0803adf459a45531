/*
 * Tracks area per lipid for each leaflet over time. Each getAPL call appends one point per leaflet
 * to that leaflet's dataset and rewrites apl.agr, and close ends the output.
 */
package zenrorel;

import box.MembraneBox;

import xmgrace.XmgraceDataSet;
import xmgrace.XmgracePlotter;

public class APL {
	
	MembraneBox membrane;
	XmgracePlotter out;
	double apl[];
	XmgraceDataSet data[];
	
	public APL(MembraneBox membrane) {
		this.membrane = membrane;
		apl = new double[membrane.noOfLeaflets()];
		data = new XmgraceDataSet[membrane.noOfLeaflets()];
		for (int l = 0; l < membrane.noOfLeaflets(); l++) {
			data[l] = new XmgraceDataSet();
		}
		// The datasets must exist before this call, because setupWriter registers each one with
		// the plotter.
		setupWriter();
	}
	
	public double[] getAPL() {
		double boxArea = membrane.getDimensions().get(0) * membrane.getDimensions().get(1);
		for (int l = 0; l < membrane.noOfLeaflets(); l++) {
			// Every leaflet is given the full box area, so 80 by 80 = 6400 over 64 lipids gives
			// 100. A leaflet with no lipids divides by zero and gives Infinity or NaN rather than
			// an exception.
			apl[l] = boxArea / membrane.noOfLipidsInLeaflet(l);
			data[l].add(membrane.getTime(), apl[l]);
		}
		dump();
		return apl;
	}
	
	public void dump() {
		out.writeDataSets();
	}
	
	public void close() {
		out.close();
	}
	
	public void setupWriter() {
		out = new XmgracePlotter("apl.agr");
		out.setTitle("Area per lipid");
		out.setSubtitle(membrane);
		out.setXAxis("Time (ps)");
		out.setYAxis("Area Per Lipid (" + XmgracePlotter.angstroms + XmgracePlotter.squared + ")");
		for (int l = 0; l < membrane.noOfLeaflets(); l++) {
			out.addDataSet(data[l], "Leaflet " + (l + 1));
		}
	}
}
