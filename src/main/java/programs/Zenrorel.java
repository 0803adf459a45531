package programs;

import box.Box;

import io.PDBScanner;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Scanner;

import zenrorel.AngleHistogram;
import zenrorel.ZenrorelHistogram;
import zenrorel.ZenrorelLipid;

import molecule.Atom;
import molecule.Molecule;
import molecule.MoleculeIndexer;
import molecule.ResIdentifier;

import vector.Vector;

/**
 * Statistical analysis of membrane trajectories. All the work runs from the constructor, in the
 * order of argument parsing, structure loading, opening the output writers, then analysis.
 */
public class Zenrorel {
	/*
	 * Class for performing statistical analysis on membrane molecule dynamic trajectories.
	 */
	ArrayList<Molecule> molecules = new ArrayList<Molecule>();
	ArrayList<ZenrorelHistogram>[] histogramOverTime;
	int processors = Runtime.getRuntime().availableProcessors();
	File file = new File("/home/jdoe/STA_0mV_zenrorel_leaflet.gro");
	boolean help = false;
	boolean doubleBilayer = false;
	boolean demixing = false;
	boolean demixing2 = false;
	boolean thickness_C2 = false;
	boolean thickness_P = false;
	boolean leaflet = false;
	boolean loadHistFromInput = false;
	boolean runMainThread = true;
	boolean loadDisplay = false;
	boolean zwitterions = false;
	boolean gelFormation = false;
	boolean pg_ralrotor = false;
	boolean matlab = false;
	boolean matlab_pg_output = false;
	boolean matlab_zwitter_output = false;
	double APLtolerance = 15.0;
	double gelFormationTolerance = 10.0;
	double maxThicknessTolerance = 5.0;
	int[] ratio;
	int savedResID = 0;
	String demixingAtomType = "PO4";
	String thicknessAtomType = "C2";
	String[] lipidGroup;
	String outputPrefix;
	String tempLocation;
	String gelGraphsLocation;
	String histLocation;
	String inputFileLocation = "/home/jdoe/Dropbox/workspace/Molecules/bin/";
	int loops;
	int nbins = 10;
	int frames;
	int noOfLipidsPerLeaflet;
	PrintWriter[] tempHistOut;
	PrintWriter[] c2out;
	PrintWriter[] gelTotalPercentageOut;
	PrintWriter[] avThicknessOut;
	ZenrorelHistogram[] hist;
	ZenrorelHistogram[] c2_hist;
	ZenrorelHistogram[] entropyHist;
	PrintWriter[] gelFormationPercentageOut;
	PrintWriter[][] stdDevOut;
	PrintWriter[] matlabPGOut;
	PrintWriter[] matlabZwitterOut;
	PDBScanner scanner;
	Box box;
	File[] histFiles;
	Atom atom;
	ZenrorelLipid[] lipids;
	PrintWriter[] lipidsOut;
	PrintWriter[] entropyOut;
	PrintWriter[] zwitterOut;
	PrintWriter[] pgOut;
	
	String[] lipidNames;
		
	// zwitterDihedrals
	Vector pPos,nPos,oxy1,oxy2;
	
	AngleHistogram[] zwitterHist;
	AngleHistogram[] pgHist;
	double angleShift = 90.0;
	int noOfAngleBins = 180;
	
