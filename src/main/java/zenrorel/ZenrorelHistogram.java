package zenrorel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

/**
 * One frame of a Zenrorel loop: values sorted into bins, each bin keeping the number, sum and sum
 * of squares of the values added to it, so that a .hist file of them gives back the same means
 * and standard deviations.
 */
public class ZenrorelHistogram {
	double time;
	/**
	 * Counts are doubles so they are written and parsed in the same format as sum and sumSq.
	 */
	double[] count, sum, sumSq;

	/**
	 * An empty histogram for readFromFile.
	 */
	public ZenrorelHistogram() {
	}

	/**
	 * Valid bins run from 0 to noOfBins - 1. add throws ArrayIndexOutOfBoundsException for any
	 * other bin.
	 */
	public ZenrorelHistogram(int noOfBins, double time) {
		this.time = time;
		count = new double[noOfBins];
		sum = new double[noOfBins];
		sumSq = new double[noOfBins];
	}

	public void add(int bin, double value) {
		count[bin]++;
		sum[bin] += value;
		sumSq[bin] += value * value;
	}

	public int noOfBins() {
		return count.length;
	}

	public double getTime() {
		return time;
	}

	public double getCount(int bin) {
		return count[bin];
	}

	/**
	 * @return the mean of the bin's values, NaN for an empty bin
	 */
	public double getMean(int bin) {
		return sum[bin] / count[bin];
	}

	/**
	 * @return the (population) standard deviation of the bin's values
	 */
	public double getStdDev(int bin) {
		double mean = getMean(bin);
		// Rounding can make sumSq / count - mean^2 slightly negative when all values are equal,
		// and sqrt of that would be NaN. Clamping at 0 gives 0 instead.
		return Math.sqrt(Math.max(0, sumSq[bin] / count[bin] - mean * mean));
	}

	/**
	 * Writes a line "time noOfBins", then one line "count sum sumOfSquares" per bin.
	 */
	public void writeToFile(PrintWriter out) {
		// Double.toString output always parses back with Double.parseDouble to the same value, so
		// a read-back histogram gives identical means.
		out.println(time + " " + count.length);
		for (int i = 0; i < count.length; i++)
			out.println(count[i] + " " + sum[i] + " " + sumSq[i]);
	}

	/**
	 * Reads the next histogram that writeToFile wrote.
	 */
	public void readFromFile(BufferedReader in) throws IOException {
		// At end of input readLine returns null, and new Scanner(null) throws
		// NullPointerException.
		Scanner scan = new Scanner(in.readLine());
		// Double.parseDouble does not depend on the Scanner's locale, which nextDouble would; the
		// file always uses '.' as decimal point.
		time = Double.parseDouble(scan.next());
		int noOfBins = scan.nextInt();
		count = new double[noOfBins];
		sum = new double[noOfBins];
		sumSq = new double[noOfBins];
		for (int i = 0; i < noOfBins; i++) {
			scan = new Scanner(in.readLine());
			count[i] = Double.parseDouble(scan.next());
			sum[i] = Double.parseDouble(scan.next());
			sumSq[i] = Double.parseDouble(scan.next());
		}
	}
}
