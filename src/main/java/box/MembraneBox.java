package box;

import arguments.Molecules;

import dorvizo.ForceField;

import io.StdOut;

import java.util.ArrayList;

import lipids.LipidType;

import molecule.Indexer;
import molecule.LeafletDetectionMethod;
import molecule.Lipid;
import molecule.Molecule;

import vector.Vector;

/*
 * MembraneBox
 * Class that extends generic box class and contains the lipids 
 * of a given type.
 */
public class MembraneBox extends Box {
	
	private boolean doubleBilayer = false;
	private double lowerCutoff = 0, middleCutoff = 0, upperCutoff = 0;
	
	private Lipid[] lipids;
	private LipidType[] lipidTypes;
	private int[] lipidTypeCounts;
	private Lipid[][] lipidsByLeaflet; //lipid index by leaflet [0,1,2,3] double bilayer
	private Lipid[][] lipidsByType; //lipid index by type [typeIndex][lipidIndex]
	private Lipid[][][] lipidsByTypeAndLeaflet; //[typeIndex][leafletIndex][lipidIndex]
	@SuppressWarnings("unused")
	private int[] leafletCounts;
	
	/*
	 * Variable deciding how we identify lipids in the lower and upper leaflets
	 * 1 - Simple (leaflets are split by z-axis plane upon middle coordinates)
	 * Okay for systems which are not macroscopically asymmetrical in the z-axis.
	 * Does not handle transbilayer lipids.
	 * 2 - Vector (leaflets are split by the directionality of lipid tails)
	 * This is necessary for asymmetrical bilayers.
	 * 3 - Indexer (leaflets are assigned via user input using groups).
	 * 4 - Smart (not implemented; exits).
	 */
	public static LeafletDetectionMethod LDM = LeafletDetectionMethod.SIMPLE;
	/**
	 * Static, so shared by every MembraneBox. identifyLipids turns it on when verbose is set.
	 */
	public static boolean sortLeafletsByType = false;
	/**
	 * Cutoffs and SIMPLE/VECTOR assignment use axis, but getCompartment and getLeaflet(int) read
	 * coordinate 2 directly.
	 */
	public int axis = 2; //The axis at which we expect the lipids to align to
	
	public MembraneBox() {
		
	}
	
	/**
	 * updateLeafletDistribution reallocates lipidsByLeaflet anyway whenever its length differs.
	 */
	public MembraneBox(boolean doubleBilayer) {
		this.doubleBilayer = doubleBilayer;
		
		if (doubleBilayer)	lipidsByLeaflet = new Lipid[4][];
		else {
			lipidsByLeaflet = new Lipid[2][];
		}
	}
	
	public MembraneBox(Box b, boolean doubleBilayer) {
		super(b);
		this.doubleBilayer = doubleBilayer;
	}

