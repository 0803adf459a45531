/*
 * Adds 1000000001 uniform values in [0, 100000) to a Histogram, since the loop includes e. It
 * prints progress on each value, then dumps the histogram to random.agr.
 */
package programs;

import histogram.Histogram;

import xmgrace.XmgracePlotter;

public class Test8 {

	public static void main(String[] args) {
		
		Histogram hist = new Histogram(100000, 0.0, 100000.0);
		int b = 0;
		int e = 1000000000;
		
		XmgracePlotter out = new XmgracePlotter("random.agr");
		
		System.out.println("Starting...");
		
		for (; b <= e; b++){
			hist.add(Math.random() * 100000);
			System.out.print("\r" + (b * 100.0 / e) + "%");
		}
		
		hist.dump(out);
		
	}
	
}
