package arguments;

import box.Box;
import box.MembraneBox;

import dorvizo.ForceField;

import io.PDBReader;
import io.PDBScanner;
import io.Reader;
import io.StdOut;
import io.TRRReader;
import io.XTCReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Scanner;

import lipids.LipidType;

import molecule.Indexer;
import molecule.LeafletDetectionMethod;
import molecule.Molecule;
import molecule.MoleculeIdentifier;

import vector.Vector;

/**
 * The options every program shares, the structure of -f (and, for membrane systems, its
 * MembraneBox with the lipids identified) and the frames of -t, read one by one with scan().
 */
public abstract class ArgumentsScanner extends MoleculesProgram {

	/**
	 * Static, so they hold for every program in the process; -v, -ignh, -n and -gmx_suffix set
	 * them.
	 */
	public static boolean verbose = false;
	public static boolean ignh = false;
	public static Indexer indexer = null;
	public static String gromacsSuffix = "";

	public Box b;
	public MembraneBox mb;
	public ForceField ff;

	public boolean doubleBilayer = false;
	/**
	 * Detect a double bilayer when -db is not given.
	 */
	public boolean autoDB = false;
	/**
	 * Build mb from the structure and identify its lipids.
	 */
	public boolean membraneSystem = false;
	public boolean useOutput = true;
	public boolean useIndex = true;
	public boolean useExternalLibrary = true;
	public boolean updateLeaflets = false;
	public double leafletDT = 0;

	/**
	 * Defaults to one thread per available processor; -nt replaces it.
	 */
	public int threads = Runtime.getRuntime().availableProcessors();
	public String cwd = System.getProperty("user.dir");
	public String outputPath = cwd;

	public boolean readResID = true, readResName = true, readAtomType = true, readAtomIndex = true,
			readCoords = true, readVelocities = true;

	public String structureFile = null, trajectoryFile = null, indexFile = null, libraryFile = null;
	public String ffName = "charmm";
	public Double startTime = null, endTime = null, dt = null;

	/**
	 * Reads the frames: while (scanner_md.scan()) loops over them.
	 */
	public ArgumentsScanner scanner_md = this;
	/**
	 * Without -t, scan() returns true once for the structure itself, then false.
	 */
	private boolean structureScanned = false;
	private Reader reader = null;
	private PDBScanner groReader = null;
	/**
	 * The box the trajectory reader writes into: the scanned box for .xtc and .trr, a box of its
	 * own for .pdb.
	 */
	private Box readerBox;

	public ArgumentsScanner() {
	}

	public ArgumentsScanner(String[] args) {
		scanArguments(args);
	}

	/**
	 * Offers each argument to the common options, else to the program's own; prints the summary
	 * and reads the structure of -f.
	 */
	public void scanArguments(String[] args) {
		StdOut.newWriter();

		// An option taking a value returns the index of that value, so the i++ of the loop steps
		// past it. An argument no option takes leaves j at i and is passed over unless localArgs
		// rejects it.
		for (int i = 0; i < args.length; i++) {
			int j = commonArgs(args, i);
			if (j == -1)
				j = offerLocalArgs(args, i);
			i = j;
		}

		// Runs before the structure is checked, so the options are printed even when -f is
		// missing.
		summary();

		if (structureFile == null) {
			StdOut.println("ERROR: No structure file given.  Use -f <file.gro|file.pdb>\nExiting...");
			exit();
		}
		File f = new File(structureFile);
		if (!f.exists()) {
			StdOut.println("Unable to find input file: " + structureFile + "\nExiting...");
			exit();
		}

		// PDBScanner reads these static flags while parsing, so they must be set before
		// scanAsAtoms.
		PDBScanner.readResID = readResID;
		PDBScanner.readResName = readResName;
		PDBScanner.readAtomType = readAtomType;
		PDBScanner.readAtomIndex = readAtomIndex;
		PDBScanner.readCoords = readCoords;
		PDBScanner.readVelocities = readVelocities;
		PDBScanner.verbose = verbose;
		b = PDBScanner.scanAsAtoms(f);
		StdOut.println("Read " + b.noOfAtoms() + " atoms from " + structureFile);

		// Read before setupMembrane, which needs the indexer for -ldm index.
		if (indexFile != null)
			indexer = readIndex(indexFile);

		if (membraneSystem)
			setupMembrane();
	}

