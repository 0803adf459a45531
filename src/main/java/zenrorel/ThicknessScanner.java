package zenrorel;

import box.MembraneBox;

import molecule.Lipid;
import molecule.MoleculeIdentifier;

import xmgrace.XmgracePlotter;

/**
 * Membrane thickness per frame: for each bilayer (leaflets 2b and 2b+1), the distance along the
 * membrane axis between the mean heights of the first headgroup reference atom (e.g. P) of its
 * upper and lower leaflet, one dataset per bilayer written to thickness.agr.
 */
public class ThicknessScanner {
	MembraneBox b;
	XmgracePlotter out;
	double thickness[];

	public ThicknessScanner(MembraneBox b) {
		this.b = b;
		// Integer division gives one slot per pair of leaflets, so an odd leaflet count leaves the
		// last leaflet out; 5 leaflets give 2 bilayers.
		thickness = new double[b.noOfLeaflets() / 2];
		// This must run before the first frame, because meanHeight reads element 0 of each lipid's
		// headgroup reference atoms.
		Lipid.indexHeadgroupReferenceAtoms(b);
		setup();
	}

	public void setup() {
		out = new XmgracePlotter("thickness.agr");
		out.setTitle("Membrane Thickness");
		out.setSubtitle(b);
		out.setXAxis("Time (ps)");
		out.setYAxis("Thickness (" + XmgracePlotter.angstroms + ")");
		for (int l = 0; l < thickness.length; l++) {
			out.addDataSet("Bilayer " + (l + 1));
		}
	}

	/**
	 * Adds one point per bilayer at the current time and rewrites the file.
	 * @return the thickness of each bilayer (Angstrom)
	 */
	public double[] getThickness() {
		for (int l = 0; l < thickness.length; l++) {
			// The result is positive when leaflet 2l+1 lies higher along the membrane axis than
			// leaflet 2l. Heights are used as stored, with no periodic wrapping.
			thickness[l] = meanHeight(2 * l + 1) - meanHeight(2 * l);
			out.addDataValue(l, b.getTime(), thickness[l]);
		}
		// The whole file is rewritten every frame, so it stays complete if the run stops.
		out.writeDataSets();
		return thickness;
	}

	/**
	 * Mean height of the leaflet's headgroup reference atoms; cholesterol is left out.
	 */
	double meanHeight(int leaflet) {
		double sum = 0;
		int n = 0;
		for (int i = 0; i < b.noOfLipidsInLeaflet(leaflet); i++) {
			Lipid lipid = b.getLipidByLeaflet(leaflet, i);
			if (!MoleculeIdentifier.isCholesterol(lipid)) {
				sum += lipid.getHeadgroupReferenceAtoms()[0].getR().get(b.getAxis());
				n++;
			}
		}
		// An empty leaflet, or one holding only cholesterol, leaves n = 0 and gives 0 / 0 = NaN.
		return sum / n;
	}

	public void close() {
		out.close();
	}
}
