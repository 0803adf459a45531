package ralrotor;

import xmgrace.XmgracePlotter;

/**
 * The mean headgroup angle of each lipid group against time, one data set per group of each
 * HeadgroupAngles given (e.g. shell and control), in headgroup-angle-vs-time.agr.
 */
public class HeadgroupAngleVsTime {
	HeadgroupAngles[] ha;
	XmgracePlotter out;

	public HeadgroupAngleVsTime(HeadgroupAngles... ha) {
		this.ha = ha;
		out = new XmgracePlotter("headgroup-angle-vs-time.agr");
		out.setTitle("Mean Headgroup Angle");
		out.setXAxis("Time (ps)");
		out.setYAxis("Angle (deg)");
		for (int h = 0; h < ha.length; h++)
			for (int i = 0; i < ha[h].lipidGroups.length; i++)
				out.addDataSet(ha[h].lipidGroups[i] + ha[h].suffix);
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
		out.writeDataSets();
	}
}
