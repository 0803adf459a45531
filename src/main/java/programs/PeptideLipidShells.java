package programs;

import arguments.ArgumentsScanner;

import ralrotor.HeadgroupAngleVsTime;
import ralrotor.HeadgroupAngles;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Random;

import order.GromacsOrderParameters;
import order.OrderParameters;

import shells.ShellAnalysis;

public class PeptideLipidShells extends ArgumentsScanner {

	ArrayList<Integer> lipidsArrayList, controlArrayList;
	int[][] control;
	double radius;
	int[][] peptideIndices;
	int noOfPeptides;
	PrintWriter out, controlOut;
	Thread[] scanThread;
	int[][] shell;	
	boolean[][] isInShell;
	int[][] lipidMoleculeIndices;

	// arguments & corresponding boolean toggles
	// order parameters
	boolean writingTraj, getLipidOrderParameters, getGromacsOrderParameters, getDeuteriumOrderParameters;
	// trajectory output
	boolean getOutputTraj, getControlTraj;
	// headgroup angles
	boolean getHeadgroupAngles, getAnglesVsTime;
	// scanning options
	boolean useAllLipidAtoms, useLipidHeadsOnly;
	// control
	boolean useControl, controlTypeFull, controlTypeShell, controlTypeAverage;
	// gel state
	boolean noGel;

	// headgroup angles boolean toggles
	boolean getLateralHeadgroupAngles, getAxialHeadgroupAngles;

	// control options, aside from -control
	int noOfControlLipids;

	// shell analysis & the choice of peptide (boolean and int values found here too)
	boolean shellAnalysis, choose;
	int chosenPeptide, noOfShellLipids;

	// random number functions & seed
	Random rand;
	long seed;

	// compartments of the peptides
	int[] peptideCompartment;
	int noOfLeaflets, noOfLipidsPerLeaflet;

	int updateFreq;

	// order parameters objects
	OrderParameters op;
	GromacsOrderParameters gop;

	// headgroup angles objects
	HeadgroupAngles ha, ha_control;
	HeadgroupAngleVsTime ha_vs_time;

	// shell analysis object
	ShellAnalysis sa;

	// gel tolerance for the control
	double noGelTol;

	public PeptideLipidShells(String[] args) throws IOException
	{
		super(unresolved(args));
	}

	// fails before the superclass constructor runs
	private static String[] unresolved(String[] args)
	{
		throw new Error("Unresolved compilation problems: \n\tThe type PeptideLipidShells must implement the inherited abstract method MoleculesProgram.setup()\n\tindex cannot be resolved to a variable\n\tindex cannot be resolved to a variable\n\tindex cannot be resolved to a variable\n\tindex cannot be resolved\n\tindex cannot be resolved to a variable\n\tindex cannot be resolved to a variable\n\tindex cannot be resolved to a variable\n\tindex cannot be resolved to a variable\n\tindex cannot be resolved to a variable\n\tindex cannot be resolved\n\tindex cannot be resolved\n\tindex cannot be resolved\n\tindex cannot be resolved\n\tThe method getOrderParameters(ArrayList<Lipid>[]) in the type OrderParameters is not applicable for the arguments (int[][], int[][])\n\tThe method getOrderParameters(ArrayList<Lipid>[]) in the type OrderParameters is not applicable for the arguments (int[][])\n\tThe constructor Molecule(Box) is undefined\n\tThe method addAtom(Atom) is undefined for the type Molecule\n\tThe method getCOM() is undefined for the type Molecule\n\tThe method getLeaflet(double) is undefined for the type Box\n\tThe method size() is undefined for the type Molecule\n\tThe method size() is undefined for the type Molecule\n\tThe method size() is undefined for the type Molecule\n\tThe method size() is undefined for the type Molecule\n\tThe method size() is undefined for the type Molecule\n");
	}

