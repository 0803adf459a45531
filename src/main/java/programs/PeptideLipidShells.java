package programs;

import arguments.ArgumentsScanner;

import box.ShellBox;

import io.MDWriter;
import io.StdOut;

import lipids.LipidTail;

import ralrotor.HeadgroupAngleVsTime;
import ralrotor.HeadgroupAngles;
import ralrotor.LateralHeadgroupAngles;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import molecule.Atom;
import molecule.Lipid;
import molecule.MoleculeIdentifier;
import molecule.MoleculeIndexer;
import molecule.Protein;

import order.DeuteriumOrderParameters;
import order.GromacsOrderParameters;
import order.MartiniOrderParameters;
import order.OrderParameters;

import shells.ShellAnalysis;

/**
 * Lipid shells around peptides. Each frame, each peptide's compartment (the leaflet its centre
 * lies in) and its shell: the lipids of that leaflet with an atom (-scan all, the default) or a
 * headgroup atom (-scan headgroup) within -rad Angstrom of a peptide atom; -peptide n takes only
 * peptide n (from 0). The control is picked from the other lipids (-control_type, -nogel). On
 * the shell, and with -control on the control too: order parameters (-order, -order_type),
 * headgroup angles (-angles, -angles_type, -angles_vs_time), the shell's composition
 * (-analysis), and the lipids of each as a .gro per frame (-traj, -ctraj).
 */
public class PeptideLipidShells extends ArgumentsScanner {

	ArrayList<Integer> lipidsArrayList, controlArrayList;
	/** Lipids grouped by lipid type index, refilled each frame */
	ArrayList<Lipid>[] control;
	double radius;
	int[][] peptideIndices;
	int noOfPeptides;
	PrintWriter out, controlOut;
	Thread[] scanThread;
	ArrayList<Lipid>[] shell;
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
	OrderParameters op, op_control;
	GromacsOrderParameters gop;

	// headgroup angles objects
	HeadgroupAngles ha, ha_control;
	HeadgroupAngleVsTime ha_vs_time;

	// shell analysis object
	ShellAnalysis sa;

	// gel tolerance for the control
	double noGelTol;

	// the lipids of the shell and of the control, written with -traj and -ctraj
	ShellBox shellBox, controlBox;

