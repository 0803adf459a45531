package io;

import box.Box;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;

import molecule.Atom;
import molecule.MoleculeIndexer;

import vector.Vector;

/**
 * Reads .gro and .pdb structures (.pdb by the file name's extension, anything else as .gro) into a
 * Box. Coordinates end up in angstrom: .gro values (nm) and .gro velocities (nm/ps) are multiplied
 * by 10, as io.XTCReader and io.TRRReader do. Each atom's index is its 0-based position in the
 * frame.
 */
public class PDBScanner {

	/**
	 * Which fields of each atom are read; a field not read stays unset. Labels are the chain IDs of
	 * .pdb files (.gro files have none). The index is always set, whatever readAtomIndex says,
	 * because the trajectory readers store coordinates by it.
	 */
	public static boolean readResID = true, readResName = true, readAtomType = true,
			readAtomIndex = true, readLabel = true, readCoords = true, readVelocities = true;

	/**
	 * Prints the number of atoms read and the time of each structure read by scanAsAtoms.
	 */
	public static boolean verbose = false;

	/**
	 * The number of threads parsing the atom lines.
	 */
	public int processors = Runtime.getRuntime().availableProcessors();

	File file;
	/**
	 * Chosen from the file name in the constructor, not from the file's content.
	 */
	boolean pdb;

	/**
	 * The reader of scanFrame, opened on its first call.
	 */
	BufferedReader in;

	/**
	 * A missing file ends the program, as io.Reader does.
	 */
	public PDBScanner(File file) {
		if (!file.exists()) {
			println("Unable to find input file: " + file + "\nExiting...");
			System.exit(1);
		}
		this.file = file;
		this.pdb = file.getName().toLowerCase().endsWith(".pdb");
	}

	/**
	 * @return a box of the atoms of the file's first frame, with its dimensions and time
	 */
	public static Box scanAsAtoms(File file) {
		return new PDBScanner(file).scanAsAtoms();
	}

	/**
	 * @return the box of scanAsAtoms(file) with its molecules built from the atoms
	 */
	public static Box scanAsMolecules(File file) {
		Box b = scanAsAtoms(file);
		b.atomsToMolecules();
		return b;
	}

	/**
	 * @return a box of the atoms of the file's first frame, with its dimensions and time
	 */
	public Box scanAsAtoms() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			Box b = readFrame(reader, null);
			reader.close();
			if (verbose)
				println("Read " + b.noOfAtoms() + " atoms (t= " + b.getTime() + ") from " + file);
			return b;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Reads the next frame of the file (the first one on the first call) into the atoms of b,
	 * with the box dimensions and time; the read* flags select what is taken from the atom lines.
	 * A frame whose atom count differs from b's ends the program.
	 * @return false at the end of the file
	 */
	public boolean scanFrame(Box b) {
		try {
			if (in == null)
				in = new BufferedReader(new FileReader(file));
			// At the end of the file, in is closed. A further call would read from the closed
			// reader and throw UncheckedIOException.
			if (readFrame(in, b) != null)
				return true;
			in.close();
			return false;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/*########################## PRIVATE METHODS ########################################*/
	/**
	 * Reads one frame into b, or into a new box when b is null.
	 * @return the box, or null when the file holds no further frame
	 */
	private Box readFrame(BufferedReader reader, Box b) throws IOException {
		String[] lines;
		Vector boxDim = null;
		Double time = null;
		int width = 8;
		if (pdb) {
			ArrayList<String> atomLines = new ArrayList<String>();
			String line;
			// A frame runs to the first line starting with "END" (ENDMDL included) after atom
			// lines. The time comes from a "t=" line before the first atom. CRYST1 lengths are
			// already in angstrom.
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("ATOM") || line.startsWith("HETATM"))
					atomLines.add(line);
				else if (line.startsWith("CRYST1"))
					boxDim = new Vector(Double.parseDouble(line.substring(6, 15).trim()),
							Double.parseDouble(line.substring(15, 24).trim()),
							Double.parseDouble(line.substring(24, 33).trim()));
				else if (line.startsWith("END") && !atomLines.isEmpty())
					break;
				else if (line.contains("t=") && atomLines.isEmpty())
					time = readTime(line);
			}
			// No atom lines left means no further frame.
			if (atomLines.isEmpty())
				return null;
			lines = atomLines.toArray(new String[atomLines.size()]);
		}
		else {
			// A .gro frame is a title line, an atom count line, that many atom lines and a box
			// line.
			String title = reader.readLine();
			String count = reader.readLine();
			if (title == null || count == null || count.trim().isEmpty())
				return null;
			time = readTime(title);
			lines = new String[Integer.parseInt(count.trim())];
			for (int i = 0; i < lines.length; i++)
				if ((lines[i] = reader.readLine()) == null)
					return null;
			// Only the first three box values are used, in nm times 10. Any further values are
			// ignored.
			String[] dims = reader.readLine().trim().split("\\s+");
			boxDim = new Vector(Double.parseDouble(dims[0]) * 10, Double.parseDouble(dims[1]) * 10,
					Double.parseDouble(dims[2]) * 10);
			// The field width follows from the distance between the first two decimal points,
			// as in GROMACS: "%8.3f" coordinates give 8.
			if (lines.length > 0) {
				// Searching from column 21 skips any decimal point in the name and number columns.
				int p = lines[0].indexOf('.', 20);
				width = lines[0].indexOf('.', p + 1) - p;
			}
		}

		// Names are parsed only into a new box. Later frames update only coordinates and
		// velocities.
		boolean newBox = (b == null);
		if (newBox) {
			Atom[] atoms = new Atom[lines.length];
			for (int i = 0; i < atoms.length; i++)
				atoms[i] = new Atom(i);
			b = new Box(atoms, boxDim);
		}
		else if (b.noOfAtoms() != lines.length) {
			println("Error: The number of atoms in the structure (" + b.noOfAtoms() + ") does not match "
					+ "the number of atoms in the frame of " + file + " (" + lines.length + ").\nExiting...");
			System.exit(1);
		}
		parse(lines, b, newBox, width);

		// A frame without box dimensions or a "t=" time leaves the box's previous values.
		if (boxDim != null)
			b.setDimensions(boxDim);
		else if (newBox && readCoords) {
			b.setDimensions(new Vector(3));
			b.generateBoxDims();
		}
		if (time != null)
			b.setTime(time);
		return b;
	}