	/**
	 * Options that take a value read args[i+1] and step i past it, so a trailing value option with
	 * no value throws ArrayIndexOutOfBoundsException. Any unrecognised argument exits with status
	 * 1.
	 */
	public Zenrorel (String[] args) throws IOException {
		// The default constructor parses the incoming arguments and performs tasks accordingly.
		for (int i=0; i<args.length; i++){
			if (args[i].equals("-f")){
				// Specify the input structure file
				file = new File(args[i+1]);
				i++;
			}
			else if (args[i].equals("-h")){
				// Read previously written .hist files
				ArrayList<File> files = new ArrayList<File>();
				// Collects every following argument that contains ".hist" and stops at the first
				// one that does not, or at the end of args.
				i++;
				while (true && !help) {
					if (args[i].contains(".hist")){
						files.add(new File(args[i]));
						i++;
						if (i == args.length) break;
					}
					else break;
				}
				// The scan leaves i on the first argument that is not a hist file. Stepping back
				// stops the outer loop's i++ from skipping it.
				i--;	// Discount already progressed one.
				histFiles = files.toArray(new File[files.size()]);
				loadHistFromInput=true;
				runMainThread=false;
			}			
			else if (args[i].equals("-d")){
				// Load the display frame
				loadDisplay = true;
			}
			else if (args[i].equals("-db")){
				// Specify that a double bilayer system is being used
				doubleBilayer=true;
				System.out.println("Double bilayer enabled");
			}
			else if (args[i].equals("-thickness")){
				// Monitor membrane thickness
				if (leaflet) {
					System.out.println("You cannot run -thickness with the -leaflet option enabled");
					System.exit(1);
				}
				else thickness_C2 = true;
			}
			else if (args[i].equals("-leaflet")){
				// Defines two leaflets
				leaflet = true;
				if (thickness_C2)  {
					System.out.println("You cannot run -thickness with the -leaflet option enabled");
					System.exit(1);
				}
			}
			else if (args[i].equals("-gel")){
				// -gel, -zwitter and -pg all force leaflet mode. This halves the lipids per loop
				// and doubles the loop count below.
				leaflet = true;
				gelFormation=true;
			}
			else if (args[i].equals("-demixing")) {
				System.out.println("Demixing enabled");
				demixing2=true;
			}
			else if (args[i].equals("-thickness_atom_type")) {
				// specify which atom type to use in thickness calculations.  Defaults to C2.
				thicknessAtomType = args[i+1];
				i++;
			}
			else if (args[i].equals("-demixing_atom_type")) {
				// specify which atom type to use in demixing calculations.  Defaults to PO4.
				demixingAtomType = args[i+1];
				i++;
			}
			else if (args[i].contains("-zwitter")){
				zwitterions=true;
				leaflet = true;
			}
			else if (args[i].equals("-pg")){
				pg_ralrotor=true;
				leaflet = true;
			}
			else if (args[i].equals("-martini")){
				// Swaps in the Martini chain tables before the structure file is read, so later
				// chain lookups use them.
				ResIdentifier.phosphoChainEnds = ResIdentifier.phosphoChainEndsMartini;
				ResIdentifier.phosphoChainMaxLengths = ResIdentifier.phosphoChainMaxLengthsMartini;
			}
			else if (args[i].equals("-np")){
				// Selects number of processors to use
				processors = Integer.parseInt(args[i+1]);
				i++;
			}
			else if (args[i].equals("-matlab")){
				// Create a MATLAB version of dihedral angle ouputs
				matlab = true;
			}
			else {
				System.out.println("The argument: "+args[i]+" was not recognised.  Exiting...");
				System.exit(1);
			}
		}
		
		System.out.println("Summary: ");
		System.out.println("Double bilayer: "+doubleBilayer);
		System.out.println("Zwitterions: "+zwitterions);
		
		// Create load display class
		if (loadDisplay) {
			loadZenrorelFrame();
		}
		else {
			// Hist input mode still goes on to load the structure file below.
			if (loadHistFromInput) generateOutputsFromInput();
			
			System.out.println("Loading file: "+this.file.getAbsolutePath());
			
			this.scanner = new PDBScanner(file);
			
			// Select which atom fields to read
			PDBScanner.verbose = true;
			PDBScanner.readAtomIndex = false;
			PDBScanner.readLabel = false;
			PDBScanner.readResID = true;
			PDBScanner.readAtomType = true;
			PDBScanner.readResName = true;
			PDBScanner.readCoords = true;

			
			this.scanner.processors=this.processors;
			// The prefix is the path up to its first dot. For example, "/data/run.1/x.gro" gives
			// "/data/run".
			outputPrefix = file.getAbsolutePath().split("[.]")[0];
			box = this.scanner.scanAsAtoms();
			MoleculeIndexer top = new MoleculeIndexer();
			MoleculeIndexer index = new MoleculeIndexer(box);
			top.indexTopology(box);
			top.topologySummary();
			frames = 0;
			noOfLipidsPerLeaflet = top.noOfLipids();
			// Loops start at 1 and double for leaflet mode and again for a double bilayer. For
			// example, 512 lipids with both give 4 loops of 128. Integer division drops any odd
			// remainder.
			loops=1;
			// need extra for double bilayer if thickness chosen
			avThicknessOut = new PrintWriter[1];
			if (leaflet) {
				noOfLipidsPerLeaflet/=2;
				loops*=2;
			}
			if (doubleBilayer) {
				noOfLipidsPerLeaflet/=2;
				loops*=2;
				avThicknessOut = new PrintWriter[2];
			}
			System.out.println("Loops: "+loops);
			System.out.println("Lipids/loop: "+noOfLipidsPerLeaflet);
			hist = new ZenrorelHistogram[loops];
			if (thickness_C2){
				c2_hist = new ZenrorelHistogram[loops];
				c2out = new PrintWriter[loops];
				// Std devs of both monolayers within bilayer
				stdDevOut = new PrintWriter[loops][2];		
				for (int l=0;l<loops;l++) {
					c2out[l]=new PrintWriter(new BufferedWriter (new FileWriter(outputPrefix+"_thickness"+(l+1)+".xvg"))); 	
					stdDevOut[l][0]=new PrintWriter(new BufferedWriter (new FileWriter(outputPrefix+"_thickness"+(l+1)+"_1.xvg"))); 	
					stdDevOut[l][1]=new PrintWriter(new BufferedWriter (new FileWriter(outputPrefix+"_thickness"+(l+1)+"_2.xvg"))); 	

				}
			}
			gelFormationPercentageOut = new PrintWriter[loops];
			if (demixing){
				lipids = new ZenrorelLipid[noOfLipidsPerLeaflet];
				lipidNames = index.getLipidGroups();
				lipidsOut = new PrintWriter[lipidNames.length];
				for (int i=0;i<lipidsOut.length;i++){
					lipidsOut[i]=new PrintWriter(new BufferedWriter (new FileWriter(outputPrefix+"_"+lipidNames[i]+".xvg"))); 	
				}
			}
			if (demixing2){
				lipidNames = index.getLipidGroups();
				entropyHist = new ZenrorelHistogram[loops];
				entropyOut = new PrintWriter[loops];
				for (int i=0;i<entropyOut.length;i++){
					entropyOut[i]=new PrintWriter(new BufferedWriter (new FileWriter(outputPrefix+"_entropy"+(i+1)+".xvg")));
				}
			}
			if (gelFormation){
				// There is one total-gel file per pair of loops. Gel mode always sets leaflet, so
				// loops is at least 2 and this array is never empty.
				gelTotalPercentageOut = new PrintWriter[loops/2];
				for (int i=0;i<gelTotalPercentageOut.length;i++){
					gelTotalPercentageOut[i]=new PrintWriter(new BufferedWriter (new FileWriter(outputPrefix+"-gelTotalLeaflet"+(i+1)+".xvg")));
				}
				for (int l=0;l<loops;l++) {
					gelFormationPercentageOut[l]=new PrintWriter(new BufferedWriter (new FileWriter(outputPrefix+"-gelFormation"+(l+1)+".xvg")));
					// The average-thickness writer opens on odd l at index l/2. With 4 loops, l=1
					// maps to 0 and l=3 maps to 1, matching the two-slot array made for a double
					// bilayer.
					if (l % 2 == 1) avThicknessOut[l/2]=new PrintWriter(new BufferedWriter (new FileWriter(outputPrefix+"-avThickness"+((l+1)/2)+".xvg")));
				}
			}
			// OUTPUT ZWITTER DIHEDRALS
			if (zwitterions){
				zwitterHist = new AngleHistogram[loops];
				zwitterOut = new PrintWriter[loops];
				for (int l=0;l<loops;l++) {
					// 180 bins over 0 to 180 degrees gives one degree per bin.
					zwitterHist[l] = new AngleHistogram(noOfAngleBins,0.0,180.0);
					zwitterOut[l]=new PrintWriter(new BufferedWriter (new FileWriter(outputPrefix+"_zwitterAngle"+(l+1)+".xvg")));
				}
			}
			if (pg_ralrotor){
				pgHist = new AngleHistogram[loops];
				pgOut = new PrintWriter[loops];
				for (int l=0;l<loops;l++) {
					pgHist[l] = new AngleHistogram(noOfAngleBins,0.0,180.0);
					pgOut[l]=new PrintWriter(new BufferedWriter (new FileWriter(outputPrefix+"_pgAngle"+(l+1)+".xvg")));
				}
			}		
			// -matlab has effect only together with -zwitter or -pg.
			if (matlab && zwitterions){
				matlab_zwitter_output = true;
				matlabZwitterOut = new PrintWriter[loops];
				for (int l=0;l<loops;l++) {
					matlabZwitterOut[l]=new PrintWriter(new BufferedWriter (new FileWriter(outputPrefix+"_zwitterAngle_matlab"+(l+1)+".txt")));
				}
			}
			if (matlab && pg_ralrotor){
				matlab_pg_output = true;
				matlabPGOut = new PrintWriter[loops];
				for (int l=0;l<loops;l++) {
					matlabPGOut[l]=new PrintWriter(new BufferedWriter (new FileWriter(outputPrefix+"_pgAngle_matlab"+(l+1)+".txt")));
				}
			}
			
			// ONLY DO THIS IF YOU WANT TO RUN THE ANALYSIS...
			if (runMainThread) mainThread();
		}
	}
	public void mainThread() throws IOException {
		throw new Error("Unresolved compilation problems: \n\tThe method angleToPlane(Vector, int) is undefined for the type Molecule\n\tThe method angleToPlane(Vector, int) is undefined for the type Molecule\n");
	}
	public void loadZenrorelFrame () throws FileNotFoundException, IOException {
		throw new Error("Unresolved compilation problem: \n\tThe constructor ThicknessFrame(ZenrorelHistogram[][], int) is undefined\n");
	}
	public void generateOutputsFromInput () throws IOException {
		// Exits with status 1 when -h matched no .hist files.
		if (histFiles.length == 0) {
			System.err.println("WARNING, no hist files were detected.  Please use '-h file1.hist file2.hist' etc.");
			System.exit(1);
		}
		for (int l=0;l < histFiles.length; l++) {
			BufferedReader in = new BufferedReader(new FileReader(histFiles[l]));
			// The first line of each hist file starts with the frame count. That many histograms
			// are then read in sequence from the same reader.
			Scanner scan = new Scanner(in.readLine());
			int noOfFrames = scan.nextInt();
			for (int i=0;i<noOfFrames;i++) {
				ZenrorelHistogram histogram = new ZenrorelHistogram();
				histogram.readFromFile(in);
			}
		}
	}
	/**
	 * maxThickness is the chain's maximum length reduced by maxThicknessTolerance percent, and
	 * gelStart is a further gelFormationTolerance percent below it. For a length of 20,
	 * maxThickness is 19 and gelStart is 17.1. At or below gelStart this returns 0; above it, it
	 * returns 100.
	 */
	public double getPercentage (double thickness, String resName, int chain){
		double maxThickness = ResIdentifier.getMaxChainLength(resName, chain)*((100.0-maxThicknessTolerance)/100.0);
		double gelStart = maxThickness-(gelFormationTolerance/100.0*maxThickness);
		double percentage = 0;
		if (thickness > gelStart) {
			double factor = 100.0/(maxThickness-gelStart);
			percentage = (thickness-gelStart)*factor;
			percentage = 100;
			if (percentage > 100) percentage=100;
		}
		return percentage;
	}
	public static void main (String [] args) throws IOException{
		new Zenrorel(args);
	}

}