	/**
	 * Reads the options and the membrane, then each frame finds the shells, picks the control and
	 * runs the analyses asked for.
	 */
	public PeptideLipidShells(String[] args) throws IOException
	{
		// Defaults are set before scanArguments so options can override them; setup() comes after
		// because it reads the options.
		membraneSystem = true;
		radius = 5;
		noGelTol = 0.9;
		useAllLipidAtoms = true;
		controlTypeShell = true;
		getLateralHeadgroupAngles = true;
		getGromacsOrderParameters = true;
		getDeuteriumOrderParameters = true;
		scanArguments(args);
		setup();

		boolean firstFrame = true;
		while (scanner_md.scan())
		{
			// Leaflets are always assigned on the first frame, and later only with updateLeaflets
			// when the time is a multiple of leafletDT.
			if (firstFrame || (updateLeaflets && mb.getTime() % leafletDT == 0))
				mb.updateLeafletDistribution();
			firstFrame = false;

			// Compartments must be known before scanLipids, which scans only the leaflet held in
			// peptideCompartment.
			detectCompartments();
			scanLipids();

			if (op != null)
			{
				op.getOrderParameters(shell);
				if (useControl)
					op_control.getOrderParameters(control);
			}
			if (gop != null)
			{
				if (useControl)
					gop.getOrderParameters(shell, control);
				else
					gop.getOrderParameters(shell);
			}
			if (ha != null)
			{
				ha.getHeadgroupAngles(shell);
				if (useControl)
					ha_control.getHeadgroupAngles(control);
			}
			// This runs after the angle passes above, since ha_vs_time wraps ha and ha_control
			// (see setup).
			if (ha_vs_time != null)
				ha_vs_time.addFrame(mb.getTime());
			if (sa != null)
				sa.addFrame(shell);
			if (getOutputTraj)
			{
				// shellBox holds the same shell lists that scanLipids refills, so update()
				// reflects this frame's shell.
				shellBox.update();
				MDWriter.writeTrajectory(shellBox, "shell-" + mb.getTime() + "ps.gro");
			}
			if (getControlTraj)
			{
				controlBox.update();
				MDWriter.writeTrajectory(controlBox, "control-" + mb.getTime() + "ps.gro");
			}
			if (op != null)
			{
				if (useControl)
					op.join(op_control);
				else
					op.join();
			}
		}

		StdOut.println("\ndone");
		terminate();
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
			// Any other value still consumes the token and keeps the current angle type.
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
				// Any value other than full, all or shell is read as the number of control lipids.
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
			// This sets a static field of IonScanner, not one of this class.
			IonScanner.imbalance = Integer.parseInt(tok[++i]);
		}
		else if(tok[i].equals("-analysis"))
		{
			shellAnalysis = true;
		}
		else if(tok[i].equals("-peptide"))
		{
			choose = true;
			// The value is optional. A next token holding "-" is left for the next option, so
			// chosenPeptide stays 0, the first peptide.
			if(i+1 < tok.length && !tok[i+1].contains("-"))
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
		super.printArg("Control:", "-control", useControl);

		// Same precedence as scanLipids: full, then shell, then a count.
		String controlType = "";
		if(controlTypeFull)
			controlType = "full";
		else if(controlTypeShell)
			controlType = "shell";
		else if(controlTypeAverage)
			controlType = ""+noOfControlLipids;

		super.printArg("Control Type:", "-control_type",controlType,
				new String[]{"full", "shell", "#"});

		super.printArg("No Gel in Control:", "-nogel", noGel);

		super.printArg("No Gel Tolerance:", "-nogeltol", String.format("%.2f", noGelTol), new String[] {"# between 0.0->1.0"});

		super.printArg("Order Parameters:", "-order", getLipidOrderParameters);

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

		super.printArg("Headgroup Angles:", "-angles", getHeadgroupAngles);

		String angleType = "";
		if(getLateralHeadgroupAngles)
			angleType = "lateral";
		else if(getAxialHeadgroupAngles)
			angleType = "axial";

		super.printArg("Angle Type:", "-angles_type", angleType, new String[]{"lateral", "axial"});
		super.printArg("Angles vs Time:", "-angles_vs_time", getAnglesVsTime);

		String scanType = "";
		if(useAllLipidAtoms)
			scanType = "full";
		else if(useLipidHeadsOnly)
			scanType = "ralrotor";

		super.printArg("Scan Type:", "-scan" , scanType, new String[]{"full", "ralrotor"});

		super.printArg("Scan radius:", "-rad", radius, "(Angstroms)");
		super.printArg("Output traj:", "-traj", getOutputTraj);
		super.printArg("Output control traj:", "-ctraj", getControlTraj);
		super.printArg("Shell Analysis:", "-analysis", shellAnalysis);
		if(!choose){
			super.printArg("Choose Peptide:", "-peptide", choose);
		} else {
			super.printArg("Choose Peptide:", "-peptide", chosenPeptide, "(integer)");
		}
	}

	/**
	 * The compartment of each peptide: the leaflet (MembraneBox.getLeaflet) its centre lies in.
	 */
	public void detectCompartments()
	{
		for (int p = 0; p < noOfPeptides; p++)
		{
			// Unweighted mean z of the peptide's atoms; atoms at z 10, 20 and 30 give 20.
			double z = 0;
			for (int i = 0; i < peptideIndices[p].length; i++)
				z += mb.getAtom(peptideIndices[p][i]).getR().get(2);
			peptideCompartment[p] = mb.getLeaflet(z / peptideIndices[p].length);
		}
	}

