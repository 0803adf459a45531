package external;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

/**
 * Drives energy minimisation and energy extraction by writing two shell scripts into the working
 * directory and running them. The xvg files they produce are read back from fixed names, so calls
 * must not overlap.
 */
public class Energy
{
	static String parentDir;
	public Energy(){}
	/**
	 * The scripts are written here, so this constructor must run before minimize or getETot. The
	 * directory is stored statically and shared by all instances.
	 */
	public Energy(int processors, String parentDir)
	{
		Energy.parentDir = parentDir;
		writeMinim(processors);
		writeEnergy();
	}
	public static void minimize(String outFile)
	{
		// split takes a regex, so ".gro" also matches any character followed by "gro"; only the
		// text before the first match is kept. For example "box.gro" gives "box".
		String[] parts = outFile.split(".gro");
		String outFile1 = parts[0];
		//Set up commands to open in a shell
		try
		{
			ProcessBuilder pb = new ProcessBuilder("./minim.sh", outFile1);
			// The script's stdout and stderr go to a text file named after the input, for example
			// "box.txt", so neither pipe fills up unread.
			pb.redirectOutput(new File(outFile1+".txt"));
			pb.redirectErrorStream(true);
		
			Process shell = pb.start();
			// Waiting makes the minimised files exist before the caller continues; the exit code
			// is not checked.
			shell.waitFor();
		}
		catch(IOException e)
		{
			System.err.println("Unable to run minim.sh: " + e.getMessage());
			System.exit(1);
		}
		catch(InterruptedException e){}
	}
	public static double getETot(String outFile)
	{
		String[] parts = outFile.split(".gro");
		String outFile1 = parts[0];
		//Set up commands to open in a shell
		try
		{
			ProcessBuilder pb = new ProcessBuilder("./get-energy.sh", outFile1);
			// Its output is added to minimize's text file.
			pb.redirectOutput(ProcessBuilder.Redirect.appendTo(new File(outFile1+".txt")));
			pb.redirectErrorStream(true);
		
			Process shell = pb.start();
			shell.waitFor();
		}
		catch(IOException e){}
		catch(InterruptedException e){}
		//Read the energy output
		String s= "";
		String last= "";
		// get-energy.sh writes the summed LJ and Coulomb terms to etot.xvg, which is read here.
		String outFile2="etot";
		Double step = Double.NaN;
		Double energy = Double.NaN;
		try
		{
			BufferedReader in;
			try
			{
				in = new BufferedReader(new FileReader(outFile2+".xvg"));
				// Keeps only the final line, which is the last frame. readLine returns null at end
				// of file, so s.equals throws and the catch ends the loop.
				while(true)
				{
					try
					{
						s = in.readLine();
						if (s.equals(null))
						{
							break;
						}
					}
					catch(NullPointerException q)
					{
						break;
					}
					last=s;
				}	
				in.close();
			}
			catch(FileNotFoundException e)
			{
				System.err.println("There was an error in calculating the energy: " + e.getMessage());
				System.exit(1);
			}
			// With "-xvg none" each line is "step value", so the second number is the energy. An
			// empty file leaves last empty, and nextDouble then throws an unchecked exception
			// rather than reaching the NaN check.
			Scanner scan = new Scanner(last);
			step = scan.nextDouble();
			energy = scan.nextDouble();
		}
		catch(IOException e){}
		// A NaN energy ends the whole program with status 1 instead of returning.
		if (energy.isNaN())
		{
			System.err.println("There was an error in calculating the energy");
			System.exit(1);
		}
		return energy;
	}
	/**
	 * Reads the last LJ value from lj.xvg, which getETot's script writes; call getETot first.
	 */
	public static double getLJ()
	{
		String outFile="lj";
		String s="";
		String last="";
		Double energy= Double.NaN;
		Double step= Double.NaN;
		try
		{
			BufferedReader in;
			try
			{
				in = new BufferedReader(new FileReader(outFile+".xvg"));
				while(true)
				{
					try
					{	
						s=in.readLine();
						if (s.equals(null))
						{
							break;
						}
					}
					catch (NullPointerException e)
					{
						break;
					}
					last=s;
				}
				in.close();
			}
			catch(FileNotFoundException e){}
			Scanner scan = new Scanner(last);
			step = scan.nextDouble();
			energy = scan.nextDouble();
		}
		catch(IOException e){}
		if (energy.isNaN())
		{
			System.err.println("There was an error in calculating the energy");
			System.exit(1);
		}
		return energy;
	}
	/**
	 * Same as getLJ but reads coulomb.xvg.
	 */
	public static double getCoulomb()
	{
		String outFile="coulomb";
		String s="";
		String last="";
		Double step= Double.NaN;
		Double energy= Double.NaN;
		try
		{
			BufferedReader in;
			try
			{
				in = new BufferedReader(new FileReader(outFile+".xvg"));
				while(true)
				{
					try
					{	
						s=in.readLine();
						if (s.equals(null))
						{
							break;
						}
					}
					catch (NullPointerException e)
					{
						break;
					}
					last=s;
				}
				in.close();
			}
			catch(FileNotFoundException e){}
			Scanner scan = new Scanner(last);
			//Skip the step column
			scan.next();
			energy = scan.nextDouble();
		}
		catch(IOException e){}
		if (energy.isNaN())
		{
			System.err.println("There was an error in calculating the energy");
			System.exit(1);
		}
		return energy;
	}
	public void writeMinim(int processors)
	{
		//Create the script to launch grompp and mdrun
		try
		{
			PrintWriter out = new PrintWriter(new BufferedWriter (new FileWriter("minim.sh")));
			out.println("#!/bin/bash");
			out.println("fileName=$1");
			out.println("echo Running grompp");
			// -maxwarn 3 lets grompp proceed despite up to three warnings.
			out.println("grompp -f minim.mdp -c $fileName.gro -p topol.top -o $fileName.tpr -maxwarn 3");
			out.println("echo Running mdrun");
			out.println("mdrun -deffnm $fileName -nt "+processors);
			out.println("echo And we are done");
			// Removes the numbered "#...#" backups the tools leave behind.
			out.println("rm \\#*");
			out.close();
		}
		catch(IOException e){}
		//Now we set its permissions so that it can be executed
		try
		{
			String cmd = "chmod 774 minim.sh";
			ProcessBuilder pb = new ProcessBuilder("bash","-c",cmd);
			Process shell = pb.start();
			shell.waitFor();
		}
		catch(IOException e){}
		catch(InterruptedException e){}
	}
	public void writeEnergy()
	{
		//Create the script to launch g_energy
		try
		{
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter("get-energy.sh")));
			out.println("#!/bin/bash");
			out.println("fileName=$1");
			out.println("echo Running g_energy");
			// The numbers piped in pick energy terms from the g_energy menu. The third call sums
			// both selections into one column with -sum.
			out.println("echo 8 | g_energy -f $fileName.edr -o lj.xvg -xvg none");
			out.println("echo 10 | g_energy -f $fileName.edr -o coulomb.xvg -xvg none");
			out.println("echo 8 10 | g_energy -f $fileName.edr -o etot.xvg -xvg none -sum");
			out.println("echo Cleaning mdout.mdp");
			out.println("rm mdout.mdp");
			out.println("rm \\#*");
			out.close();
		}
		catch(IOException e){}
		//Now we set its permissions
		try
		{
			String cmd = "chmod 774 get-energy.sh";
			ProcessBuilder pb = new ProcessBuilder("bash","-c",cmd);
			Process shell = pb.start();
			shell.waitFor();
		}
		catch(IOException e){}
		catch(InterruptedException e){}
	}
}
