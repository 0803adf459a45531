/*
 * Checks Histogram's binning at the range edges, its pooling of one histogram into another, reset,
 * and its dump to an xmgrace file that XmgraceReader reads back.
 */
package histogram;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xmgrace.XmgraceDataSet;
import xmgrace.XmgracePlotter;
import xmgrace.XmgraceReader;

class HistogramTest {

	@Test
	void binsHalfOpenRangeAndPoolsStdDev() {
		Histogram h = new Histogram(4, 0, 8);
		// Four bins over [0, 8) are each 2 wide: -0.1 and 8.0 lie outside and are not counted, 0.0
		// and 1.99 land in bin 0, 2.0 in bin 1 and 7.999 in bin 3.
		for (double v : new double[] {-0.1, 0.0, 1.99, 2.0, 7.999, 8.0})
			h.add(v);
		Histogram pooled = new Histogram(4, 0, 8);
		// Adding h twice doubles every count, so each bin's fraction is unchanged while the
		// standard deviation is taken over eight values.
		pooled.add(h);
		pooled.add(h);
		XmgraceDataSet d = pooled.getDataSet();
		// The x value of the first bin is its centre, 1.0 for the bin [0, 2).
		assertEquals(1.0, d.getX(0));
		assertEquals(0.5, d.getY(0));	// 0.0 and 1.99 of four counted values
		assertEquals(0.25, d.getY(1));
		assertEquals(0.0, d.getY(2));
		assertEquals(0.25, d.getY(3));
		// population standard deviation of 0, 1.99, 2, 7.999 (each twice)
		double mean = (0 + 1.99 + 2 + 7.999) / 4;
		double var = (mean * mean + Math.pow(1.99 - mean, 2) + Math.pow(2 - mean, 2) + Math.pow(7.999 - mean, 2)) / 4;
		assertEquals(Math.sqrt(var), pooled.getStdDev(), 1e-9);
		// After reset the bins are empty, so the first y value reads 0.
		pooled.reset();
		assertEquals(0.0, pooled.getDataSet().getY(0));
	}

	/** Test8's path on fewer samples. */
	@Test
	void dumpWritesReadableGraceFile(@TempDir Path dir) {
		Histogram hist = new Histogram(100, 0.0, 100.0);
		for (int i = 0; i < 1000; i++)
			hist.add(Math.random() * 100);
		String file = dir.resolve("random.agr").toString();
		hist.dump(new XmgracePlotter(file));
		XmgraceDataSet d = XmgraceReader.readFile(file).get(0);
		assertEquals(100, d.size());
		assertEquals(99.5, d.getX(99));
		double sum = 0;
		for (int i = 0; i < d.size(); i++)
			sum += d.getY(i);
		// Every random value lies in [0, 100), so all of them are counted and the 100 fractions
		// add up to 1.
		assertEquals(1.0, sum, 1e-9);
	}
}
