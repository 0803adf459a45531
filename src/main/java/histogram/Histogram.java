package histogram;

import xmgrace.XmgraceDataSet;
import xmgrace.XmgracePlotter;

/**
 * Counts values in equal bins over [min, max); values outside are ignored.
 */
public class Histogram {
	
	long[] counts;
	long total;
	double min, max, binWidth;
	double sum, sumSquared;		// of the values counted, for the standard deviation
	
	public Histogram(int noOfBins, double min, double max) {
		this.min = min;
		this.max = max;
		counts = new long[noOfBins];
		// 10 bins over [0, 5) are 0.5 wide, so 4.99 falls in bin 9.
		binWidth = (max - min) / noOfBins;
	}
	
	public void add(double value) {
		// max itself is outside the range.
		if (value < min || value >= max) return;
		// Rounding can put a value just below max one bin too far.
		int bin = Math.min((int) ((value - min) / binWidth), counts.length - 1);
		counts[bin]++;
		total++;
		sum += value;
		sumSquared += value * value;
	}
	
	/**
	 * Adds the other histogram's counts bin by bin, whatever its range (both should have the same
	 * number of bins), and its values to the standard deviation.
	 */
	public void add(Histogram hist) {
		// Loops over this histogram's bins, so the other needs at least as many.
		for (int i = 0; i < counts.length; i++)
			counts[i] += hist.counts[i];
		total += hist.total;
		sum += hist.sum;
		sumSquared += hist.sumSquared;
	}
	
	public void reset() {
		counts = new long[counts.length];
		total = 0;
		sum = 0;
		sumSquared = 0;
	}
	
	/**
	 * Population standard deviation of the values counted; NaN when there are none.
	 */
	public double getStdDev() {
		double mean = sum / total;
		// With no values, 0/0 gives NaN. Math.max keeps a rounding error from making the variance
		// negative.
		return Math.sqrt(Math.max(0.0, sumSquared / total - mean * mean));
	}
	
	/**
	 * Bin centres against the fraction of all counts in each bin (0 when there are no counts).
	 */
	public XmgraceDataSet getDataSet() {
		XmgraceDataSet data = new XmgraceDataSet();
		for (int i = 0; i < counts.length; i++)
			data.add(min + (i + 0.5) * binWidth, total == 0 ? 0.0 : (double) counts[i] / total);
		return data;
	}
	
	/**
	 * Adds the data set to the plotter and writes its file.
	 */
	public void dump(XmgracePlotter out) {
		out.addDataSet(getDataSet());
		out.writeDataSets();
	}
}