	/*
	 * @param TOK - arguments (and values), passed to the object from the command line
	 * @param I - the index within TOK
	 * @return I, or I+1 if an extra token is needed (and has been used)
	 */
	@Override
	public int localArgs(String[] tok, int i) {
		if(tok[i].equals("-order"))
		{
			getLipidOrderParameters = true;
			if(!getGromacsOrderParameters && !getDeuteriumOrderParameters)
			{
				getGromacsOrderParameters = true;
				getDeuteriumOrderParameters = true;
			}
		}
		else if(tok[i].equals("-traj"))
		{
			getOutputTraj = true;
		}
		else if(tok[i].equals("-ctraj"))
		{
			getControlTraj = true;
		}
		else if(tok[i].equals("-angles"))
		{
			getHeadgroupAngles = true;
		}
		else if(tok[i].equals("-angles_vs_time"))
		{
			getAnglesVsTime = true;
		}
		else if(tok[i].equals("-scan"))
		{
			if(tok[i+1].equals("all"))
			{
				useAllLipidAtoms = true;
			}
			else if(tok[i+1].contains("headgroup"))
			{
				useLipidHeadsOnly = true;
				useAllLipidAtoms = false;
			}
			else
			{
				System.out.println("Error: Unrecognised option: -scan " + tok[i+1]);
				System.exit(1);
			}
			i++;
		}
		else if(tok[i].equals("-nogel"))
		{
			noGel = true;
		}
		else if(tok[i].equals("-nogeltol"))
		{
			noGelTol = Double.parseDouble(tok[++i]);
		}
		/*
		 *  pick whether you want lateral or axial headgroup angles to be computed
		 */
		else if(tok[i].equals("-angles_type") || tok[i].equals("-angle_type"))
		{
			if(tok[i+1].equals("lateral"))
			{
				getLateralHeadgroupAngles = true;
				getAxialHeadgroupAngles = false;
			}

			else if(tok[i+1].equals("axial"))
			{
				getAxialHeadgroupAngles = true;
				getLateralHeadgroupAngles = false;
			}

			i++;
		}
		else if(tok[i].equals("-order_type"))
		{
			if(tok[i+1].equals("both") || tok[i+1].equals("all"))
			{
				getDeuteriumOrderParameters = true;
				getGromacsOrderParameters = true;
			}
			else if(tok[i+1].equals("gromacs") || tok[i+1].equals("g_order"))
			{
				getGromacsOrderParameters = true;
				getDeuteriumOrderParameters = false;
			}
			else if(tok[i+1].equals("deuterium"))
			{
				getDeuteriumOrderParameters = true;
				getGromacsOrderParameters = false;
			}
			else
			{
				System.out.println("Error: Unrecognised option: -order_type " + tok[i+1]);
				System.exit(1);
			}
			i++;
		}
		else if(tok[i].equals("-control_type"))
		{
			if(tok[i+1].equals("full") || tok[i+1].equals("all"))
			{
				controlTypeFull = true;
				controlTypeShell = false;
			}

			else if(tok[i+1].equals("shell"))
			{
				controlTypeShell = true;
			}
			else
			{
				noOfControlLipids = Integer.parseInt(tok[i+1]);
				controlTypeAverage = true;
				controlTypeShell = false;
			}
			i++;
		}
		else if(tok[i].equals("-rad"))
		{
			radius = Double.parseDouble(tok[++i]);
		}
		else if(tok[i].equals("-control"))
		{
			useControl = true;
		}
		else if(tok[i].equals("-all"))
		{
			getLipidOrderParameters = true;
			getHeadgroupAngles = true;
			useControl = true;
			useAllLipidAtoms = true;
			shellAnalysis = true;
		}
		else if(tok[i].equals("-imbalance"))
		{
			IonScanner.imbalance = Integer.parseInt(tok[++i]);
		}
		else if(tok[i].equals("-analysis"))
		{
			shellAnalysis = true;
		}
		else if(tok[i].equals("-peptide"))
		{
			choose = true;
			if(!tok[i+1].contains("-"))
			{
				chosenPeptide = Integer.parseInt(tok[++i]);
			}

		}
		else
		{
			super.unrecognizedArg(tok[i]);
		}
		return i;
	}