	/**
	 * @return the index of the last argument taken, or -1 when the argument is not a common one
	 */
	private int commonArgs(String[] args, int i) {
		String a = args[i];
		// A value option given as the last argument makes args[++i] throw
		// ArrayIndexOutOfBoundsException.
		if (a.equals("-f"))	structureFile = args[++i];
		else if (a.equals("-t"))	trajectoryFile = args[++i];
		else if (a.equals("-b"))	startTime = Double.parseDouble(args[++i]);
		else if (a.equals("-e"))	endTime = Double.parseDouble(args[++i]);
		else if (a.equals("-dt"))	dt = Double.parseDouble(args[++i]);
		else if (a.equals("-o"))	outputPath = args[++i];
		else if (a.equals("-n"))	indexFile = args[++i];
		else if (a.equals("-ff"))	ffName = args[++i];
		else if (a.equals("-lib"))	libraryFile = args[++i];
		else if (a.equals("-db"))	doubleBilayer = true;
		else if (a.equals("-ldm")) {
			String m = args[++i].toLowerCase();
			if (m.equals("simple"))	MembraneBox.LDM = LeafletDetectionMethod.SIMPLE;
			else if (m.equals("vector"))	MembraneBox.LDM = LeafletDetectionMethod.VECTOR;
			else if (m.equals("index"))	MembraneBox.LDM = LeafletDetectionMethod.INDEXER;
			else if (m.equals("smart"))	MembraneBox.LDM = LeafletDetectionMethod.SMART;
			else {
				StdOut.println("ERROR: Unknown leaflet detection method: " + m + "\nExiting...");
				exit();
			}
		}
		else if (a.equals("-updatedt")) {
			updateLeaflets = true;
			leafletDT = Double.parseDouble(args[++i]);
		}
		else if (a.equals("-nt"))	threads = Integer.parseInt(args[++i]);
		else if (a.equals("-ignh"))	ignh = true;
		else if (a.equals("-v"))	verbose = true;
		else if (a.equals("-gmx_suffix"))	gromacsSuffix = args[++i];
		else return -1;
		return i;
	}

	/**
	 * Offers the argument to this program's own options.
	 */
	protected int offerLocalArgs(String[] args, int i) {
		return localArgs(args, i);
	}

	/**
	 * Prints the common options, then this program's own under its codeName.
	 */
	protected void summary() {
		StdOut.println("\nCommon options:");
		printArg("Structure:", "-f", structureFile);
		printArg("Trajectory:", "-t", trajectoryFile);
		printArg("First time:", "-b", startTime, "ps");
		printArg("Last time:", "-e", endTime, "ps");
		printArg("Time step:", "-dt", dt, "ps");
		printArg("Output path:", "-o", outputPath);
		printArg("Index file:", "-n", indexFile);
		if (membraneSystem) {
			printArg("Force field:", "-ff", ffName, new String[] {"charmm", "gromos", "martini"});
			printArg("Lipid library:", "-lib", libraryFile);
			printArg("Double bilayer:", "-db", doubleBilayer);
			printArg("Leaflet detection:", "-ldm", MembraneBox.LDM.toString().toLowerCase().replace("indexer", "index"),
					new String[] {"simple", "vector", "index", "smart"});
			printArg("Update leaflets every:", "-updatedt", updateLeaflets ? leafletDT : null, "ps");
		}
		printArg("Threads:", "-nt", threads);
		printArg("Ignore hydrogens:", "-ignh", ignh);
		printArg("Verbose:", "-v", verbose);
		printArg("GROMACS suffix:", "-gmx_suffix", gromacsSuffix);
		StdOut.println("\n" + codeName + ":");
		localSummary();
		StdOut.println();
	}

