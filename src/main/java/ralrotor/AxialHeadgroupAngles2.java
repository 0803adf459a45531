package ralrotor;

import box.MembraneBox;

import histogram.Histogram;

import vector.Vector;

/**
 * Get headgroup angles based on the axial view: the angle between the headgroup reference vector
 * and the bilayer normal, 0 to 180 degrees.
 */
public class AxialHeadgroupAngles2 extends HeadgroupAngles2 {
	/**
	 * The normal used below is inherited from HeadgroupAngles2.
	 */
	public AxialHeadgroupAngles2(MembraneBox b) {
		super(b);
	}

	@Override
	protected Histogram newHistogram() {
		// One-degree bins over 0 to 180 degrees.
		return new Histogram(180, 0, 180);
	}

	/**
	 * Returns radians, although the histogram bins are in degrees.
	 */
	public double getAngle(Vector headgroup) {
		// The angle to the inherited axis normal, in radians.
		return Vector.angle(headgroup, normal);
	}
}
