package io;

import box.Box;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import molecule.Atom;

/**
 * Abstract class only instantiated by an actual reader.
 */
public abstract class Reader {

	/**
	 * The box object that all methods that use the reader have a copy of. This needs to be updated
	 * each time by calling updateBox().
	 */
	protected Box box;
	
	/**
	 * The reader itself.
	 */
	protected BufferedReader in;
	
	/**
	 * The time the reader should start or stop at, or null if not set.
	 */
	protected Double startTime = null, endTime = null;
	
	/**
	 * The time stamp of the current frame of the reader
	 */
	protected double time;
	
	/**
	 * Each String gets read into and results in an atom.  It is just removing
	 * 1 layer of indirection between the reader and the atoms.
	 */
	protected String[] inputLine;
	
	/**
	 * How much multithreading you wanna do.
	 */
	protected int threads = Runtime.getRuntime().availableProcessors();
	
	/**
	 * This is used to decide how often to give feedback, it's calculated usually
	 * as a percentage of the total number of atoms.
	 */
	protected int outFreq;
	
	/**
	 * Controls whether the reader prints out progress feedback to the user.
	 */
	public boolean verbose = true;
	
	/**
	 * The threads that parse the buffered lines into atoms.
	 */
	protected Thread[] bufferToAtomsThread;
	
	/**
	 * The atom indices handled by each thread.
	 */
	protected int[][] cIndex;

	protected Double dt = null;
	
	/**
	 * If not true, atoms will simply not read in that value and will keep previous
	 * values. 
	 */
	public boolean readResID = true;
	/**
	 * If not true, atoms will simply not read in that value and will keep previous
	 * values. 
	 */
	public boolean readResName = true;
	/**
	 * If not true, atoms will simply not read in that value and will keep previous
	 * values. 
	 */
	public boolean readAtomType = true;
	/**
	 * If not true, atoms will simply not read in that value and will keep previous
	 * values. 
	 */
	public boolean readAtomIndex = true;
	/**
	 * If not true, atoms will simply not read in that value and will keep previous
	 * values. 
	 */
	public boolean readCoords = true;
	/**
	 * If not true, atoms will simply not read in that value and will keep previous
	 * values. 
	 */
	public boolean readVelocities = true;
	
	/**
	 * The number of atoms read in for this frame so far.
	 */
	protected int atomCount;
	
	/**
	 * The number of atoms read in for this frame.
	 */
	protected int noOfAtoms;
	
	protected boolean endTimeBool = false;
	
	protected String timeRemaining = "";
	
	
	/**
	 * A missing input file ends the program rather than throwing.
	 */
	public Reader (File inFile){
		try{
			in = new BufferedReader( new FileReader(inFile));
		}catch(FileNotFoundException e){
			StdOut.println("Unable to find input file: " +inFile +"\nExiting...");
			System.exit(1);
		}
		box = new Box();
	}

	public Reader (File inFile, Box box){
		this.box = box;
		try{
			in = new BufferedReader( new FileReader(inFile));
		}catch(FileNotFoundException e){
			StdOut.println("Unable to find input file: " +inFile +"\nExiting...");
			System.exit(1);
		}
	}
	
	/**
	 * When reading on an input file, sets the start time the reading starts from.
	 * @param startTime is setting the particular time to start from.
	 */
	public void setStartTime(double startTime){
		this.startTime =  startTime;
	}
	
	/**
	 * When reading in an input file, sets the end time the reading stops at.
	 * @param endTime is the particular time to stop at.
	 */
	public void setEndTime(double endTime){
		this.endTime =  endTime;
	}
	
	public void setThreads(int threads){
		this.threads = threads;
	}
	
	public void setDT(double dt){
		this.dt = dt;
	}
	
	public abstract boolean scanFrame();
	
	protected abstract void readLine(Atom a, String inputLine);
	