	/*
	 * prints the program-specific arguments
	 */
	@Override
	public void localSummary()
	{
		super.printArg("Control:", "-control", Boolean.valueOf(useControl));

		String controlType = "";
		if(controlTypeFull)
			controlType = "full";
		else if(controlTypeShell)
			controlType = "shell";
		else if(controlTypeAverage)
			controlType = ""+noOfControlLipids;

		super.printArg("Control Type:", "-control_type",controlType,
				new String[]{"full", "shell", "#"});

		super.printArg("No Gel in Control:", "-nogel", Boolean.valueOf(noGel));

		super.printArg("No Gel Tolerance:", "-nogeltol", String.format("%.2f", noGelTol), new String[] {"# between 0.0->1.0"});

		super.printArg("Order Parameters:", "-order", Boolean.valueOf(getLipidOrderParameters));

		String orderType = "";
		if(getDeuteriumOrderParameters && getGromacsOrderParameters)
		{
			orderType = "all";
		}
		else if(getDeuteriumOrderParameters)
			orderType = "deuterium";
		else if(getGromacsOrderParameters)
			orderType = "g_order";

		super.printArg("Order Type:", "-order_type", orderType, new String[]{"deuterium", "gromacs"});

		super.printArg("Headgroup Angles:", "-angles", Boolean.valueOf(getHeadgroupAngles));

		String angleType = "";
		if(getLateralHeadgroupAngles)
			angleType = "lateral";
		else if(getAxialHeadgroupAngles)
			angleType = "axial";

		super.printArg("Angle Type:", "-angles_type", angleType, new String[]{"lateral", "axial"});
		super.printArg("Angles vs Time:", "-angles_vs_time", Boolean.valueOf(getAnglesVsTime));

		String scanType = "";
		if(useAllLipidAtoms)
			scanType = "full";
		else if(useLipidHeadsOnly)
			scanType = "ralrotor";

		super.printArg("Scan Type:", "-scan" , scanType, new String[]{"full", "ralrotor"});

		super.printArg("Scan radius:", "-rad", Double.valueOf(radius), "(Angstroms)");
		super.printArg("Output traj:", "-traj", Boolean.valueOf(getOutputTraj));
		super.printArg("Output control traj:", "-ctraj", Boolean.valueOf(getControlTraj));
		super.printArg("Shell Analysis:", "-analysis", Boolean.valueOf(shellAnalysis));
		if(!choose){
			super.printArg("Choose Peptide:", "-peptide", Boolean.valueOf(choose));
		} else {
			super.printArg("Choose Peptide:", "-peptide", Integer.valueOf(chosenPeptide), "(integer)");
		}
	}

	public void detectCompartments()
	{
		throw new Error("Unresolved compilation problems: \n\tThe constructor Molecule(Box) is undefined\n\tThe method addAtom(Atom) is undefined for the type Molecule\n\tThe method getCOM() is undefined for the type Molecule\n\tThe method getLeaflet(double) is undefined for the type Box\n");
	}

	public void scanLipids()
	{
		throw new Error("Unresolved compilation problems: \n\tThe method size() is undefined for the type Molecule\n\tThe method size() is undefined for the type Molecule\n\tThe method size() is undefined for the type Molecule\n\tThe method size() is undefined for the type Molecule\n");
	}

	/*
	 * @param peptide - a single peptide
	 */

	public void peptideShell(int peptide_no, int[] peptide, int compartment)
	{
		scanThread[peptide_no] = new Thread()
		{
			@Override
			public void run()
			{
				throw new Error("Unresolved compilation problem: \n\tThe method size() is undefined for the type Molecule\n");
			}
		};
		scanThread[peptide_no].start();
	}

	public static void main(String[] args) throws IOException
	{
		new PeptideLipidShells(args);
	}

	@Override
	protected void setup()
	{
		throw new Error("Unresolved compilation problem: \n\tThe type PeptideLipidShells must implement the inherited abstract method MoleculesProgram.setup()\n");
	}
}