	/*
	 * identifyLipids
	 * This subroutine must come after force field has been identified
	 * This is so we can identify lipids.
	 */
	public void identifyLipids(ForceField ff) {
		//If necessary bring in the molecules from the atom array
		if (molecules == null)
			atomsToMolecules();
		
		lipidTypes = LipidType.identifyLipidTypes(this, ff);
		lipidTypeCounts = new int[lipidTypes.length];
		lipidsByType = new Lipid[lipidTypes.length][];
		// This must come before the allocation below. lipidsByTypeAndLeaflet exists only if the
		// flag is on at this point, and updateLeafletDistribution uses it whenever the flag is
		// set.
		if (Molecules.verbose)
			sortLeafletsByType = true;
		if (sortLeafletsByType)
			lipidsByTypeAndLeaflet = new Lipid[lipidTypes.length][noOfLeaflets()][];

		ArrayList<Lipid> lipidsAL = new ArrayList<Lipid>();
		@SuppressWarnings("unchecked")
		ArrayList<Lipid>[] typesAL = new ArrayList[lipidTypes.length];
		for (int i=0; i<lipidTypes.length; i++)
			typesAL[i] = new ArrayList<Lipid>();
		
		//Run through all molecules
		int index = 0;
		for (int i=0; i<noOfMolecules(); i++) {
			//Determine whether or not the current molecule is a lipid type
			//by looking at current molecule's resname
			for (int j=0; j<lipidTypes.length; j++) {
				// Only the first atom's residue name is checked, and the type name is a regular
				// expression that must match it whole. A molecule that matches several types
				// becomes one Lipid per match, each with its own index.
				if (this.getMolecule(i).getAtom(0).getResName().matches(
										lipidTypes[j].getName())) {
					//Initialize new lipid with:
					//	molecule,lipid type, membrane box
					Lipid newLipid = new Lipid(this.getMolecule(i), 
							lipidTypes[j], this, index++);
					lipidsAL.add(newLipid);
					typesAL[j].add(newLipid);
					lipidTypeCounts[j]++;
				}
			}//END for j: one iteration per lipid type
		}//END for i: molecule loop
		lipids = lipidsAL.toArray(new Lipid[lipidsAL.size()]);
		for (int i=0; i<lipidTypes.length; i++)
			lipidsByType[i] = typesAL[i].toArray(new Lipid[typesAL[i].size()]);
		
		//Print out number of lipids per lipid type
		StdOut.println("We identified and loaded the following lipid types:");
		for (int i=0; i<lipidTypes.length; i++) {
			StdOut.println("\t"+lipidTypes[i].getName() +"\t" + 
					lipidTypeCounts[i] + " lipids");
		}
		StdOut.println("\tTotal:\t" + noOfLipids());
		
		//For vector LDM, we must index headgroup and tail reference atoms
		//for updateLeafletDistribution to work
		if (LDM == LeafletDetectionMethod.VECTOR)	{
			Lipid.indexHeadgroupReferenceAtoms(this);
			Lipid.indexTailReferenceAtoms(this);
		}
		
		// This is the initial assignment, and its flip-flop result is discarded.
		updateLeafletDistribution();
	}
	
