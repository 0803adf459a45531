/*
 * Runs the membrane analyses chosen on the command line over each frame of a trajectory, building
 * on the Molecules argument and frame framework. localArgs reads this program's own flags into
 * public booleans, and the constructor turns those booleans into analysis objects once all
 * arguments are scanned. Four plug-in programs are registered with the superclass before scanning.
 * When the shells program is enabled, it analyses each frame in place of every analysis in the
 * else branch of the frame loop. Each analysis is fed once per frame and closed after the last
 * frame.
 */
package programs;

import arguments.Molecules;

import box.MembraneBox;

import graphics.ThicknessFrame2;

import ralrotor.AxialHeadgroupAngles2;
import ralrotor.HeadgroupAngleVsTime;
import ralrotor.HeadgroupAngles2;
import ralrotor.LateralHeadgroupAngles2;

import io.StdOut;

import java.io.IOException;

import zenrorel.APL;
import zenrorel.Entropy2;
import zenrorel.GelFormation;
import zenrorel.LeafletSymmetry;
import zenrorel.LeafletThickness;
import zenrorel.ThicknessMapper;
import zenrorel.ThicknessScanner;
import zenrorel.VoltageVsTime;

import molecule.LeafletDetectionMethod;
import molecule.Molecule;
import molecule.MoleculeIndexer;

import order.AcylChain;
import order.DeuteriumOrderParameters;
import order.MartiniOrderParameters;
import order.OrderParameters;

import shells.Shells;

/**
 * Zenrorel analyses plugged into the Molecules argument and frame framework.
 */
public class Zenrorel2 extends Molecules {
	/*
	 * Build on-top of Molecules class
	 */
	
	public boolean gelFormation = false;
	public boolean areaPerLipid = false;
	public boolean getThickness = false;
	public boolean getOrderParameters = false;
	public boolean orderParameterHistograms = false;
	public boolean getHeadgroupAngles = false;
	public boolean getLateralHeadgroupAngles = true;
	public boolean getAxialHeadgroupAngles = false;
	public boolean getAnglesVsTime = false;
	public boolean surfaceMaps = false;
	public boolean getEntropy = false;
	public boolean useShells = false;
	public boolean useGelTol = false;
	public boolean thicknessMaps = false;
	public boolean getLeafletSymmetry = false;
	
	/**
	 * Default tolerance handed to GelFormation unless -gel_tol replaces it.
	 */
	public double gelTolerance = 0.9;
	public double areaPerCell = 100;
	
	Double undulationMinimum = null;
	
	OrderParameters order_2;
	HeadgroupAngles2 headgroupAngles;
	HeadgroupAngleVsTime anglesVsTime;
	APL apl;
	LeafletThickness thickness;
	Entropy2 entropy;
	ThicknessFrame2 tf;
	ThicknessScanner ts;
	GelFormation gf;
	/**
	 * These four are built with this program and registered in the constructor before the
	 * arguments are scanned.
	 */
	Shells shells = new Shells(this);
	surface.map.SurfaceMapper sMapper = new surface.map.SurfaceMapper(this);
	VoltageVsTime vvt = new VoltageVsTime(this);
	ThicknessMapper tm = new ThicknessMapper(this);
	LeafletSymmetry ls;
	