	/**
	 * Reads the lines of the current block into the buffer and parses them into
	 * atoms on several threads, as detailed in readLine.
	 * @return false if the input ended before the block or a NullPointerException was raised
	 * here; true otherwise.
	 */
	protected boolean mainLoop(){
		
		
		boolean updated = true;
			try{
									
				pipeToBuffer();
				// No line left for the block: the end of the input, no frame.
				if (inputLine[0] == null) return false;
				
				// Atom counts restart each block because atomIncrement prints 100% when the count
				// reaches noOfAtoms.
				bufferToAtomsThread = new Thread[threads];
				atomCount = 0;
				for (int i = 0; i < threads; i++) {
					bufferToAtomsThread(cIndex[i], i);
					bufferToAtomsThread[i].start();
				}
								
				//wait for all reader threads to finish
				try{
					for (int i = 0; i < bufferToAtomsThread.length; i++){
						// Every parsing thread must finish before the block is reported as read,
						// because the next block reuses inputLine.
						bufferToAtomsThread[i].join();
					}
				}
				catch (InterruptedException e){
					
				}
			
			}catch(NullPointerException e){
				updated = false;
			}
		return updated;
	}
	
	/**
	 * Reads the next noOfAtoms lines of the input into the buffer.
	 */
	public void pipeToBuffer(){
		
		try{
		for (int i = 0; i < noOfAtoms; i++){
			// Once the stream runs out, readLine gives null; mainLoop ends reading when the block
			// gets no line at all.
			inputLine[i] = in.readLine();
		}
		} catch(NullPointerException e) {
			StdOut.println("Warning:  Selected file appears to contain less atoms than specified.\nExiting...");
			System.exit(1);
		}catch(FileNotFoundException e){
		}catch(IOException e){
		}
	}
	
	/**
	 * Creates the thread that parses the buffered lines of the given atom indices.
	 * @param input
	 * @param thread
	 */
	public void bufferToAtomsThread(final int[] input, final int thread){	
	
		bufferToAtomsThread[thread] = new Thread(){ 
			public void run(){
				// The range goes from the first to the last entry inclusive, so each cIndex row
				// must hold consecutive indices.
				for (int i = input[0]; i <= input[input.length-1]; i++) {
					readLine(box.getAtom(i), inputLine[i]);
					if (verbose){
						atomIncrement();
					}
				}
			}
		};
	}
	
	/**
	 * Counts one more atom read in and prints the progress.
	 */
	public synchronized void atomIncrement(){
		atomCount++;
		
		if (atomCount == noOfAtoms) {
			System.out.print("\rReading in frame t="+time +": 100%" +timeRemaining);
			StdOut.out.println("Reading in frame t="+time +" " +timeRemaining);
		}
		else if (outFreq > 0 && atomCount % outFreq == 0){
			int percentage = (int)((atomCount*100.0)/noOfAtoms);
			System.out.print("\rReading in frame t="+time +": " +percentage +"%");
		}
	}
	
	/**
	 * @return the box object holding all these coordinates, velocities and forces, etc.  Needs
	 * to be manually updated by running updateBox(); 
	 */
	public Box getBox(){
		return box;
	}
	
	public void updateBox(){
		
	}
	
	public void setupBoolTPRFile(){
		
		readResID = true;
		readResName = true;
		readAtomType = true;
		readAtomIndex = true;
		readCoords = false;
		readVelocities = false;
	}
	
	/**
	 * @param readResID
	 * @param readResName
	 * @param readAtomType
	 * @param readAtomIndex
	 * @param readCoords
	 * @param readVelocities
	 */
	public void setupBooleans(boolean readResID, boolean readResName, boolean readAtomType, boolean readAtomIndex, boolean readCoords, boolean readVelocities){
		this.readResID = readResID;
		this.readResName = readResName;
		this.readAtomType = readAtomType;
		this.readAtomIndex = readAtomIndex;
		this.readCoords = readCoords;
		this.readVelocities = readVelocities;
	}
	
	/**
	 * @param readerBools
	 */
	public void setupBooleans(boolean[] readerBools){
		this.readResID = readerBools[0];
		this.readResName = readerBools[1];
		this.readAtomType = readerBools[2];
		this.readAtomIndex = readerBools[3];
		this.readCoords = readerBools[4];
		this.readVelocities = readerBools[5];
	}
	
	public void setBoolUpdateCoordsAndVels(){
		
		readResID = false;
		readResName = false;
		readAtomType = false;
		readAtomIndex = false;
		readCoords = true;
		readVelocities = true;
	}
	
	public void setBoolUpdateAll(){
		
		readResID = true;
		readResName = true;
		readAtomType = true;
		readAtomIndex = true;
		readCoords = true;
		readVelocities = true;
	}
}