	/*
	 * updateLeafletDistribution
	 * Calls the specified method of identifying the upper and lower leaflets
	 * In the case of a double bilayer, lipids are separated into four groups.
	 * Leaflets are numbered by compartment (vertically) and then bilayer.
	 * Returns true if any lipid changed leaflet.
	 */
	@SuppressWarnings("unchecked")
	public boolean updateLeafletDistribution() {
		boolean flipflop = false;
		
		//Determine number of leaflets in the system
		ArrayList<Lipid>[] leaflets;
		if (doubleBilayer)	leaflets = new ArrayList[4];
		else leaflets = new ArrayList[2];
		//Initialize each leaflet with some capacity
		for (int i=0; i<leaflets.length; i++)
			leaflets[i] = new ArrayList<Lipid>(lipids.length/leaflets.length+25);
		
		if (LDM == LeafletDetectionMethod.SIMPLE) {
			
			// Called directly, so the cutoffs are always recomputed here, unlike in the cached
			// getters.
			getCutoffs();
			
			if (doubleBilayer) {
				for (int i=0; i<this.noOfLipids(); i++) {
					double z = lipids[i].getGeocenter(axis);
					int l = -1;
					
					// Example: heights 1,3,7,9 give cutoffs 2, 5 and 8, and leaflets 0, 1, 2 and
					// 3. A height exactly on a cutoff goes to the higher leaflet.
					if (z < lowerCutoff)	l = 0;
					else if (z >= lowerCutoff && z < middleCutoff)	l = 1;
					else if (z >= middleCutoff && z < upperCutoff)	l = 2;
					else if (z >= upperCutoff)	l = 3;
					
					leaflets[l].add(lipids[i]);
					if (lipids[i].getLeaflet() != l) {
						flipflop = true;
						lipids[i].setLeaflet(l);
					}
				}
			}
			else {
				for (int i=0; i<this.noOfLipids(); i++) {
					int l = -1;
					
					if (lipids[i].getGeocenter(axis) < middleCutoff)	l = 0;
					else	l = 1;
					
					leaflets[l].add(lipids[i]);
					if (lipids[i].getLeaflet() != l) {
						flipflop = true;
						lipids[i].setLeaflet(l);
					}
				}
			}
		}
		else if (LDM == LeafletDetectionMethod.VECTOR) {
			//We need to distinguish groups based on direction of lipid
			//membranes for asymmetric membranes
			//We use this heuristic for double bilayer systems:
			//	zPos < middleCutoff -> layer 1 or 2
			//	otherwise           -> layer 3 or 4
			if (doubleBilayer)
				getCutoffs();
			// getSeparation returns a minus b, so v points from the tail reference atom to the
			// headgroup reference atom.
			for (int i=0; i<this.noOfLipids(); i++) {
				//Directionality via the vector from a tail reference atom
				//to the headgroup reference atom, projected onto the axis
				Vector v = this.getSeparation(
					lipids[i].getHeadgroupReferenceAtoms()[0], 
					lipids[i].getTailReferenceAtoms(0)[1]);
				
				//Determine if second tail is present (i.e. a double-tail lipid)
				//if there is a second tail we will want to increase resolution
				if (lipids[i].getType().noOfTails() == 2)
					v.add(getSeparation(
							lipids[i].getHeadgroupReferenceAtoms()[0], 
							lipids[i].getTailReferenceAtoms(1)[1]));

				// At 90 degrees or more the head points toward the negative axis, which is the
				// lower leaflet of its bilayer. Exactly 90 counts as lower.
				double angle = Vector.angleToAxis(v, axis);
				
				//We use 90 as the heuristic
				int l;
				
				if (doubleBilayer) {
					if (lipids[i].getGeocenter(axis) < middleCutoff) {
						if (angle >= 90.0)	l = 0;
						else	l = 1;
					}
					else {
						if (angle >= 90.0)	l = 2;
						else	l = 3;
					}
				}
				else {
					if (angle >= 90.0)	l = 0;
					else	l = 1;
				}

				leaflets[l].add(lipids[i]);
				if (lipids[i].getLeaflet() != l) {
					flipflop = true;
					lipids[i].setLeaflet(l);
				}
			}
		}
		else if (LDM == LeafletDetectionMethod.INDEXER) {
			//We will use the index created by the Indexer object to 
			//create an ArrayList<Lipid> based on the order of index file
			//of Atom[] in the system.
			
			Indexer indexer = Molecules.indexer;
			
			int atomIndex;
			
			// This branch never sets flipflop. Lipids in no leaflet group keep their previous
			// leaflet and are left out of lipidsByLeaflet.
			for (int index=0; index<indexer.noOfGroups(); index++) {
				//Run through the leaflet groups
				if (indexer.isLeafletGroup(index)) {
					//This is a leaflet group
					int l = indexer.getLeafletFromGroup(index);
					
					// j is not reset between entries of a group, so entries must follow the order
					// of lipids[]. The first atom of a lipid is looked for first, then its last
					// atom.
					boolean searchForNext = true;
					int j=0;
					
					for (int i=0; i<indexer.size(index); i++) {
						//Grab the atom index of the current entry in leaflet index
						atomIndex = indexer.getInt(index, i)-1;
						
						while (j < this.noOfLipids()) {
							//Try to find the corresponding lipid via atomindex
							if (searchForNext && 
									lipids[j].getAtom(0).getIndex()
															== atomIndex) {
							//We're searching explicitly for this atomindex:
								leaflets[l].add(lipids[j]);
								lipids[j].setLeaflet(l);
								
								searchForNext = false;
								// This cancels the j++ after the while loop, so the next entry is
								// checked against the same lipid.
								j--;
								//j will immediately be incremented in this state
								break;
									
							}
							else if (!searchForNext && 
									lipids[j]
									       .getAtom(lipids[j]
									                       .noOfAtoms()-1)
									                                       .getIndex()
									       	== atomIndex) {
								//Reached the last atom of this lipid
								if (leaflets[l].get(leaflets[l].size()-1) != lipids[j]) {
									leaflets[l].add(lipids[j]);
									lipids[j].setLeaflet(l);
								}
								
								searchForNext = true;
								break;
									
							}
							else {
								//Keep scrolling; while inside a lipid, make sure
								//it has been added to the leaflet
								if (!searchForNext && 
										leaflets[l].get(
												leaflets[l].size()-1)
											!= lipids[j])	{
									leaflets[l].add(lipids[j]);
									lipids[j].setLeaflet(l);
								}

								j++;
							}
						}//END while
						j++;
					}//END for i: iterates through index groups
							
				}//END if isLeafletGroup
				
			}//END for index: iterates through each group
			
		}//END if LDM==INDEXER
		else if (LDM == LeafletDetectionMethod.SMART) {
			
			StdOut.println("Leaflet Detection Method: Smart has not been " +
					"written yet. \nExiting...");
			System.exit(1);
			
		}//END if LDM==SMART
		
		// Resized when doubleBilayer changed since the arrays were made.
		if (lipidsByLeaflet == null || lipidsByLeaflet.length != leaflets.length)
			lipidsByLeaflet = new Lipid[leaflets.length][];
		
		for (int i=0; i<leaflets.length; i++) {
			lipidsByLeaflet[i] = leaflets[i].toArray(
							new Lipid[leaflets[i].size()]);
		}
		
		//If flag is set, sort lipids into their proper groups
		if (sortLeafletsByType) {
			// The leaflets lists are reused as scratch space, since their contents were already
			// copied. Every lipid's getLeaflet() must be a valid leaflet index.
			for (int i=0; i<lipidTypes.length; i++) {
				for (int l=0; l<leaflets.length; l++)
					leaflets[l].clear(); //clear up leaflets
					
				for (int j=0; j<lipidsByType[i].length; j++)
					leaflets[lipidsByType[i][j].getLeaflet()].add(lipidsByType[i][j]);
				
				for (int l=0; l<leaflets.length; l++)
					lipidsByTypeAndLeaflet[i][l] = leaflets[l].toArray(
											new Lipid[leaflets[l].size()]);
			}
		}
		
		return flipflop;
	}
	