	@Override
	public int localArgs(String[] args, int i) {
		// Each argument that reaches this method is echoed, even one that no branch below
		// recognises.
		System.out.println(args[i]);
		if (args[i].matches("-gel")){
			// Compute gel formation
			gelFormation=true;
		}
		else if (args[i].matches("-gel_tol")) {
			// The value after the flag is consumed, so the returned index points at it.
			gelTolerance = Double.parseDouble(args[i+1]);
			useGelTol=true;
			i++;
		}
		else if (args[i].matches("-apl")){
			areaPerLipid=true;
		}
		else if (args[i].matches("-thickness")){
			getThickness=true;
		}
		else if (args[i].matches("-imbalance")){
			IonScanner.imbalance = Integer.parseInt(args[i+1]);
			i++;
		}
		else if (args[i].matches("-entropy")){
			getEntropy = true;
		}
		else if (args[i].matches("-cellarea")){
			areaPerCell = Double.parseDouble(args[i+1]);
			i++;
		}
		else if (args[i].matches("-order")){
			getOrderParameters=true;
		}
		else if (args[i].contains("-hist")){
			getOrderParameters=true;
			orderParameterHistograms=true;
		}
		else if (args[i].matches("-angles")){
			getHeadgroupAngles=true;
		}
		else if (args[i].matches("-angles_type") || args[i].equals("-angle_type")){
			if (args[i+1].matches("lateral")){
				getLateralHeadgroupAngles=true;
				getAxialHeadgroupAngles=false;
			}
			else if (args[i+1].matches("axial")){
				getAxialHeadgroupAngles=true;
				getLateralHeadgroupAngles=false;
			}
			i++;
		}
		else if (args[i].contains("-angles_vs_time")){
			getAnglesVsTime=true;
		}
		else if (args[i].matches("-flipflop")){
			getLeafletSymmetry = true;
		}
		else if (args[i].matches("-all")){
			gelFormation=true;
			areaPerLipid=true;
			getThickness=true;
			getOrderParameters=true;
			getHeadgroupAngles=true;
		}
		// The caller continues after this index, the last argument this flag used.
		return i;
	}
	
	@Override
	public void localSummary() {
		printArg("Headgroup Angles:","-angles",getHeadgroupAngles);
		String angleType = "";
		if (getLateralHeadgroupAngles) angleType = "lateral";
		else if (getAxialHeadgroupAngles) angleType = "axial";
		printArg("Angle Type:","-angles_type",angleType,new String[] {"lateral","axial"});
		printArg("Angles vs Time:","-angles_vs_time",getAnglesVsTime);
		printArg("Area Per Lipid:","-apl",areaPerLipid);
		printArg("Entropy:","-entropy",getEntropy);
		printArg("Gel Formation:","-gel",gelFormation);
		printArg("Gel Tolerance:","-gel_tol",gelTolerance);
		printArg("Leaflet Symmetry:","-flipflop",getLeafletSymmetry);
		printArg("Order Parameters:","-order",getOrderParameters);
		printArg("OP Histograms:","-hist",orderParameterHistograms);
		printArg("Thickness:","-thickness",getThickness);
	}
	
