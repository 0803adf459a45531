/*
 * Reads trajectory frames by launching the external gmx dump command on the file and parsing its
 * text output. scanFrame moves the shared reader to the next frame header wanted under startTime,
 * endTime and dt, and takes the time and box size from that header. On the first frame it also
 * checks the atom count and sets up threading; it then calls the inherited mainLoop. readLine
 * writes each atom's coordinates, scaled by 10, into the reused r buffers, and updateBox copies r,
 * boxDim and time into the box.
 */
package io;

import arguments.Molecules;

import box.Box;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Scanner;

import molecule.Atom;
import molecule.MoleculeIndexer;

import vector.Vector;

public class XTCReader extends Reader {
	boolean firstFrame = true;
	String inFile;
	long charSkips = 0;		// Characters taken up by the coordinate lines of one frame, skipped for unwanted frames
	/**
	 * One reusable coordinate vector per atom, sized from the box; readLine overwrites them each
	 * frame.
	 */
	Vector[] r;
	Vector boxDim = new Vector(3);
	
	
	public XTCReader(File inFile, Box box, int noOfThreads) {
		super(inFile, box);
		this.inFile = inFile.getAbsolutePath();
		threads = noOfThreads;
		verbose = false;
		r = new Vector[box.noOfAtoms()];
		for(int i = 0; i < r.length; i++)
			r[i] = new Vector(3);
	}
	public XTCReader(String inFile, Box box, int noOfThreads) {
		super(new File(inFile), box);
		this.inFile = inFile;
		threads = noOfThreads;
		verbose = false;
		r = new Vector[box.noOfAtoms()];
		for(int i = 0; i < r.length; i++)
			r[i] = new Vector(3);
	}

	@Override
	public boolean scanFrame() {
		boolean updated = false;
 		try {
			try {
				// The gmx process is started only on the first call; later calls keep reading the
				// same stream from where the previous frame ended.
				if(firstFrame) {
					Runtime rt = Runtime.getRuntime();
				    Process pr = rt.exec(new String[] {"gmx" + Molecules.gromacsSuffix, "dump", "-f", inFile});
				    in = new BufferedReader(new InputStreamReader(pr.getInputStream()));
				}
				String line = null;
				while((line = in.readLine()) != null) {
					updated = true;
					if(line.contains("natoms")) {
						time = extractTime(line);
						
						System.out.print("\rReading in frame t=" + time);
						StdOut.out.println("Reading in frame t=" + time);

						if(startTime != null) {
							// Time is truncated before comparing, so a frame at t=10.7 matches
							// startTime 10; clearing startTime afterwards sends later calls down
							// the endTime and dt branches.
							if((int)time == startTime) {
								if(firstFrame) {
									noOfAtoms = extractNAtoms(line);
								}
								// Read in box dimensions:
								extractBoxDim(in, boxDim);

								startTime = null;
								break;
							}
							continue;
						} else if(endTime != null && time > endTime) {
							// Used as a stop signal: the outer catch turns it into a false return.
							throw new NullPointerException();
						} else if(dt != null) {
							// With dt=10, t=20.0 is kept and t=25.0 skipped. Before the first
							// frame is accepted charSkips is still 0, so frames skipped then are
							// passed over line by line.
							if(time % dt == 0) {
								if(firstFrame) {
									noOfAtoms = extractNAtoms(line);
								}
								// Read in box dimensions:
								extractBoxDim(in, boxDim);
								break;
							} else { // skip this frame and loop more!
								in.skip(charSkips);
								in.readLine();	// end of frame line
								continue;
							}
						} else {
							if(firstFrame) {
								noOfAtoms = extractNAtoms(line);
							}
							extractBoxDim(in, boxDim);
							break;
						}
					}
				}
				// No frame header before the end of the output (e.g. -dt skipped the last frames).
				if(line == null) return false;
				if(firstFrame) {
					// Sanity check:
					if(noOfAtoms != box.noOfAtoms()) {
						StdOut.println("Error: The number of atoms in the tpr file (" + box.noOfAtoms() + 
	 	        			") does not match the number of atoms in the xtc file (" + noOfAtoms + ").\n"
	 	        			+ "Exiting...");
						System.exit(1);
					} else {
						inputLine = new String[noOfAtoms];
					}
					// Multithreading stuff:
					cIndex = MoleculeIndexer.enableMultithreading(threads, noOfAtoms);
					// Integer result, e.g. 2500 atoms gives 25; fewer than 100 atoms gives 0.
					outFreq = (int)(noOfAtoms / 100d);
					if(dt != null)
						computeNoOfSkips();

					firstFrame = false;
				}
			} catch (IOException e) {}
			if(updated) {
				updated = mainLoop();
			}
		} catch(NullPointerException e) { updated = false; }
 		
 		return updated;
	}