	public void printLeafletDistrubution() {
		StdOut.println("Leaflet distribution: ");
		for (int i=0; i<lipidsByLeaflet.length; i++) {
			StdOut.println("\tLeaflet " + (i+1) + ":\t\t" + 
					noOfLipidsInLeaflet(i) + " lipids");
			//The counts per type exist only when leaflets are sorted by type
			for (int j=0; lipidsByTypeAndLeaflet != null && j<lipidsByType.length; j++) {
				StdOut.println("\t"+lipidTypes[j].getName() +"\t" + 
						lipidsByTypeAndLeaflet[j][i].length + " lipids");
			}
		}
	}
	
	public int noOfLipids() {
		return lipids.length;
	}
	
	public int noOfLeaflets() {
		if (doubleBilayer)	return 4;
		return 2;
	}
	
	/*
	 * getLipidRatios returns a double[] with ratios for 
	 * each of the lipids, which are determined by dividing 
	 * each lipid type count by the count of the least prevalent type
	 */
	public double[] getLipidRatios() {
		// Example: counts 40, 10 and 20 give 4, 1 and 2. On a tie the first smallest type wins. A
		// zero count makes the other ratios infinite and its own NaN.
		double[] ratios = new double[lipidTypes.length];
		
		int smallest = Integer.MAX_VALUE;
		int smallestIndex = -1;
		for (int i=0; i<lipidTypes.length; i++) {
			ratios[i] = lipidTypeCounts[i];
			if (ratios[i] < smallest) {
				smallest = lipidTypeCounts[i];
				smallestIndex = i;
			}
		}
		
		for (int i=0; i<lipidTypes.length; i++) {
			ratios[i] = (ratios[i] / ratios[smallestIndex]);
		}

		return ratios;
	}
	
	public int getCompartment(double z) {
		// Returns 1 outside the bilayers and 0 between them. A single bilayer always gives 0.
		if (doubleBilayer) {
				
			//Determine if location is in middle or out at bulk
			//solvent
			if (z < getLowerCutoff())	//below 1st cutoff: outer compartment
				return 1;
			else if (z >= getLowerCutoff() && z < getMiddleCutoff()) //between 1st&2nd
				return 0; //inside system
			else if (z >= getMiddleCutoff() && z < getUpperCutoff()) //between 2nd&3rd
				return 0; //inside system
			else if (z >= getUpperCutoff()) //above 3rd cutoff: outer compartment
				return 1;
		}
		
		return 0;
	}
	
	public int getCompartment(Molecule m) {
		// Only the first atom's coordinate 2 decides.
		return getCompartment(m.getAtom(0).getR().get(2));
	}
	
