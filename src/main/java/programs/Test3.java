/*
 * Reads the file named by the first argument and prints running values, then block statistics of
 * the second column. Only rows whose first column is at least 10000 count toward them. The
 * constructor opens the reader and passes it to run. run keeps sums across lines, resets them at
 * each "@" line that closes a block with data, and flushes a last open block at end of input.
 */
package programs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Scanner;

public class Test3 {

	public Test3(String[] args) throws IOException{
		
		BufferedReader in = new BufferedReader(new FileReader(args[0]));
		
		String s = "";
		run(in);
	}
	
	/**
	 * Prints the mean and standard deviation of column 2 for each block of data. A line containing
	 * "@" ends the current block; "#" comment lines and blank lines are skipped.
	 */
	public void run(BufferedReader in) throws IOException{
		
		String s = "";
		boolean running = false;
		double average = 0;
		double avSquared = 0;
		int n = 0;
		double time = 0;
		double value;
		
		while((s = in.readLine()) != null){
		
			// Any "@" line closes a block, but statistics print only if at least one row was
			// counted, so header runs of "@" lines print nothing.
			if (s.contains("@")){
				
				if (running){
					running = false;
					average /= n;
					avSquared /= n;
					// Gives the population standard deviation as the square root of the mean of
					// squares minus the squared mean. For values 1 and 3, average is 2 and
					// avSquared is 5, so stdDev is sqrt(5 - 4) = 1.
					double stdDev = Math.sqrt(avSquared - average * average);
					System.out.println("     Average: " + average + "    StdDev: " + stdDev);
					average = 0;
					avSquared = 0;
					n = 0;
				}
				
				// The split is on single spaces, so for "@target X" the printed target is X. Extra
				// spaces shift the index.
				if (s.contains("target")){
					String[] s2 = s.split(" ");
					System.out.println("\nTarget: " + s2[1]);
				}
				
			}else if (!s.startsWith("#") && !s.trim().isEmpty()){
				Scanner scan = new Scanner(s);
				time = scan.nextDouble();
				// Rows with time below 10000 are passed over. Counted rows need a second number,
				// or nextDouble throws.
				if (time < 10000){
				}else{
					running = true;
					value = scan.nextDouble();
					average += value;
					avSquared += value * value;
					n++;
					System.out.print("\r" + time + "   " + value);
				}
			}
			
		}
		
		// Flushes a block that the input ends without a closing "@" line.
		if (running){
			running = false;
			average /= n;
			avSquared /= n;
			double stdDev = Math.sqrt(avSquared - average * average);
			System.out.println("     Average: " + average + "    StdDev: " + stdDev);
		}
		
	}
	
	public static void main(String[] args) throws IOException{
		new Test3(args);
	}
	
	
}
