package ralrotor;

import box.Box;

import dorvizo.ForceField;

import histogram.Histogram;

import molecule.MoleculeIndexer;

import vector.Vector;

/**
 * Get headgroup angles based on lateral-leaflet view
 * 
 * Uses a flipped (negative z) normal
 *
 */
public class LateralHeadgroupAngles extends HeadgroupAngles {
	/**
	 * Hides the parent's normal field; only this class's getAngle sees the flipped vector.
	 */
	Vector normal = new Vector(0, 0, -1);
	
	public LateralHeadgroupAngles(Box b, MoleculeIndexer index, ForceField ff) {
		super(b, index, ff);
		
		//histogram stuff
		hist = new Histogram[lipidGroups.length][noOfLeaflets];
		for (int i = 0; i < hist.length; i++) {
			for (int l = 0; l < noOfLeaflets; l++) {
				hist[i][l] = new Histogram(180, -90, 90);
			}
		}
	}
	
	public LateralHeadgroupAngles(Box b, MoleculeIndexer index, ForceField ff, String suffix) {
		super(b, index, ff, suffix);
		
		// histogram stuff
		hist = new Histogram[lipidGroups.length][noOfLeaflets];

		// TODO Bin width is hardcoded
		for (int i = 0; i < hist.length; i++) {
			for (int l = 0; l < noOfLeaflets; l++) {
				hist[i][l] = new Histogram(180, -90, 90);
			}
		}
	}
	
	public double getAngle(Vector headgroup) {
		// Shifts the angle by a quarter turn, so zero means the vector lies in the plane.
		return Vector.angle(headgroup, normal) - (Math.PI / 2.0);
	}

}