	public int getLeaflet(double z) {
		if (doubleBilayer) {
			// These are the same boundaries as SIMPLE detection. The method reaches -1 only for a
			// NaN z, where every comparison fails.
			if (z < getLowerCutoff())		return 0;
			else if (z >= getLowerCutoff() && 
					z < getMiddleCutoff())	return 1;
			else if (z >= getMiddleCutoff() && 
					z < getUpperCutoff())	return 2;			
			else if (z >= getUpperCutoff())	return 3;
			else 
			System.out.println("\nWarning: Something went wrong with identifying " +
					"the compartment an atom sits in.  " +
					"Did you remember forget to set the box as a double bilayer?");
		}
		else {
			if (z < getMiddleCutoff())		return 0;
			else	return 1;
		}
		
		return -1; //Something went wrong
	}
	
	public int getLeaflet(int atomIndex) {
		double z = this.getAtom(atomIndex).getR().get(2);

		return this.getLeaflet(z);
	}
	
	public int getOtherLeaflet(int l) {
		// Pairs 0 with 1 and 2 with 3. Any other value maps to 2.
		if (l == 0)	return 1;
		else if (l == 1)	return 0;
		else if (l == 2)	return 3;
		else return 2;
	}
	
	/**
	 * For a single bilayer only middleCutoff is set, to the mean geocenter. For a double bilayer,
	 * lower and upper are the means of the heights below and above it. With no lipids, or all
	 * heights equal, a count is zero and the result is NaN.
	 */
	public void getCutoffs() {
		if (!doubleBilayer) {
			//center of geometry calculation
			middleCutoff = 0;
			for (int i=0; i<noOfLipids(); i++)
				middleCutoff += lipids[i].getGeocenter(axis);
			
			middleCutoff /= (double) noOfLipids();
			
			//upper and lower not used
		}
		else {
			lowerCutoff = 0;
			middleCutoff = 0;
			upperCutoff = 0;
			
			int lowerCount = 0, upperCount = 0;
			
			double[] heights = new double[noOfLipids()];
			for (int i=0; i<noOfLipids(); i++) {
				heights[i] = lipids[i].getGeocenter(axis);
				middleCutoff += heights[i];
			}
			middleCutoff /= (double) noOfLipids();
			
			//Classify lipids into lower and upper halves via 
			//center of geometry calculation
			for (int i=0; i<noOfLipids(); i++) {
				if (heights[i] < middleCutoff) {
					lowerCutoff += heights[i];
					lowerCount++;
				} else {
					upperCutoff += heights[i];
					upperCount++;
				}
			}
			lowerCutoff /= (double) lowerCount;
			upperCutoff /= (double) upperCount;
			
		}
	}
	
	public double getLowerCutoff() {
		// A cutoff of exactly 0 is treated as not yet computed, so it is recomputed on every call.
		// This also happens whenever time differs from previousTime.
		if (lowerCutoff == 0 || time != previousTime)
			getCutoffs();
		
		return lowerCutoff;
	}

	public double getMiddleCutoff() {
		if (middleCutoff == 0 || time != previousTime)
			getCutoffs();
		
		return middleCutoff;
	}

	public double getUpperCutoff() {
		if (upperCutoff == 0 || time != previousTime)
			getCutoffs();
		
		return upperCutoff;
	}

	public void setDoubleBilayer(boolean doubleBilayer) {
		this.doubleBilayer = doubleBilayer;
	}
	
	public boolean isDoubleBilayer() {
		return doubleBilayer;
	}
	
	public int noOfLipidsInLeaflet(int leafletIndex) {
		return lipidsByLeaflet[leafletIndex].length;
	}

	public Lipid getLipid(int index) {
		return lipids[index];
	}
	
	public Lipid getLipidByLeaflet(int l, int index) {
		return lipidsByLeaflet[l][index];
	}

	public LipidType[] getLipidTypes() {
		return lipidTypes;
	}
	
	public int noOfLipidTypes() {
		return lipidTypes.length;
	}

	public int[] getLipidTypeCounts() {
		return lipidTypeCounts;
	}

	public Lipid[] getLipids() {
		return lipids;
	}

	public Lipid[][] getLipidsByLeaflet() {
		return lipidsByLeaflet;
	}
	
	public Lipid[][] getLipidsByType() {
		return lipidsByType;
	}
	
	public Lipid[][][] getLipidsByTypeAndLeaflet() {
		return lipidsByTypeAndLeaflet;
	}

	public int getAxis() {
		return axis;
	}
	
}// END MembraneBox