	/**
	 * Finds each peptide's shell on its own thread, then splits the lipids into the shell (in any
	 * peptide's shell) and the rest, and picks the control from the rest, gel lipids left out with
	 * -nogel: all of them (-control_type full), or a seeded random choice of as many lipids as the
	 * shell holds (shell, the default) or of N lipids (fewer when the rest holds fewer).
	 */
	public void scanLipids()
	{
		// A fresh all-false array each frame, because lipids outside a peptide's leaflet are never
		// visited and must read as not in the shell. Each thread writes only its own row, so no
		// two threads share a cell.
		isInShell = new boolean[noOfPeptides][mb.noOfLipids()];
		for (int p = 0; p < noOfPeptides; p++)
			peptideShell(p, peptideIndices[p], peptideCompartment[p]);
		// All threads must finish before their rows are read below.
		for (int p = 0; p < noOfPeptides; p++)
		{
			try {
				scanThread[p].join();
			} catch (InterruptedException e) {}
		}

		for (int t = 0; t < shell.length; t++)
		{
			// The lists are emptied in place, never replaced, because shellBox, controlBox and the
			// analyses were handed these same lists.
			shell[t].clear();
			control[t].clear();
		}
		noOfShellLipids = 0;
		lipidsArrayList.clear();
		for (int i = 0; i < mb.noOfLipids(); i++)
		{
			boolean inShell = false;
			for (int p = 0; p < noOfPeptides; p++)
				inShell |= isInShell[p][i];
			if (inShell)
			{
				shell[mb.getLipid(i).getType().getIndex()].add(mb.getLipid(i));
				noOfShellLipids++;
			}
			else if (!noGel || !isGel(mb.getLipid(i)))
				lipidsArrayList.add(i);
		}

		controlArrayList = lipidsArrayList;
		if (!controlTypeFull)
		{
			// rand is created once in setup from seed, so a rerun on the same input draws the same
			// controls frame by frame.
			Collections.shuffle(lipidsArrayList, rand);
			int n = controlTypeShell ? noOfShellLipids : noOfControlLipids;
			// This copies out of the sublist view and is capped at what is left: a 40-lipid shell
			// with 25 other lipids gives a control of 25. With full, controlArrayList is
			// lipidsArrayList itself.
			controlArrayList = new ArrayList<Integer>(lipidsArrayList.subList(0, Math.min(n, lipidsArrayList.size())));
		}
		for (int i : controlArrayList)
			control[mb.getLipid(i).getType().getIndex()].add(mb.getLipid(i));
	}

	/**
	 * A lipid is gel when each of its tails spans (first to last carbon) at least -nogeltol of its
	 * type's mean tail length, as zenrorel.GelFormation counts gel tails; cholesterol never is.
	 */
	boolean isGel(Lipid lipid)
	{
		if (MoleculeIdentifier.isCholesterol(lipid))
			return false;
		// One tail shorter than the tolerance makes the lipid not gel. For example, tol 0.9 and a
		// mean length of 20 mean a span under 18. A lipid with no tails counts as gel.
		for (int t = 0; t < lipid.getType().noOfTails(); t++)
			if (mb.getSeparation(lipid.getTailReferenceAtoms(t)[0], lipid.getTailReferenceAtoms(t)[1]).mag()
					< noGelTol * lipid.getType().getTail(t).getLength())
				return false;
		return true;
	}

	/*
	 * Marks the lipids of the compartment (leaflet) with a scanned atom within the radius of an
	 * atom of the peptide.
	 * @param peptide - a single peptide
	 */

	public void peptideShell(int peptide_no, int[] peptide, int compartment)
	{
		// The thread captures the parameters and reads positions from mb while the other peptides'
		// threads do the same.
		scanThread[peptide_no] = new Thread()
		{
			@Override
			public void run()
			{
				Lipid[] lipids = mb.getLipidsByLeaflet()[compartment];
				for (int j = 0; j < lipids.length; j++)
				{
					Atom[] atoms = useAllLipidAtoms ? lipids[j].getAtoms() : lipids[j].getHeadgroupAtoms();
					boolean inShell = false;
					// This stops at the first close pair. The test is inclusive: a separation
					// equal to radius is in the shell.
					for (int a = 0; a < atoms.length && !inShell; a++)
						for (int k = 0; k < peptide.length && !inShell; k++)
							inShell = mb.getSeparation(atoms[a], mb.getAtom(peptide[k])).mag() <= radius;
					isInShell[peptide_no][lipids[j].getIndex()] = inShell;
				}
			}
		};
		scanThread[peptide_no].start();
	}