	/**
	 * Parses the lines into the atoms of b on the given number of threads.
	 */
	private void parse(final String[] lines, final Box b, final boolean names, final int width) {
		int[][] rows = MoleculeIndexer.enableMultithreading(Math.max(1, processors), lines.length);
		Thread[] threads = new Thread[rows.length];
		// One slot: when several threads fail, the exception stored last is rethrown on the
		// calling thread after all joins.
		final RuntimeException[] error = new RuntimeException[1];
		for (int t = 0; t < threads.length; t++) {
			final int[] row = rows[t];
			threads[t] = new Thread() {
				public void run() {
					try {
						// Each thread parses the lines from the first to the last entry of its
						// row.
						for (int i = row[0]; i <= row[row.length - 1]; i++) {
							if (pdb)
								readPDBLine(b.getAtom(i), lines[i], names);
							else
								readGROLine(b.getAtom(i), lines[i], names, width);
						}
					} catch (RuntimeException e) {
						error[0] = e;
					}
				}
			};
			threads[t].start();
		}
		try {
			for (int t = 0; t < threads.length; t++)
				threads[t].join();
		} catch (InterruptedException e) {
			// Restores the interrupt flag for the caller.
			Thread.currentThread().interrupt();
		}
		if (error[0] != null)
			throw error[0];
	}

	/**
	 * A .gro atom line: residue id (columns 1-5), residue name (6-10), atom name (11-15), atom
	 * number (16-20), then x, y, z and optionally vx, vy, vz in fields of the given width.
	 */
	private static void readGROLine(Atom atom, String line, boolean names, int w) {
		if (names) {
			if (readResID)
				atom.setResID(Integer.parseInt(line.substring(0, 5).trim()));
			if (readResName)
				atom.setResName(line.substring(5, 10).trim());
			if (readAtomType)
				atom.setAtomType(line.substring(10, 15).trim());
		}
		if (readCoords)
			atom.setR(readVector(line, 20, w));
		// Velocities are read only when the line goes past the coordinate fields: with width 8,
		// past column 44.
		if (readVelocities && line.stripTrailing().length() > 20 + 3 * w)
			atom.setV(readVector(line, 20 + 3 * w, w));
	}

	private static Vector readVector(String line, int start, int w) {
		double[] x = new double[3];
		for (int d = 0; d < 3; d++)
			x[d] = Double.parseDouble(line.substring(start + d * w, Math.min(line.length(), start + (d + 1) * w)).trim()) * 10;
		return new Vector(x);
	}

	/**
	 * A .pdb ATOM or HETATM record: atom name (columns 13-16), residue name (18-21), chain ID
	 * (22), residue number (23-26), x, y, z (31-54, angstrom).
	 */
	private static void readPDBLine(Atom atom, String line, boolean names) {
		if (names) {
			if (readAtomType)
				atom.setAtomType(line.substring(12, 16).trim());
			if (readResName)
				atom.setResName(line.substring(17, 21).trim());
			if (readLabel)
				atom.setLabel(line.substring(21, 22).trim());
			if (readResID)
				atom.setResID(Integer.parseInt(line.substring(22, 26).trim()));
		}
		// .pdb coordinates are already in angstrom and are not scaled.
		if (readCoords)
			atom.setR(new Vector(Double.parseDouble(line.substring(30, 38).trim()),
					Double.parseDouble(line.substring(38, 46).trim()),
					Double.parseDouble(line.substring(46, 54).trim())));
	}

	/**
	 * @return the number after "t=" in the line, or null when there is none
	 */
	private static Double readTime(String line) {
		int i = line.indexOf("t=");
		if (i < 0)
			return null;
		try {
			// Takes the first token after "t=": "Generated t= 100.00000 step= 50000" gives 100.0.
			return Double.parseDouble(line.substring(i + 2).trim().split("\\s+")[0]);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static void println(String s) {
		// Falls back to System.out when the StdOut log is not open.
		if (StdOut.out != null)
			StdOut.println(s);
		else
			System.out.println(s);
	}
}