	/**
	 * Builds mb over b, a double bilayer from -db or, with autoDB, detected, and identifies its
	 * lipids with the force field of -ff.
	 */
	private void setupMembrane() {
		// The library is loaded before getForceField because a library TailConnector can define a
		// -ff name.
		if (libraryFile != null && useExternalLibrary)
			LipidType.loadLibrary(new File(libraryFile));
		ff = LipidType.getForceField(ffName);
		if (ff == null) {
			StdOut.println("ERROR: Unknown force field: " + ffName + "\nExiting...");
			exit();
		}
		if (MembraneBox.LDM == LeafletDetectionMethod.INDEXER && indexer == null) {
			StdOut.println("ERROR: -ldm index needs an index file (-n)\nExiting...");
			exit();
		}
		// -db always wins; detection only runs when -db is absent and autoDB is set.
		if (!doubleBilayer && autoDB)
			doubleBilayer = detectDoubleBilayer(b);
		mb = new MembraneBox(b, doubleBilayer);
		MembraneBox.sortLeafletsByType = true;
		mb.identifyLipids(ff);
		if (mb.noOfLipids() == 0) {
			StdOut.println("ERROR: No lipids were identified in " + structureFile + "\nExiting...");
			exit();
		}
		if (doubleBilayer)
			StdOut.println("Double bilayer system");
		mb.printLeafletDistrubution();
	}

	/**
	 * A lipid faces up when its first atom (the headgroup) lies above its centre.  Going up the
	 * membrane axis, a bilayer is a run of lipids facing down followed by a run facing up, so
	 * four runs make a double bilayer.  Runs shorter than a tenth of the lipids are noise.
	 */
	static boolean detectDoubleBilayer(Box b) {
		Molecule[] m = b.getMoleculeArray();
		int n = 0;
		// Each row holds the lipid's centre height and 1 when it faces up, 0 when it faces down.
		double[][] lipids = new double[m.length][];
		for (int i = 0; i < m.length; i++)
			if (MoleculeIdentifier.isLipid(m[i])) {
				double z = m[i].getGeocenter(2);
				lipids[n++] = new double[] {z, m[i].getAtom(0).getR().get(2) > z ? 1 : 0};
			}
		lipids = Arrays.copyOf(lipids, n);
		Arrays.sort(lipids, (x, y) -> Double.compare(x[0], y[0]));
		int runs = 0, length = 0;
		// -1 matches neither 0 nor 1, so the first lipid always starts a run. The run closed at i
		// == 0 has length 0 and is never counted.
		double facing = -1;
		// The extra pass at i == n closes the last run. With no lipids, runs stays 0 and the
		// result is false.
		for (int i = 0; i <= n; i++) {
			if (i == n || lipids[i][1] != facing) {
				// Integer division: 200 lipids need runs of at least 20. Below 10 lipids, every
				// run of one or more counts.
				if (length >= Math.max(1, n / 10))
					runs++;
				if (i < n)
					facing = lipids[i][1];
				length = 0;
			}
			length++;
		}
		return runs >= 4;
	}