	public static void main(String[] args) throws IOException
	{
		new PeptideLipidShells(args);
	}

	/**
	 * Finds the peptides and builds the analyses the options ask for, on the shell and, with
	 * -control, on the control. -angles_vs_time computes the headgroup angles too.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void setup()
	{
		Protein[] peptides = mb.getProteinMolecules();
		if (choose)
			peptides = new Protein[] {peptides[chosenPeptide]};
		noOfPeptides = peptides.length;
		peptideIndices = new int[noOfPeptides][];
		for (int p = 0; p < noOfPeptides; p++)
		{
			// These are atom indices, not positions, so each frame reads current coordinates
			// through mb.getAtom.
			peptideIndices[p] = new int[peptides[p].noOfAtoms()];
			for (int i = 0; i < peptideIndices[p].length; i++)
				peptideIndices[p][i] = peptides[p].getAtom(i).getIndex();
		}
		peptideCompartment = new int[noOfPeptides];
		scanThread = new Thread[noOfPeptides];
		noOfLeaflets = mb.noOfLeaflets();

		// Java cannot create an array of a generic type directly, hence the raw arrays and
		// @SuppressWarnings. There is one list per lipid type index.
		shell = new ArrayList[mb.noOfLipidTypes()];
		control = new ArrayList[mb.noOfLipidTypes()];
		for (int t = 0; t < shell.length; t++)
		{
			shell[t] = new ArrayList<Lipid>();
			control[t] = new ArrayList<Lipid>();
		}
		lipidsArrayList = new ArrayList<Integer>();
		rand = new Random(seed);
		// peptideShell reads getHeadgroupAtoms when only headgroups are scanned, so they are
		// indexed here.
		if (!useAllLipidAtoms)
			Lipid.indexHeadgroupAtoms(mb, false, ignh);
		// isGel needs each tail type's mean length.
		if (noGel)
			LipidTail.generateTailLengths(mb);

		// -order or -all is needed; -order_type alone only picks the kind. op_control is built
		// even without -control but is used only with it.
		if (getLipidOrderParameters && getDeuteriumOrderParameters)
		{
			// A force field named Martini gets MartiniOrderParameters, any other gets deuterium
			// order parameters.
			boolean martini = ff.getName().equals("Martini");
			op = martini ? new MartiniOrderParameters(mb) : new DeuteriumOrderParameters(mb);
			op_control = martini ? new MartiniOrderParameters(mb) : new DeuteriumOrderParameters(mb);
			op.suffix = "_shell";
			op_control.suffix = "_control";
		}
		if (getLipidOrderParameters && getGromacsOrderParameters)
			gop = useControl ? new GromacsOrderParameters(mb, "Shell", "Control") : new GromacsOrderParameters(mb, "Shell");
		// -angles_vs_time builds ha too, since HeadgroupAngleVsTime takes it. Axial angles are
		// used only with -angles_type axial.
		if (getHeadgroupAngles || getAnglesVsTime)
		{
			MoleculeIndexer index = new MoleculeIndexer(mb);
			ha = getAxialHeadgroupAngles ? new HeadgroupAngles(mb, index, ff, "_shell") : new LateralHeadgroupAngles(mb, index, ff, "_shell");
			if (useControl)
				ha_control = getAxialHeadgroupAngles ? new HeadgroupAngles(mb, index, ff, "_control")
						: new LateralHeadgroupAngles(mb, index, ff, "_control");
			if (getAnglesVsTime)
				ha_vs_time = useControl ? new HeadgroupAngleVsTime(ha, ha_control) : new HeadgroupAngleVsTime(ha);
		}
		if (shellAnalysis)
			sa = new ShellAnalysis(mb);
		shellBox = new ShellBox(mb, shell);
		controlBox = new ShellBox(mb, control);
	}
}
