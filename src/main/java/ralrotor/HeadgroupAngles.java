package ralrotor;

import box.Box;

import dorvizo.ForceField;

import histogram.Histogram;

import molecule.MoleculeIndexer;

import vector.Vector;

/**
 * Per-lipid-group, per-leaflet histograms of headgroup angles (placeholder).
 */
public class HeadgroupAngles {
	protected Histogram[][] hist;
	protected String[] lipidGroups;
	protected int noOfLeaflets;
	protected Vector normal;

	public HeadgroupAngles(Box b, MoleculeIndexer index, ForceField ff) {
		throw new UnsupportedOperationException("filled by issue: PeptideLipidShells");
	}

	public HeadgroupAngles(Box b, MoleculeIndexer index, ForceField ff, String suffix) {
		throw new UnsupportedOperationException("filled by issue: PeptideLipidShells");
	}

	public double getAngle(Vector headgroup) {
		throw new UnsupportedOperationException("filled by issue: PeptideLipidShells");
	}
}