	/**
	 * Reads a GROMACS index file: a group per "[ name ]" line, 1-based atom numbers.
	 */
	static Indexer readIndex(String file) {
		Indexer indexer = new Indexer();
		// Numbers may span several lines after a "[ name ]" line. Reading a line stops at its
		// first token that is not an int.
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				// A "[" line without "]" makes substring throw StringIndexOutOfBoundsException.
				if (line.startsWith("["))
					indexer.addGroup(line.substring(1, line.indexOf("]")).trim());
				else if (!line.isEmpty()) {
					Scanner scan = new Scanner(line);
					while (scan.hasNextInt())
						indexer.addInteger(scan.nextInt());
					scan.close();
				}
			}
			in.close();
		} catch (IOException e) {
			StdOut.println("Unable to read index file: " + file + "\nExiting...");
			// Static, so it exits directly rather than through exit().
			System.exit(1);
		}
		return indexer;
	}

	/**
	 * Reads the next frame into the box: without -t the structure itself, once; with -t the
	 * frames of the trajectory within -b, -e and -dt.
	 * @return false after the last frame
	 */
	public boolean scan() {
		// For membrane systems frames are read into mb, so the lipids see the new coordinates.
		Box box = mb != null ? mb : b;
		if (trajectoryFile == null) {
			if (structureScanned)
				return false;
			structureScanned = true;
			return true;
		}
		boolean read;
		// The trajectory is opened on the first call, so -b, -e and -dt are already known.
		if (reader == null && groReader == null)
			openTrajectory(box);
		if (groReader != null) {
			// Skips frames outside -b, -e and -dt. It stops as soon as a frame lies past -e, and
			// returns false at the end of the file.
			while ((read = groReader.scanFrame(box)) && !inTimeRange(box.getTime()))
				if (endTime != null && box.getTime() > endTime)
					return false;
			return read;
		}
		do {	// the frames the readers return, selected as the .gro frames above
			if (!reader.scanFrame())
				return false;
			reader.updateBox();
		} while (!inTimeRange(reader.getBox().getTime()));
		// The .pdb reader fills its own box, so coordinates, dimensions and time are copied into
		// box. They are matched by atom index, and the vectors are cloned so the reader's next
		// frame cannot change them.
		if (readerBox != box) {
			Box frame = reader.getBox();
			for (int i = 0; i < box.noOfAtoms(); i++)
				box.getAtom(i).setR(frame.getAtom(i).getR().clone());
			box.setDimensions(frame.getDimensions().clone());
			box.setTime(frame.getTime());
		}
		// Keeps b's dimensions and time in step with mb, whose frame was just read.
		if (box != b) {
			b.setDimensions(box.getDimensions());
			b.setTime(box.getTime());
		}
		return true;
	}

	/**
	 * Both bounds are inclusive, and a null bound is open. The -dt test needs an exact remainder
	 * of zero: with dt 2, time 10.0 is kept and 10.5 skipped.
	 */
	private boolean inTimeRange(double time) {
		return (startTime == null || time >= startTime) && (endTime == null || time <= endTime)
				&& (dt == null || time % dt == 0);
	}

	private void openTrajectory(Box box) {
		File t = new File(trajectoryFile);
		if (!t.exists()) {
			StdOut.println("Unable to find input file: " + trajectoryFile + "\nExiting...");
			exit();
		}
		String name = trajectoryFile.toLowerCase();
		// .xtc and .trr readers write straight into the box being analysed.
		readerBox = box;
		if (name.endsWith(".gro")) {
			groReader = new PDBScanner(t);
			return;
		}
		if (name.endsWith(".xtc"))
			reader = new XTCReader(t, box, threads);
		else if (name.endsWith(".trr"))
			reader = new TRRReader(trajectoryFile, box, threads);
		else if (name.endsWith(".pdb")) {
			// Gets a separate box, which scan() copies into the analysed one.
			readerBox = new Box(new Vector(3));
			reader = new PDBReader(t, readerBox, threads);
		}
		else {
			StdOut.println("ERROR: Unknown trajectory format: " + trajectoryFile + "\nExiting...");
			exit();
		}
		// The reader gets the bounds as well. scan() still filters each frame with inTimeRange.
		if (startTime != null)	reader.setStartTime(startTime);
		if (endTime != null)	reader.setEndTime(endTime);
		if (dt != null)	reader.setDT(dt);
	}

	private void exit() {
		// Flushes and closes the log before exiting, so the error message is written.
		terminate();
		System.exit(1);
	}

	/**
	 * Stops the log's flushing and closes it.
	 */
	public void terminate() {
		StdOut.running = false;
		StdOut.flush();
		StdOut.close();
	}
}
