package ralrotor;

import box.MembraneBox;

import histogram.Histogram;

import vector.Vector;

/**
 * Get headgroup angles based on lateral-leaflet view
 *
 */
public class LateralHeadgroupAngles2 extends HeadgroupAngles2 {	
	public LateralHeadgroupAngles2(MembraneBox b) {
		super(b);
	}
	
	public LateralHeadgroupAngles2(MembraneBox b, String suffix) {
		super(b, suffix);
	}
	
	@Override
	protected Histogram newHistogram() {
		// One-degree bins over -90 to 90 degrees.
		return new Histogram(180, -90, 90);
	}
	
	public double getAngle(Vector headgroup) {
		// Subtracts pi/2 from the angle to the inherited axis normal.
		return Vector.angle(headgroup, normal) - (Math.PI / 2.0);
	}

}
