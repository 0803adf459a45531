package ralrotor;

import box.Box;

import dorvizo.ForceField;

import histogram.Histogram;

import molecule.MoleculeIndexer;

import vector.Vector;

import xmgrace.XmgracePlotter;

/**
 * Only indexing, dumping and the angle remain usable; the constructor and main calculation
 * always throw an Error.
 */
public class HeadgroupAngles_working {
	private Box b;
	private Histogram[] hist;
	private String[] lipidGroups;
	private int[][][] lipidIndices;
	private Thread runThread;
	
	protected int axis;
	protected Vector normal;
	
	private boolean verbose;
	
	private XmgracePlotter[] angles;
	private XmgracePlotter out;
	private String[][] atomTypes;
	
	public static String suffix = "";
	
	public HeadgroupAngles_working(Box b, MoleculeIndexer index, ForceField ff) {
		throw new Error("Unresolved compilation problems: \n\tThe method getLipidTailEnd(String) is undefined for the type ForceField\n\tThe method getHeadgroupAtoms(String) is undefined for the type ForceField\n\toutputSuffix cannot be resolved or is not a field\n\tThe method angleToPlane(Vector, int) is undefined for the type Molecule\n");
	}
	
	public void computeIndices(int[] lipids) {
		// first, compute the number of molecules for each lipid
		int[] molCounts = new int[lipidGroups.length];
		int[] resID = new int[lipidGroups.length]; // stores the last residue ID seen
		java.util.Arrays.fill(resID, -1);
		for (int i = 0; i < lipidGroups.length; i++) {
			for (int j = 0; j < lipids.length; j++) {
				// Counts a molecule whenever the residue ID changes, so atoms of one residue must
				// be contiguous.
				if (b.getAtom(lipids[j]).getResName().matches(lipidGroups[i]) &&
						b.getAtom(lipids[j]).getResID() != resID[i]) {
					resID[i] = b.getAtom(lipids[j]).getResID();
					molCounts[i]++;
				}
			}
		}
		
		// next, load the soon-to-be lipidIndices array with lipidIndices [new int[molCount]]
		lipidIndices = new int[lipidGroups.length][][];
		int[][] lipidIndiceCounter = new int[lipidGroups.length][];
		for (int i = 0; i < lipidIndices.length; i++)		{
			// Sized [group][atom type][molecule] from the counts above; more matching atoms than
			// counted molecules overflow the array.
			lipidIndices[i] = new int[atomTypes[i].length][molCounts[i]];
			lipidIndiceCounter[i] = new int[atomTypes[i].length];
		}
		
		// finally, load the lipidIndicies array with indicies
		for (int i = 0; i < lipids.length; i++) {
			for (int j = 0; j < lipidGroups.length; j++) {
				if (b.getAtom(lipids[i]).getResName().matches(lipidGroups[j])) { 
					for (int k = 0; k < atomTypes[j].length; k++) {	
						// Only the first matching atom type is taken per atom.
						if (b.getAtom(lipids[i]).getAtomType().matches(atomTypes[j][k])) {
							lipidIndices[j][k][lipidIndiceCounter[j][k]] = lipids[i];
							lipidIndiceCounter[j][k]++;
							break;
						}
					}
					break;
				}
			}
			
		}
	}
	
	/**
	 *
	 * @param lipids the index of each lipid headgroup atom
	 */
	public void getHeadgroupAngles(int[] lipids) {
		runThread = new Thread() {
			public void run() {
				computeIndices(lipids);
				getHeadgroupAnglesMain();
			}
		};
		
		runThread.start();
	}
	
	public void getHeadgroupAngles() {
		runThread = new Thread() {
			public void run() {
				getHeadgroupAnglesMain();
			}
		};
		
		runThread.start();
	}
	
	
	public void getHeadgroupAnglesMain() {
		throw new Error("Unresolved compilation problem: \n\tThe method angleToPlane(Vector, int) is undefined for the type Molecule\n");
	}
	
	public double getAngle(Vector headgroup) {
		// The angle to the axis normal, in radians.
		return Vector.angle(headgroup, normal);
	}
	
	public void dump() {
		out.clearDataSets();
		for (int i = 0; i < hist.length; i++) {
			out.addDataSet(hist[i].getDataSet(), lipidGroups[i]);
		}
		
		out.writeDataSets();
		
	}
	
	public void close() {
		out.close();
	}
	
	public void dumpLipidAngle(int i) {
	}

	public void join() {
		try {
			if (runThread != null)
				runThread.join();
		} catch (InterruptedException e) {}

	}
	
	public void setNormal(int axis) {
		switch(axis) {
			case 0:
				normal = new Vector(1,0,0);
				break;
			case 1:
				normal = new Vector(0,1,0);
				break;
			case 2:
				normal = new Vector(0,0,1);
				break;
		}
	}
	
	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

}
