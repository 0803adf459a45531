package io;

import box.Box;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Scanner;

import molecule.Atom;
import molecule.MoleculeIndexer;

import vector.Vector;

/**
 * Reads PDB files based on the line number of each type of data
 * ie it is hardcoded to this format
 * 
 */
public class PDBReader extends Reader {
	
	/**
	 * The first call counts atoms and header lines, then reopens the file, so later calls assume
	 * every frame has the same layout.
	 */
	boolean firstFrame = true;
	
	int noOfHeaderLinesBefore = 0;
	int noOfHeaderLinesAfter = 0;

	File inFile;
	
	boolean boxDimRead = false;
	boolean timeRead = false;
	
	public PDBReader(File inFile, Box b, int threads) {
		super(inFile, b);
		this.threads = threads;
		this.inFile = inFile;
	}
	
	public PDBReader(String inFile, Box b, int threads) {
		super(new File(inFile), b);
		this.inFile = new File(inFile);
		this.threads = threads;
	}
	
	@Override
	public boolean scanFrame() {
		boolean updated = false;
		try {
			if (firstFrame) {
				while(true) {
					String s = in.readLine();
					// The atom count is the run of consecutive lines containing "ATOM" that starts
					// at the first such line.
					if (s.contains("ATOM")) {
						noOfAtoms++;
						String s1 = null;
						while (true) {
							s1 = in.readLine();
							if (!s1.contains("ATOM")) {
								break;
							}
							noOfAtoms++;
						}
						break;
					}
					// Header lines with "t=" or "CRYST" are not counted as header lines; lines
					// after CRYST count as following it.
					if (s.contains("t=")) { //This isn't ideal and could catch lines which are not this time format
						timeRead = true;
						continue;
					}
					if (s.contains("CRYST")) {
						boxDimRead = true;
						continue;
					}
					if (boxDimRead) {
						noOfHeaderLinesAfter++;
					} else {
						noOfHeaderLinesBefore++;
					}
				}
				System.out.println("No of atoms: " + noOfAtoms);
				Atom[] atoms = new Atom[noOfAtoms];
				for (int i = 0; i < noOfAtoms; i++) {
					atoms[i] = new Atom(i);
				}
				box.setAtomArray(atoms);
				inputLine = new String[noOfAtoms];
				cIndex = MoleculeIndexer.enableMultithreading(threads, noOfAtoms);
				// The cast truncates, so fewer than 100 atoms gives outFreq 0.
				outFreq = (int) (noOfAtoms / 100.);
				in.close();
				in = new BufferedReader(new FileReader(inFile));
				firstFrame = false;
			}
			if (timeRead) {
				String s = "";
				while (!s.contains("t=")) {
					s = in.readLine();
				}
				// The time is the first number after "t="; a line like "t= 5.0" gives 5.0.
				String timeString = s.substring(s.indexOf("t=") + 2);
				Scanner scan = new Scanner(timeString);
				time = scan.nextDouble();
				scan.close();
			}
			for (int i = 0; i < noOfHeaderLinesBefore; i++) {
				in.readLine();
			}
			if (boxDimRead) {
				String s = in.readLine();
				if (s.contains("CRYST")) {
					Scanner scan = new Scanner(s);
					scan.next(); //Skip first word
					double xDim = scan.nextDouble();
					double yDim = scan.nextDouble();
					double zDim = scan.nextDouble();
					box.setDimensions(new Vector(xDim, yDim, zDim));
					scan.close();
				}
				for (int i = 0; i < noOfHeaderLinesAfter; i++) {
					in.readLine();
				}
			}
			updated = mainLoop();
		} catch (NullPointerException e) { //No more lines so no more frames
			updated = false;
		} catch (IOException e) {
			updated = false;
		}
		// Runs after every frame, even the last failed one, so a file without CRYST gets generated
		// dimensions each time.
		if (!boxDimRead) { //Might not have found box dim in pdb file
			box.setDimensions(new Vector(3));
			box.generateBoxDims();
			System.out.println("\nBox dimensions were generated: " + box.getDimensions());
		}
		return updated;
	}
	
	@Override
	protected void readLine(Atom atom, String line) {
		Scanner scan = new Scanner(line);
		scan.next(); //Moving over ATOM string
		scan.nextInt(); //Moving over index
		String atomType = scan.next();
		if (readAtomType) {
			atom.setAtomType(atomType);
		}
		String resName = scan.next();
		if (readResName) {
			atom.setResName(resName);
		}
		// A non-numeric token in the residue id position is read as a chain label, and the id is
		// the token after it; without one the label is "A".
		String nextScan = scan.next();
		String label = "A";
		int resID;
		try {
			resID = Integer.parseInt(nextScan);
		} catch (NumberFormatException e) { //A label precedes the residue id
			label = nextScan;
			resID = scan.nextInt();
		}
		atom.setLabel(label);
		if (readResID) {
			atom.setResID(resID);
		}
		if (readCoords) {
			double xCoord = scan.nextDouble();
			double yCoord = scan.nextDouble();
			double zCoord = scan.nextDouble();
			atom.setR(new Vector(xCoord, yCoord, zCoord));
		}
		scan.close();
	}
}
