/*
 * Reads the binary file named by the first argument through XDRDataInputStream and prints what it
 * reads: four header values, a block of nine floats, a float, four ints, then 100 ints each
 * divided by 1000. The constructor does all the reading and ends by calling the native open_xtc.
 * main only passes the arguments on.
 */
package programs;

import io.XDRDataInputStream;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Test {

	public native int open_xtc();
	static{
		 System.load("/home/user/gromacs-2020.2/src/gromacs/fileio/xtcio.h");
	}
	
public Test(String[] args) throws FileNotFoundException, IOException{
		XDRDataInputStream in = new XDRDataInputStream(new BufferedInputStream(new FileInputStream(args[0])));
		int magic = in.readInt();
		int natoms = in.readInt();
		int step = in.readInt();
		float time = in.readFloat();
		float[] dim = new float[9];
		System.out.println(magic + "   " + natoms + "   " + step + "   " + time);
		
		String s = "";
		for (int i = 0; i < dim.length; i++){
			dim[i] = in.readFloat();
			s += dim[i] + "   ";
			// Adds a line break after every third value, so the nine floats print as three rows of
			// three.
			if ((i + 1) % 3 == 0){
				s += "\n";
			}
		}
		System.out.println(s);
		
		float precision = in.readFloat();
		System.out.println("Precision: " + precision);
		int minint = in.readInt();
		int maxint = in.readInt();
		System.out.println(minint + "   " + maxint);
		int smallidx = in.readInt();
		System.out.println("smallidx: " + smallidx);
		int buf2 = in.readInt();
		System.out.println("buf2: " + buf2);
		
		for (int i = 0; i < 100; i++){
			int a = in.readInt();
			int b = 1000;
			// The cast comes before the division so that it is done in float. For example, a =
			// 1234 gives 1.234, where int division would give 1.
			float f = (float) a / b;
			System.out.println(f);
		}
	
			 open_xtc();
	}
	
	public static void main(String[] args) throws FileNotFoundException, IOException{
		new Test(args);
	}
}
