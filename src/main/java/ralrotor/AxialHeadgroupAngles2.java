package ralrotor;

import box.MembraneBox;

import histogram.Histogram;

import vector.Vector;

/**
 * Get headgroup angles based on the axial view (placeholder).
 */
public class AxialHeadgroupAngles2 extends HeadgroupAngles2 {
	public AxialHeadgroupAngles2(MembraneBox b) {
		super(b);
	}

	@Override
	protected Histogram newHistogram() {
		throw new UnsupportedOperationException("filled by issue: Zenrorel2: the remaining analysis flags");
	}

	public double getAngle(Vector headgroup) {
		throw new UnsupportedOperationException("filled by issue: Zenrorel2: the remaining analysis flags");
	}
}
