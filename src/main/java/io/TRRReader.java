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

/**
 * Reader for TRR files. Runs the GROMACS command line tool to dump it as text.  
 */
public class TRRReader extends Reader{
	
	/**
	 * Stores whether this is the first frame read in or not.
	 */
	boolean firstFrame = true;
	
	/**
	 * The name of the TRR file to read in.
	 */
	String inFile;
	
	/**
	 * Whether the block being read holds coordinates, velocities or forces.
	 */
	boolean setCoords = true, setVelocity = false, setForces = false;
	
	/**
	 * The dimensions of the periodic box.
	 */
	Vector boxDim = new Vector(3);
	
	/**
	 * The coordinates, velocities and forces.  This saves the reader reinstantiating
	 * objects every time step.
	 */
	Vector[] r, v, f;
	
	/**
	 * The threads argument overrides the processor-count default. The arrays are sized from the
	 * box, so later frames must have box.noOfAtoms() atoms.
	 */
	public TRRReader (String inFile, Box box, int threads){
		super(new File(inFile), box);
		this.inFile = inFile;

		this.threads = threads;
		
		r = new Vector[box.noOfAtoms()];
		v = new Vector[box.noOfAtoms()];
		f = new Vector[box.noOfAtoms()];
		
		for (int i = 0; i < box.noOfAtoms(); i++){
			r[i] = new Vector(3);
			v[i] = new Vector(3);
			f[i] = new Vector(3);
		}
		
	}
	
	/**
	 * Reads the next frame: coordinates, then velocities and forces if present.
	 */
	public boolean scanFrame(){
		
		boolean updated = false;
		

			try{
				
				// Only the first call starts "gmx dump". It replaces the file reader opened by the
				// superclass, so every later frame continues from the same text stream.
				if (firstFrame){

					Runtime rt = Runtime.getRuntime(); 
					Process pr = rt.exec(new String[] {"gmx" +Molecules.gromacsSuffix, "dump", "-f", inFile});

					in = new BufferedReader(new InputStreamReader(pr.getInputStream()));
				}

				String line = null;
				while( (line = in.readLine()) != null) {
					
					updated = true;
					if (line.contains("natoms")){
					
					// A header line containing "natoms" starts each frame. The lines after it give
					// the box dimensions and then the per-atom blocks.
					time = XTCReader.extractTime(line);

					if (startTime == null){
						if (endTime != null){
							// A frame past endTime ends reading.
							if (time > endTime){
								return false;
							}
						}
						if (firstFrame){
							noOfAtoms = XTCReader.extractNAtoms(line);	
						}
						XTCReader.extractBoxDim(in, boxDim);
						break;
					}
					else{
						System.out.print("\rReading in frame t="+time);
						StdOut.out.println("Reading in frame t="+time);
						// Both times are cut to int before comparing, so a start time of 10.7
						// matches a frame at t=10.2.
						if ((int)time == (int)(double)startTime){
							if (firstFrame){
								noOfAtoms = XTCReader.extractNAtoms(line);	
							}
							XTCReader.extractBoxDim(in, boxDim);
							// Clearing startTime means later frames take the branch above and are
							// no longer skipped.
							startTime = null;
							break;
						}
						else{
							continue;
						}
					}
					}
				}
				// No frame header before the end of the output: no frame left.
				if (line == null) return false;
				if (firstFrame){
					if (noOfAtoms != box.noOfAtoms()){
						StdOut.println("Error: The number of atoms in the tpr file (" +box.noOfAtoms() +") does not" 
							+" match the number of atoms in the trr file (" +noOfAtoms +").\nExiting...");
						System.exit(1);						
						}
				inputLine = new String[noOfAtoms];
				
				cIndex = MoleculeIndexer.enableMultithreading(threads, noOfAtoms);

				//give progress feedback about every 1% of the atoms
				outFreq = (int)(noOfAtoms/100.0);
				
				firstFrame = false;
				}
				
				setCoords();
				updated = mainLoop();
								
				// The line after a block either holds "frame", meaning the next frame has started
				// and this one has no velocities or forces, or it heads the next block.
				String s = in.readLine();
				if (s.contains("frame")){
					return updated;
					}
				
				setVelocity();
				updated = mainLoop();
								
				s = in.readLine();
				if (s.contains("frame")){
					return updated;
					}
				
				setForces();
				updated = mainLoop();
								
			}catch(NullPointerException e){
			} 
			catch (IOException e) {
			}
		return updated;		
	}
	
	protected void readLine(Atom a, String line){

		try{
			//trr file has this format: {1.243, 2.323, 3.324}
			Scanner scan = new Scanner(line.substring(line.indexOf("{") + 1,
					line.indexOf("}")).replace(",", " "));
			if (setCoords) {
				r[a.getIndex()].set(Double.parseDouble(scan.next())*10, Double.parseDouble(scan.next())*10, Double.parseDouble(scan.next())*10);
			}
			else if (setVelocity) {
				v[a.getIndex()].set(Double.parseDouble(scan.next())*10, Double.parseDouble(scan.next())*10, Double.parseDouble(scan.next())*10);
			}
			else if (setForces) {
				// kJ/mol/nm to kJ/mol/angstrom
				f[a.getIndex()].set(Double.parseDouble(scan.next())*0.1, Double.parseDouble(scan.next())*0.1, Double.parseDouble(scan.next())*0.1);
			}

			scan.close();

		} catch(NullPointerException e){
			System.exit(1);
			
	}catch(StringIndexOutOfBoundsException e){
		StdOut.println("Atom: " +a);
		StdOut.println("TRR line: " +line);
		
	}
	}
	
	/**
	 * Clones are handed to the box, so the next frame's parse does not change atoms the caller
	 * already holds.
	 */
	public void updateBox(){ // does not copy bonds
		for (int i = 0; i < box.noOfAtoms(); i++){
			box.getAtom(i).setR(r[i].clone());
			box.getAtom(i).setV(v[i].clone());
			box.getAtom(i).setF(f[i].clone());
		}
		box.setDimensions(boxDim.clone());
		box.setTime(time);
	}
	
	private void setCoords() {
		setCoords = true;
		setVelocity = false;
		setForces = false;
	}
	
	private void setVelocity() {
		setCoords = false;
		setVelocity = true;
		setForces = false;
	}
	
	private void setForces() {
		setCoords = false;
		setVelocity = false;	
		setForces = true;
	}
}