	@Override
	public void setup(){
	}
	public Zenrorel2 (String[] args) throws IOException {
		// These switches are set before super.scanArguments so that scanning runs in membrane mode
		// with automatic double bilayer detection.
		useOutput = false;
		useIndex = false;
		autoDB = true;
		membraneSystem = true;
		codeName = "Zenrorel";
		useExternalLibrary = true;
		
		super.addMoleculesProgram(shells);
		super.addMoleculesProgram(sMapper);
		super.addMoleculesProgram(vvt);
		super.addMoleculesProgram(tm);
				
		super.scanArguments(args);	
		// Captured once after scanning, so the final close matches whether shells ran.
		useShells = shells.isEnabled();
		setupMoleculesPrograms();
		// The indexer leaflet method is refused together with periodic leaflet updates, and the
		// program exits.
		if (MembraneBox.LDM == LeafletDetectionMethod.INDEXER && updateLeaflets){
			StdOut.println("ERROR:  You cannot use argument -ldm index with -updatedt.  Consider using -ldm vector instead.");
			StdOut.println("Exiting...");
			System.exit(1);
		}
		if (areaPerLipid) apl = new APL(mb);
		if (getThickness) ts = new ThicknessScanner(mb);
		if (gelFormation) gf = new GelFormation (mb,gelTolerance);
		if (!shells.isEnabled()){
			if (getOrderParameters) {
				if (orderParameterHistograms) AcylChain.useHistograms = true;
				// Martini force fields get their own order parameter class; every other force
				// field gets the deuterium one.
				if (ff.getName().equals("Martini")) order_2 = new MartiniOrderParameters(mb);
				else order_2 = new DeuteriumOrderParameters(mb);	
			}
			if (getHeadgroupAngles) {
				// If neither type flag is set, headgroupAngles stays null while getHeadgroupAngles
				// is true.
				if (getLateralHeadgroupAngles) headgroupAngles = new LateralHeadgroupAngles2(mb);
				else if (getAxialHeadgroupAngles) headgroupAngles = new AxialHeadgroupAngles2(mb);
				if (getAnglesVsTime) anglesVsTime = new HeadgroupAngleVsTime(headgroupAngles);
			}
		}
		if (getEntropy) entropy = new Entropy2(mb);
		if (getLeafletSymmetry) ls = new LeafletSymmetry(mb, new MoleculeIndexer(mb));
		
		boolean firstFrame = true;
		boolean change = false;
		
		while (scanner_md.scan()){
			if (firstFrame) {
				// Only the first frame is checked; one lipid that is not whole switches
				// Molecule.FixPBC on for the rest of the run.
				boolean brokenMols = false;
				for (int i=0;i<mb.noOfLipids();i++){
					if (!mb.getLipid(i).isWholeMolecule() ) {
						brokenMols = true;
						break;
					}
				}
				if (brokenMols) {
					if (verbose) StdOut.println("Detected a system with broken molecules at the boundaries.  This will make the analysis slightly slower");
					Molecule.FixPBC = true;
				}
				// Leaflets are always assigned on the first frame, and its result is not treated
				// as a flip-flop.
				mb.updateLeafletDistribution();
				if (verbose) mb.printLeafletDistrubution();
			}
			// Later frames reassign leaflets only at times that are exact multiples of leafletDT:
			// with 100, at 100 and 200 but not at 150.
			if (!firstFrame && updateLeaflets && mb.getTime() % leafletDT == 0){
				change = mb.updateLeafletDistribution();
			}
			
			// change is cleared here, so a flip-flop is reported once, on the frame where it was
			// detected.
			if (change){
				change = false;
				if (verbose) {
					StdOut.println("Flip-flop detected");
					mb.printLeafletDistrubution();
				}
			}
			
			if (shells.isEnabled()){
				shells.analyzeFrame();
			}
			else {
				if (getHeadgroupAngles) headgroupAngles.getHeadgroupAngles();
				if (getOrderParameters) order_2.getOrderParameters();
				if (getEntropy) entropy.getEntropy();
				if (gelFormation) gf.computeGel();
				if (areaPerLipid) apl.getAPL();
				if (getThickness) ts.getThickness();
				if (getLeafletSymmetry) ls.scanFrame();
				
				// Runs after this program's own analyses and before the joins below, so the
				// headgroup angles and order parameters are joined only after the superclass's
				// frame steps.
				analyzeFrame();
				joinFrame();
				
				if (getHeadgroupAngles) headgroupAngles.join();
				// Adds the frame at the current time once the angles for that frame are joined.
				if (anglesVsTime != null) anglesVsTime.addFrame(mb.getTime());
				if (getOrderParameters) order_2.join();
			}
			firstFrame = false;
		}
		
		// Only the analyses that were created are closed; the order parameters and headgroup
		// angles are not closed here.
		if (gelFormation) gf.close();
		if (areaPerLipid) apl.close();
		if (getThickness) ts.close();
		if (getEntropy) entropy.close();
		if (useShells) shells.close();
		if (getLeafletSymmetry) ls.close();
		if (vvt.isEnabled()) vvt.close();
		
		StdOut.println("\ndone");
		
		terminate();
	}
	
	public static void main (String [] args) throws IOException{
		new Zenrorel2(args);
	}
}
