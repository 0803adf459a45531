package zenrorel;

import java.io.PrintWriter;
import java.util.Locale;

/**
 * Histogram of angles (degrees) in equal bins from min to max; max itself falls in the last bin.
 */
public class AngleHistogram {
	double min, binWidth;
	int[] counts;
	int total;

	public AngleHistogram(int noOfBins, double min, double max) {
		this.min = min;
		// For example, 180 bins over 0 to 180 give 1-degree bins.
		binWidth = (max - min) / noOfBins;
		counts = new int[noOfBins];
	}

	public void add(double angle) {
		// Math.min puts max itself in the last bin instead of index noOfBins. An angle below min
		// gives a negative index and throws.
		counts[Math.min(counts.length - 1, (int) Math.floor((angle - min) / binWidth))]++;
		total++;
	}

	/**
	 * Writes one line per bin: its centre and the fraction of the angles in it (0 when empty).
	 */
	public void write(PrintWriter out) {
		for (int i = 0; i < counts.length; i++)
			out.println(String.format(Locale.ROOT, "%.3f\t%.6f", min + (i + 0.5) * binWidth,
					total == 0 ? 0 : counts[i] / (double) total));
	}
}
