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
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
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
	
	ZenrorelLipid[][] lipidsByLoop;
	double[] gelPercentage, chainLength;
	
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
			// The prefix is the path with the file name up to its first dot. For example,
			// "/data/run.1/x.gro" gives "/data/run.1/x".
			outputPrefix = new File(file.getAbsoluteFile().getParentFile(), file.getName().split("[.]")[0]).getPath();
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
	/**
	 * Reads every frame of the file into the box and runs the chosen analyses on each loop; at the
	 * end writes the angle histograms and the .hist files (thickness, entropy) and closes every
	 * writer.
	 */
	@SuppressWarnings("unchecked")
	public void mainThread() throws IOException {
		// One list of frames per .hist file: the thickness of loop l at l, its entropy at loops+l
		histogramOverTime = new ArrayList[2 * loops];
		for (int i = 0; i < histogramOverTime.length; i++)
			histogramOverTime[i] = new ArrayList<ZenrorelHistogram>();
		gelPercentage = new double[loops];
		chainLength = new double[loops];
		while (scanner.scanFrame(box)) {
			if (frames == 0) sortLipidsIntoLoops();
			double time = box.getTime();
			for (int l=0;l<loops;l++) {
				if (thickness_C2) {
					c2_hist[l] = getThickness(l, time);
					histogramOverTime[l].add(c2_hist[l]);
					writeThickness(c2_hist[l], c2out[l], stdDevOut[l][0], stdDevOut[l][1]);
				}
				if (demixing2) {
					entropyHist[l] = getNeighbours(l, time);
					histogramOverTime[loops+l].add(entropyHist[l]);
					print(entropyOut[l], time, getEntropy(entropyHist[l]));
				}
				if (gelFormation) getGel(l, time);
				if (zwitterions) getAngles(l, ResIdentifier.peRalrotor, zwitterHist[l], matlab_zwitter_output ? matlabZwitterOut[l] : null);
				if (pg_ralrotor) getAngles(l, ResIdentifier.pgRalrotor, pgHist[l], matlab_pg_output ? matlabPGOut[l] : null);
			}
			frames++;
		}
		System.out.println("Frames: "+frames);
		for (int l=0;l<loops;l++) {
			if (zwitterions) zwitterHist[l].write(zwitterOut[l]);
			if (pg_ralrotor) pgHist[l].write(pgOut[l]);
			if (thickness_C2) writeHist(outputPrefix+"_thickness"+(l+1)+".hist", "thickness", histogramOverTime[l]);
			if (demixing2) writeHist(outputPrefix+"_entropy"+(l+1)+".hist", "entropy", histogramOverTime[loops+l]);
		}
		PrintWriter[][] writers = {c2out, entropyOut, gelFormationPercentageOut, gelTotalPercentageOut, avThicknessOut,
				zwitterOut, pgOut, matlabZwitterOut, matlabPGOut, lipidsOut};
		for (PrintWriter[] out : writers)
			if (out != null) for (int i=0;i<out.length;i++) if (out[i] != null) out[i].close();
		if (stdDevOut != null) for (int l=0;l<loops;l++) {
			stdDevOut[l][0].close();
			stdDevOut[l][1].close();
		}
	}
	/**
	 * Puts the lipids (in file order) into the loops by the height (z) of their centres: the lowest
	 * noOfLipidsPerLeaflet into loop 0, the next into loop 1, and so on; any remainder goes to the
	 * last loop.
	 */
	void sortLipidsIntoLoops() {
		ArrayList<ZenrorelLipid> all = new ArrayList<ZenrorelLipid>();
		List<String> types = Arrays.asList(lipidNames != null ? lipidNames : new String[0]);
		for (Molecule m : box.getMoleculeArray()) {
			String name = m.getAtom(0).getResName();
			if (ResIdentifier.isLipid(name) && !ResIdentifier.isCholesterol(name)) {
				ZenrorelLipid lipid = new ZenrorelLipid(m, types.indexOf(name));
				if (demixing2 && lipid.getAtom(demixingAtomType) == null) {
					System.out.println("ERROR: "+name+" has no atom "+demixingAtomType+".  Choose one with -demixing_atom_type.  Exiting...");
					System.exit(1);
				}
				all.add(lipid);
			}
		}
		Integer[] order = new Integer[all.size()];
		for (int i=0;i<order.length;i++) order[i] = i;
		Arrays.sort(order, Comparator.comparingDouble(i -> all.get(i).m.getGeocenter(2)));
		int[] loop = new int[order.length];
		for (int r=0;r<order.length;r++) loop[order[r]] = Math.min(loops-1, r/Math.max(1, noOfLipidsPerLeaflet));
		lipidsByLoop = new ZenrorelLipid[loops][];
		for (int l=0;l<loops;l++) {
			ArrayList<ZenrorelLipid> inLoop = new ArrayList<ZenrorelLipid>();
			for (int i=0;i<loop.length;i++) if (loop[i] == l) inLoop.add(all.get(i));
			lipidsByLoop[l] = inLoop.toArray(new ZenrorelLipid[inLoop.size()]);
		}
	}
	/**
	 * Heights (z) of the loop's thickness atoms: bin 0 those below their mean (the lower
	 * monolayer), bin 1 the rest.
	 */
	ZenrorelHistogram getThickness(int l, double time) {
		ArrayList<Double> z = new ArrayList<Double>();
		double mean = 0;
		for (ZenrorelLipid lipid : lipidsByLoop[l])
			for (Atom a : lipid.m.getAtoms())
				if (thicknessAtomType.equals(a.getAtomType())) z.add(a.getR().get(2));
		for (double h : z) mean += h/z.size();
		ZenrorelHistogram hist = new ZenrorelHistogram(2, time);
		for (double h : z) hist.add(h >= mean ? 1 : 0, h);
		return hist;
	}
	/**
	 * Thickness (distance between the two monolayers' mean heights) and each monolayer's standard
	 * deviation, against time.
	 */
	static void writeThickness(ZenrorelHistogram hist, PrintWriter thickness, PrintWriter lower, PrintWriter upper) {
		print(thickness, hist.getTime(), hist.getMean(1)-hist.getMean(0));
		print(lower, hist.getTime(), hist.getStdDev(0));
		print(upper, hist.getTime(), hist.getStdDev(1));
	}
	/**
	 * Counts of nearest neighbour type pairs in the loop, by the demixing atoms: bin
	 * (type * types + type of its nearest neighbour), one count per lipid, as zenrorel.Entropy2.
	 */
	ZenrorelHistogram getNeighbours(int l, double time) {
		ZenrorelLipid[] lipids = lipidsByLoop[l];
		Atom[] atoms = new Atom[lipids.length];
		for (int i=0;i<lipids.length;i++) atoms[i] = lipids[i].getAtom(demixingAtomType);
		int types = lipidNames.length;
		ZenrorelHistogram hist = new ZenrorelHistogram(types*types, time);
		for (int i=0;i<lipids.length;i++) {
			double distance = Double.MAX_VALUE;
			int closest = -1;
			for (int j=0;j<lipids.length;j++) {
				if (i == j) continue;
				double sep = box.getSeparation(atoms[i], atoms[j]).mag();
				if (sep < distance) {
					distance = sep;
					closest = j;
				}
			}
			if (closest >= 0) hist.add(lipids[i].type*types+lipids[closest].type, 1);
		}
		return hist;
	}
	/**
	 * Mixing entropy -sum p(i,j) ln(p(i,j)/p(j)) of the neighbour pairs, p(j) being the share of
	 * neighbours of type j (zenrorel.Entropy2).
	 */
	static double getEntropy(ZenrorelHistogram hist) {
		int types = (int) Math.round(Math.sqrt(hist.noOfBins()));
		double total = 0, entropy = 0;
		double[] neighbour = new double[types];
		for (int i=0;i<hist.noOfBins();i++) total += hist.getCount(i);
		for (int i=0;i<hist.noOfBins();i++) neighbour[i % types] += hist.getCount(i)/total;
		for (int i=0;i<hist.noOfBins();i++) {
			double p = hist.getCount(i)/total;
			if (p > 0) entropy -= p*Math.log(p/neighbour[i % types]);
		}
		return entropy;
	}
	/**
	 * Gel percentage of the leaflet (getPercentage of each chain's end-to-end length, averaged);
	 * after the second leaflet of a bilayer, the bilayer's total (mean of its leaflets) and its
	 * average thickness (mean chain length of its leaflets).
	 */
	void getGel(int l, double time) {
		double percentage = 0, length = 0;
		int chains = 0;
		for (ZenrorelLipid lipid : lipidsByLoop[l]) {
			String[] ends = ResIdentifier.getChainEnds(lipid.getResName());
			for (int c=0;c<ends.length/2;c++) {
				double d = box.getSeparation(lipid.getAtom(ends[2*c]), lipid.getAtom(ends[2*c+1])).mag();
				percentage += getPercentage(d, lipid.getResName(), c);
				length += d;
				chains++;
			}
		}
		gelPercentage[l] = percentage/chains;
		chainLength[l] = length/chains;
		print(gelFormationPercentageOut[l], time, gelPercentage[l]);
		if (l % 2 == 1) {
			print(gelTotalPercentageOut[l/2], time, (gelPercentage[l-1]+gelPercentage[l])/2.0);
			print(avThicknessOut[l/2], time, (chainLength[l-1]+chainLength[l])/2.0);
		}
	}
	/**
	 * Angle of each lipid's P to headgroup atom vector to the membrane (xy) plane, shifted by
	 * angleShift into 0..180 (above 90: pointing up, +z), into the histogram and, with -matlab, as
	 * one line per frame. Lipids without both atoms are left out.
	 */
	void getAngles(int l, String[] headgroupAtoms, AngleHistogram hist, PrintWriter matlabOut) {
		for (ZenrorelLipid lipid : lipidsByLoop[l]) {
			Atom p = lipid.getAtom(ResIdentifier.phosphorous), head = lipid.getAtom(headgroupAtoms);
			if (p == null || head == null) continue;
			double angle = lipid.m.angleToPlane(box.getSeparation(head, p), 2)+angleShift;
			hist.add(angle);
			if (matlabOut != null) matlabOut.print(String.format(Locale.ROOT, "%.3f ", angle));
		}
		if (matlabOut != null) matlabOut.println();
	}
	static void print(PrintWriter out, double time, double value) {
		out.println(String.format(Locale.ROOT, "%.3f\t%.6f", time, value));
	}
	/**
	 * A .hist file: "frames kind" on the first line, then each frame's histogram.
	 */
	static void writeHist(String name, String kind, ArrayList<ZenrorelHistogram> hists) throws IOException {
		PrintWriter out = new PrintWriter(new BufferedWriter (new FileWriter(name)));
		out.println(hists.size()+" "+kind);
		for (ZenrorelHistogram hist : hists) hist.writeToFile(out);
		out.close();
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
			// The rest of that line names the output the histograms stand for.
			Scanner scan = new Scanner(in.readLine());
			int noOfFrames = scan.nextInt();
			String kind = scan.next();
			// Written next to the hist file under the names the run gave them: a.hist gives a.xvg
			String name = histFiles[l].getPath().replaceAll("[.]hist$", "");
			PrintWriter out = new PrintWriter(new BufferedWriter (new FileWriter(name+".xvg")));
			PrintWriter[] sd = null;
			if (kind.equals("thickness")) sd = new PrintWriter[] {new PrintWriter(new BufferedWriter (new FileWriter(name+"_1.xvg"))),
					new PrintWriter(new BufferedWriter (new FileWriter(name+"_2.xvg")))};
			for (int i=0;i<noOfFrames;i++) {
				ZenrorelHistogram histogram = new ZenrorelHistogram();
				histogram.readFromFile(in);
				if (sd != null) writeThickness(histogram, out, sd[0], sd[1]);
				else print(out, histogram.getTime(), getEntropy(histogram));
			}
			in.close();
			out.close();
			if (sd != null) {
				sd[0].close();
				sd[1].close();
			}
			System.out.println("Wrote the outputs of "+histFiles[l]);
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
