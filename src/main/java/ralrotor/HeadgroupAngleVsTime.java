package ralrotor;

import xmgrace.XmgracePlotter;

/**
 * The mean headgroup angle of each lipid group against time, one data set per group of each
 * HeadgroupAngles given (e.g. shell and control), or one per lipid type of a HeadgroupAngles2, in
 * headgroup-angle-vs-time.agr.
 */
public class HeadgroupAngleVsTime {
	HeadgroupAngles[] ha;
	HeadgroupAngles2 ha2;
	XmgracePlotter out;

	public HeadgroupAngleVsTime(HeadgroupAngles... ha) {
		this.ha = ha;
		out = new XmgracePlotter("headgroup-angle-vs-time.agr");
		out.setTitle("Mean Headgroup Angle");
		out.setXAxis("Time (ps)");
		out.setYAxis("Angle (deg)");
		// Sets are numbered in this order, group by group within each HeadgroupAngles. addFrame
		// walks the same order to find each set's index.
		for (int h = 0; h < ha.length; h++)
			for (int i = 0; i < ha[h].lipidGroups.length; i++)
				out.addDataSet(ha[h].lipidGroups[i] + ha[h].suffix);
	}

	public HeadgroupAngleVsTime(HeadgroupAngles2 ha2) {
		// this() runs the varargs constructor with no arguments, so ha is an empty array and the
		// file and labels are set up there.
		this();
		this.ha2 = ha2;
		for (int i = 0; i < ha2.b.noOfLipidTypes(); i++)
			out.addDataSet(ha2.b.getLipidTypes()[i].getName() + ha2.suffix);
	}

	/**
	 * Adds the mean of the angles each HeadgroupAngles took this frame (none for a group without
	 * lipids this frame) at this time, and rewrites the file.
	 */
	public void addFrame(double time) {
		int set = 0;
		for (int h = 0; h < ha.length; h++)
			for (int i = 0; i < ha[h].lipidGroups.length; i++, set++)
				if (ha[h].frameCount[i] > 0)
					out.addDataValue(set, time, ha[h].frameSum[i] / ha[h].frameCount[i]);
		// ha2's sets follow ha's, so set carries on from where the ha loop stopped.
		for (int i = 0; ha2 != null && i < ha2.frameCount.length; i++, set++)
			if (ha2.frameCount[i] > 0)
				out.addDataValue(set, time, ha2.frameSum[i] / ha2.frameCount[i]);
		out.writeDataSets();
	}
}
