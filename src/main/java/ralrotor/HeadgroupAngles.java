package ralrotor;

import box.Box;

import dorvizo.ForceField;

import histogram.Histogram;

import java.util.ArrayList;
import java.util.Arrays;

import molecule.Lipid;
import molecule.MoleculeIndexer;

import vector.Vector;

import xmgrace.XmgracePlotter;

/**
 * Per-lipid-group, per-leaflet histograms of headgroup angles, written to
 * headgroup-angles<suffix>.agr. The headgroup vector runs between the lipid type's two headgroup
 * reference atoms (P and N), outward from the leaflet: first to second on odd leaflets, second to
 * first on even ones. This class gives the axial angle, between that vector and the bilayer
 * normal (z), 0 to 180 degrees; LateralHeadgroupAngles gives the angle to the plane.
 */
public class HeadgroupAngles {
	protected Box b;
	protected Histogram[][] hist;
	protected String[] lipidGroups;
	protected int noOfLeaflets;
	/**
	 * The bilayer normal is taken as z throughout.
	 */
	protected Vector normal = new Vector(0, 0, 1);
	protected String suffix = "";
	/** Sum (degrees) and number of the angles of the last frame, per lipid group */
	double[] frameSum;
	int[] frameCount;
	XmgracePlotter out;

	/**
	 * @param index gives the lipid groups (residue names) and the number of leaflets
	 * @param ff the lipids' force field; their reference atoms come from their lipid types
	 */
	public HeadgroupAngles(Box b, MoleculeIndexer index, ForceField ff) {
		this(b, index, ff, "");
	}

	public HeadgroupAngles(Box b, MoleculeIndexer index, ForceField ff, String suffix) {
		this.b = b;
		this.suffix = suffix;
		lipidGroups = index.getLipidGroups();
		noOfLeaflets = index.leaflets.length;
		// One histogram per lipid group and leaflet. These build up over all frames, while
		// frameSum and frameCount hold only the last frame.
		hist = new Histogram[lipidGroups.length][noOfLeaflets];
		for (int i = 0; i < hist.length; i++)
			for (int l = 0; l < noOfLeaflets; l++)
				hist[i][l] = new Histogram(180, 0, 180);
		// Uses XmgracePlotter's default, which backs up an existing file of this name.
		out = new XmgracePlotter("headgroup-angles" + suffix + ".agr");
		out.setXAxis("Angle (deg)");
	}

	/**
	 * @return the angle of the headgroup vector to the normal, in radians
	 */
	public double getAngle(Vector headgroup) {
		return Vector.angle(headgroup, normal);
	}

	/**
	 * Adds the angles of the given lipids (grouped by lipid type; lipids whose residue name is not
	 * one of the lipid groups are left out) and rewrites the file.
	 */
	public void getHeadgroupAngles(ArrayList<Lipid>[] lipids) {
		// Reset on every call, so HeadgroupAngleVsTime reads only this frame's sums.
		frameSum = new double[lipidGroups.length];
		frameCount = new int[lipidGroups.length];
		for (int t = 0; t < lipids.length; t++)
			for (Lipid lipid : lipids[t]) {
				// Linear search per lipid; -1 when the residue name is not a lipid group.
				int group = Arrays.asList(lipidGroups).indexOf(lipid.getName());
				if (group < 0)
					continue;
				lipid.indexHeadgroupReferenceAtoms();
				Vector first = lipid.getHeadgroupReferenceAtoms()[0].getR(), second = lipid.getHeadgroupReferenceAtoms()[1].getR();
				// Swapping the atoms by leaflet parity is what makes the vectors of both leaflets
				// point outward. Keep it in step with the leaflet numbering.
				Vector headgroup = lipid.getLeaflet() % 2 == 0 ? b.getSeparation(first, second) : b.getSeparation(second, first);
				double angle = Math.toDegrees(getAngle(headgroup));
				// getLeaflet() must be below the number of leaflets the index gave, or this
				// throws.
				hist[group][lipid.getLeaflet()].add(angle);
				frameSum[group] += angle;
				frameCount[group]++;
			}

		// All sets are re-added every frame, group-major. For example, with 2 groups and 2
		// leaflets, sets 0 to 3 are group 1 leaflets 1 and 2, then group 2 leaflets 1 and 2.
		out.eraseDataSets();
		for (int i = 0; i < hist.length; i++)
			for (int l = 0; l < noOfLeaflets; l++)
				out.addDataSet(hist[i][l].getDataSet(), lipidGroups[i] + " (leaflet" + (l + 1) + ")");
		out.writeDataSets();
	}
}
