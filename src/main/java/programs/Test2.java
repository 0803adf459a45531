/*
 * Loads 3Dpp.dat into a 42x42x78 grid of nine values per cell. Each line gives the x, y, z indices
 * and then the nine doubles. It then prints, for each z slice, the mean of each of the nine
 * components over all 42*42 x,y cells.
 */
package programs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Scanner;

public class Test2 {

	public static void main(String[] args) throws IOException, FileNotFoundException{
		BufferedReader in;
		
		double[][][][] pressure = new double[42][42][78][9];
		
		in = new BufferedReader(new FileReader(new File("/scratch/user/pepg-minD-db-new_200mV_300K/rerun/3Dpp.dat")));
		String s = "";
		
		// Reads until readLine returns null and the Scanner throws
		try {
		
		while(true){
			s = in.readLine();
			Scanner scan = new Scanner(s);
			int x = scan.nextInt();
			int y = scan.nextInt();
			int z = scan.nextInt();
			System.out.print("\rReading (" + x + "," + y + "," + z + ")");
			for (int i = 0; i < 9; i++){
				pressure[x][y][z][i] = scan.nextDouble();
			}
		}}catch (NullPointerException e){
			System.out.println();
		
		// The slice averaging sits inside the catch, so it runs only once the null line has raised
		// NullPointerException. Any other exception, such as a malformed number, skips it. Cells
		// missing from the file stay 0 but still count in the 1764 divisor.
		for (int z = 0; z < 78; z++){
			double[] sliceP = new double[9];
			for (int x = 0; x < 42; x++){
				for (int y = 0; y < 42; y++){
					for (int i = 0; i < 9; i++){
						sliceP[i] += pressure[x][y][z][i];
					}
				}
			}
			System.out.print("z: " + z + "\t");
			for (int i = 0; i < 9; i++){
				System.out.print(sliceP[i] / (42 * 42) + " ");
			}
			System.out.println();
		}
	}
	}
}
