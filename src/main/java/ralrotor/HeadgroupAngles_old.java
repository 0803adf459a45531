package ralrotor;

import box.Box;

import dorvizo.Charmm;
import dorvizo.ForceField;

import histogram.Histogram;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import molecule.Atom;

/**
 * Legacy calculator; the main orientation routine always throws an Error.
 */
public class HeadgroupAngles_old {
	String[] lipidGroups;
	Histogram[] hist;
	String outputPath;
	Box b;
	Atom[] atoms;
	int[] lipids; // used if the calc must be done with only specific lipids
	String outputPrefix = "_angles.xvg";
	String matlabPrefix = "_angles_matlab.xvg";
	double peTot;
	double pgTot;
	PrintWriter angleOut; // used to output all values (takes up a lot of space / I/O)
	
	public boolean outputTraj = false;
	
	ForceField ff = new Charmm();
	
	public HeadgroupAngles_old(Box b, String[] lipidGroups, String outputPath) throws IOException {
		this.b = b;
		atoms = b.getAtomArray();
		this.lipidGroups = lipidGroups;
		this.outputPath = outputPath;
		
		//histogram stuff
		hist = new Histogram[lipidGroups.length];

		// TODO Bin width is hardcoded
		for (int i = 0; i < hist.length; i++) {
			// 180 bins over -90 to 90 gives 1 degree per bin.
			hist[i] = new Histogram(180, -90, 90);
		}
		
		// Opened on construction, so the file is created even if no orientations are computed.
		angleOut = new PrintWriter(new FileWriter(new File("orientations.xvg")));
	}
	
	/**
	 * Use with specific lipids. You will have to 
	 * determine on your own which lipids are which.
	 * @param lipids indices of the lipid atoms to analyze
	 * @throws IOException
	 */
	public void getHeadgroupOrientations(int[] lipids) throws IOException  {
		this.lipids = lipids;
		getHeadgroupOrientations();
	}
	
	public void getHeadgroupOrientations() throws IOException  {
		throw new Error("Unresolved compilation problems: \n\tpcAtom2 cannot be resolved or is not a field\n\tpcAtom1 cannot be resolved or is not a field\n\tpcTailEnd cannot be resolved or is not a field\n\tThe method angleToPlane(Vector, int) is undefined for the type Molecule\n\tpeAtom2 cannot be resolved or is not a field\n\tpeAtom1 cannot be resolved or is not a field\n\tpeTailEnd cannot be resolved or is not a field\n\tThe method angleToPlane(Vector, int) is undefined for the type Molecule\n\tpgAtom2 cannot be resolved or is not a field\n\tpgAtom1 cannot be resolved or is not a field\n\tpgTailEnd cannot be resolved or is not a field\n\tThe method angleToPlane(Vector, int) is undefined for the type Molecule\n");
	}
	
	private void addAngle(int i, double angle) {
		// perturb angles that are exactly zero
		if (angle == 0) {
			// Shifts an exact zero by a random amount in (-0.5, 0.5) so it doesn't sit on a bin
			// edge.
			angle += (Math.random() - 0.5);
		}
		for (int j = 0; j < lipidGroups.length; j++) {
			// Each atom goes into the first group whose pattern matches its residue name;
			// unmatched atoms are dropped.
			if (atoms[lipids[i]].getResName().matches(lipidGroups[j])) {
				hist[j].add(angle);
				break;
			}
		}
		
		
	}
	
	public void setOutputPrefix(String outputPrefix) {
		this.outputPrefix = outputPrefix;
	}
	
	public void setMatlabPrefix(String matlabPrefix) {
		this.matlabPrefix = matlabPrefix;
	}
	
	/** Sets the indices of lipids to be analyzed.
	 * @param lipids indices of the lipid atoms to analyze
	 */
	public void setLipidIndices(int[] lipids) {
		this.lipids = lipids;
	}



}