	@Override
	public void updateBox() {
		for(int i = 0; i < box.noOfAtoms(); i++)
			// WARNING! storing a pointer to an object changes the object when changing the box!!
			box.getAtom(i).setR( r[i].clone() );
		box.setDimensions( boxDim.clone() );
		box.setTime( time );
	}
	@Override
	protected void readLine(Atom atom, String line) {
		Scanner scan;
		try {
			try {
				// Takes the text between the first { and }, e.g. {1.2, 2.5, 3.0} becomes (12, 25,
				// 30); a missing brace reaches the outer catch, which only logs and leaves this
				// atom's previous coordinates, while fewer than three numbers are not caught here.
				String coords = line.substring(line.indexOf("{") + 1, line.indexOf("}"));
				coords = coords.replace(",", " ");
				scan = new Scanner(coords);
				r[atom.getIndex()].set(Double.parseDouble(scan.next()) * 10f, Double.parseDouble(scan.next()) * 10f,
						Double.parseDouble(scan.next()) * 10f);
				scan.close();
			} catch(NullPointerException e) {
				StdOut.println("Null pointer exception found when trying to read atom: " + atom);
				StdOut.println("Our input reads: " + line);
				StdOut.println("This probably means your xtc is corrupt or doesn't match the tpr");
				System.exit( 1 );
			}
		} catch (StringIndexOutOfBoundsException e) {
			StdOut.println("An error occured in XTCReader in the method readLine()");
			StdOut.println("\nAtom: " + atom);
			StdOut.println("XTC line: " + line);

		}
	}
	
	/* Parses the frame header line of the gmx dump output.
	 */
	public static int extractNAtoms(String line) {
		// Needs "natoms=" before "step": e.g. "natoms= 1000 step= 0" yields 1000.
		String text = line.substring(line.indexOf("natoms="));
		text = text.substring(0, text.indexOf("step"));
		text = text.substring(text.indexOf("=") + 1);
		text = text.replace(" ", "");
		return Integer.valueOf(text);
	}
	
	public static double extractTime(String line) {
		// Extract the time:
		String text = line.substring(line.indexOf("time="));
		// The number must follow "time=" directly and be followed by a space, e.g. "time=20
		// lambda=0" gives 20.0.
		text = text.substring(0, text.indexOf(" "));
		text = text.substring(text.indexOf("=") + 1);
		return Double.parseDouble(text);
	}
	
	public static void extractBoxDim(BufferedReader in, Vector boxDim) throws IOException {

		// Discards one line, then keeps only the diagonal of the next three rows (x from the
		// first, y the second, z the third), e.g. rows {5,0,0}, {0,6,0}, {0,0,7} give (50, 60,
		// 70); the line after them is also discarded.
		String line = in.readLine();
		line = in.readLine();
			line = line.substring(line.indexOf("{") + 1, line.indexOf("}"));
			line = line.replace(",", " ");
			Double x, y, z;
			Scanner scan = new Scanner(line);
			x = scan.nextDouble();
			scan.close();
		line = in.readLine();
			line = line.substring(line.indexOf("{") + 1, line.indexOf("}"));
			line = line.replace(",", " ");
			scan = new Scanner(line);
			scan.nextDouble();
			y = scan.nextDouble();
			scan.close();
		line = in.readLine();
			line = line.substring(line.indexOf("{") + 1, line.indexOf("}"));
			line = line.replace(",", " ");
			scan = new Scanner(line);
			scan.nextDouble();
			scan.nextDouble();
			z = scan.nextDouble();
			scan.close();
		boxDim.set(x * 10, y * 10, z * 10);
		line = in.readLine();
	}
	/* Number of characters the coordinate lines of one frame take up in the gmx dump output.
	 */
	public void computeNoOfSkips() {
		int atoms = noOfAtoms;
		charSkips = 0;
		// -- COORDINATE LINES:
		if(atoms >= 100000) {
			atoms -= 100000;
			charSkips += 5700000;
			charSkips += 58 * atoms;
		} else {
			charSkips += 57 * atoms;
		}
	}
}
