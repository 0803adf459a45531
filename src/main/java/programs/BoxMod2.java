package programs;

import arguments.ArgumentsScanner;

import box.Box;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import molecule.Atom;

public class BoxMod2 extends ArgumentsScanner {

	// New box
	Box newBox;

	int netCharge;
	// Overall charge
	Integer charge;
	// Anion counts in the inner and outer compartments
	int innerAnions;
	int outerAnions;
	// Anion counts in the lower and upper compartments
	int lowerAnions;
	int upperAnions;
	// Cation counts in the inner and outer compartments
	int innerCations;
	int outerCations;
	// Cation counts in the lower and upper compartments
	int lowerCations;
	int upperCations;

	/**
	 * Signed number of anions to add (positive) or remove (negative). It is counted down to 0 by
	 * the compute methods.
	 */
	int endAnions;
	/**
	 * Signed number of cations to add (positive) or remove (negative). It is counted down to 0 by
	 * the compute methods.
	 */
	int endCations;

	double conc;

	// Number of anions and cations
	int anions;
	int cations;

	// Ion imbalance between two sides of the bilayer.
	int imbalance;

	int np;
	int nn;

	Atom[] a;
	Atom[] newAtoms;

	// Water information
	double waterBondAngle;
	double waterBondLength;
	String waterOxygenAtomType;
	String waterHydrogenAtomType1;
	String waterHydrogenAtomType2;
	String waterResName;

	// Anion information
	String anionAtomType;
	String anionResName;

	// Cation information
	String cationAtomType;
	String cationResName;

	// List of new water molecules
	ArrayList<Atom> newWater;
	// List of new anions
	ArrayList<Atom> newAnions;
	// List of new cations
	ArrayList<Atom> newCations;

	ArrayList<Integer> anions1;
	ArrayList<Integer> anions2;
	ArrayList<Integer> anions3;
	ArrayList<Integer> anions4;

	ArrayList<Integer> cations1;
	ArrayList<Integer> cations2;
	ArrayList<Integer> cations3;
	ArrayList<Integer> cations4;

	ArrayList<Integer> water1;
	ArrayList<Integer> water2;
	ArrayList<Integer> water3;
	ArrayList<Integer> water4;

	File output;

	boolean outputUpdated;

	boolean manualAnions;
	boolean manualCations;
	boolean concSpecified;

	/**
	 * Use the force field information to set up variables
	 */
	public void setupVariables() {
		// Copies the force field's water and ion settings into fields, so later steps read these
		// fields rather than ff.
		waterBondAngle = ff.waterBondAngle;
		waterBondLength = ff.waterBondLength;
		waterOxygenAtomType = ff.waterOxygenAtomType;
		waterHydrogenAtomType1 = ff.waterHydrogenAtomType1;
		waterHydrogenAtomType2 = ff.waterHydrogenAtomType2;
		waterResName = ff.waterResName;

		anionAtomType = ff.anionAtomType;
		anionResName = ff.anionResName;

		cationAtomType = ff.cationAtomType;
		cationResName = ff.cationResName;
	}

	/**
	 * Process the program specific arguments
	 */
	@Override
	public int localArgs(String[] args, int i) {
		// Each option that takes a value reads it with args[++i]. The returned i is the index of
		// the last argument consumed. A missing value throws ArrayIndexOutOfBoundsException, and a
		// non-numeric value throws NumberFormatException.
		if (args[i].matches("-conc")) {
			conc = Double.parseDouble(args[++i]);
			concSpecified = true;
		} else if (args[i].matches("-charge")) {
			charge = Integer.parseInt(args[++i]);
		} else if (args[i].matches("-imbalance")) {
			imbalance = Integer.parseInt(args[++i]);
			doubleBilayer = true;
		} else if (args[i].matches("-np")) {
			// -np and -nn set the requested change in cation and anion counts. A negative value
			// means ions are removed.
			endCations = Integer.parseInt(args[++i]);
			manualCations = true;
		} else if (args[i].matches("-nn")) {
			endAnions = Integer.parseInt(args[++i]);
			manualAnions = true;
		} else if (args[i].matches("-db")) {
			doubleBilayer = true;
		} else
			unrecognizedArg(args[i]);

		return i;
	}

	/**
	 * Summarize the executions parameters
	 */
	@Override
	public void localSummary() {

		printArg("Concentration:", "-conc", conc);
		printArg("Ion Imbalance:", "-imbalance", imbalance);

		// A null charge means -charge was never given, and it is reported as 0.
		if (charge != null) {
			printArg("Charge:", "-charge", charge);
		} else {
			printArg("Charge:", "-charge", 0);
		}

		printArg("Cations:", "-np", endCations);
		printArg("Anions:", "-nn", endAnions);
		printArg("Double Bilayer:", "-db", doubleBilayer);
	}

	public BoxMod2(String[] ss) throws IOException {
		throw new Error("Unresolved compilation problems: \n\tThe type BoxMod2 must implement the inherited abstract method MoleculesProgram.setup()\n\tindex cannot be resolved to a variable\n\tindex cannot be resolved to a variable\n\tindex cannot be resolved\n\tindex cannot be resolved\n\tThe constructor Molecule(Box) is undefined\n\tThe method addAtom(Atom) is undefined for the type Molecule\n\tThe method getSequence() is undefined for the type Molecule\n\tindex cannot be resolved\n\tindex cannot be resolved\n\tindex cannot be resolved\n\tindex cannot be resolved\n\tindex cannot be resolved\n\tindex cannot be resolved\n\tindex cannot be resolved\n\tThe method getMiddleCutoff() is undefined for the type Box\n\tThe method getLowerCutoff() is undefined for the type Box\n\tThe method getLowerCutoff() is undefined for the type Box\n\tThe method getMiddleCutoff() is undefined for the type Box\n\tThe method getMiddleCutoff() is undefined for the type Box\n\tThe method getUpperCutoff() is undefined for the type Box\n\tThe method getUpperCutoff() is undefined for the type Box\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe method getMiddleCutoff() is undefined for the type Box\n\tThe method getLowerCutoff() is undefined for the type Box\n\tThe method getLowerCutoff() is undefined for the type Box\n\tThe method getMiddleCutoff() is undefined for the type Box\n\tThe method getMiddleCutoff() is undefined for the type Box\n\tThe method getUpperCutoff() is undefined for the type Box\n\tThe method getUpperCutoff() is undefined for the type Box\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe method getMiddleCutoff() is undefined for the type Box\n\tThe method getLowerCutoff() is undefined for the type Box\n\tThe method getLowerCutoff() is undefined for the type Box\n\tThe method getMiddleCutoff() is undefined for the type Box\n\tThe method getMiddleCutoff() is undefined for the type Box\n\tThe method getUpperCutoff() is undefined for the type Box\n\tThe method getUpperCutoff() is undefined for the type Box\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, int, double, double, double) is undefined\n\tThe constructor Atom(String, String, String, int, double, double, double) is undefined\n\tThe constructor Molecule(Box) is undefined\n\tThe method addAtom(Atom) is undefined for the type Molecule\n\tThe method getCOM() is undefined for the type Molecule\n\tThe method getMiddleCutoff() is undefined for the type Box\n\tThe method size() is undefined for the type Molecule\n\tThe method size() is undefined for the type Molecule\n\tThe method getLowerCutoff() is undefined for the type Box\n\tThe method getUpperCutoff() is undefined for the type Box\n\tThe method getLowerCutoff() is undefined for the type Box\n\tThe method getUpperCutoff() is undefined for the type Box\n\tThe method getMiddleCutoff() is undefined for the type Box\n\tThe method getMiddleCutoff() is undefined for the type Box\n");
	}

	public void modifyIons() {
		throw new Error("Unresolved compilation problems: \n\tindex cannot be resolved\n\tindex cannot be resolved\n\tThe constructor Molecule(Box) is undefined\n\tThe method addAtom(Atom) is undefined for the type Molecule\n\tThe method getSequence() is undefined for the type Molecule\n\tindex cannot be resolved\n\tindex cannot be resolved\n\tindex cannot be resolved\n\tindex cannot be resolved\n\tindex cannot be resolved\n\tindex cannot be resolved\n\tindex cannot be resolved\n");
	}

	/**
	 * Algorithm to determine whether an additional anion should be added if the imbalance between the two sides is an
	 * odd number. If the current number of cations is even and the imbalance is odd, increment the number of anions and
	 * cations. If the current number of cations is odd and the imbalance is even, increament the number of anions and
	 * cations.
	 */
	public void checkImbalance() {

		// Cations are made to have the same parity as imbalance, so an odd imbalance needs an odd
		// cation total. One anion is added with each extra cation to keep the net charge
		// unchanged. Example: cations 10 and imbalance 3 become 11 cations and 11 anions. Java's %
		// gives -1 for negative odd values, so the != 0 and == 0 tests still hold for negative
		// imbalances.
		if (cations % 2 == 0) {
			if (imbalance % 2 != 0) {
				anions += 1;
				cations += 1;
			}
		} else {
			if (imbalance % 2 == 0) {
				anions += 1;
				cations += 1;
			}
		}
	}

	public void scanWater() {
		throw new Error("Unresolved compilation problem: \n\tThe method getMiddleCutoff() is undefined for the type Box\n");
	}

	public void scanWaterDB() {
		throw new Error("Unresolved compilation problems: \n\tThe method getLowerCutoff() is undefined for the type Box\n\tThe method getLowerCutoff() is undefined for the type Box\n\tThe method getMiddleCutoff() is undefined for the type Box\n\tThe method getMiddleCutoff() is undefined for the type Box\n\tThe method getUpperCutoff() is undefined for the type Box\n\tThe method getUpperCutoff() is undefined for the type Box\n");
	}

	/**
	 * Calculate how many ions to add (positive) or remove (negative) in the lower and upper compartments.
	 */
	public void computeIonChanges() {
		int lower = 0;
		int upper = 0;

		// Ions are placed one at a time into whichever compartment holds fewer, so the two counts
		// converge. When adding, a tie goes to upper. Example: lower 3, upper 5 and endAnions 4
		// end at 6 and 6, with lower = +3 and upper = +1.
		if (endAnions > 0) {
			// endAnions is used up to zero here, and lowerAnions and upperAnions become the final
			// counts. Calling this method again changes nothing.
			while (endAnions > 0) {
				if (lowerAnions < upperAnions) {
					lower++;
					lowerAnions++;
					endAnions--;
				} else {
					upper++;
					upperAnions++;
					endAnions--;
				}
			}
		} else if (endAnions < 0) {
			// When removing, the side with more anions loses one, and a tie is taken from lower.
			while (endAnions < 0) {
				if (lowerAnions >= upperAnions) {
					lower--;
					lowerAnions--;
					endAnions++;
				} else {
					upper--;
					upperAnions--;
					endAnions++;
				}
			}
		}

		if (lower >= 0) {
			System.out.println("Adding " + lower + " anions to the lower compartment");
		} else {
			System.out.println("Removing " + Math.abs(lower) + " anions from the lower compartment");
		}
		if (upper >= 0) {
			System.out.println("Adding " + upper + " anions to the upper compartment");
		} else {
			System.out.println("Removing " + Math.abs(upper) + " anions from the upper compartment");
		}
		// Only one of the two loops runs, so lower and upper never have opposite signs. At most
		// one of the add and remove calls below fires, and the other side may be passed as 0.
		if (lower > 0 || upper > 0) {
			addAnions(lower, upper);
		}
		if (lower < 0 || upper < 0) {
			removeAnions(lower, upper);
		}

		// Reset the deltas before the cation pass reuses them.
		lower = 0;
		upper = 0;

		// Same balancing as for anions, using the cation counts and endCations.
		if (endCations > 0) {
			while (endCations > 0) {
				if (lowerCations < upperCations) {
					lower++;
					lowerCations++;
					endCations--;
				} else {
					upper++;
					upperCations++;
					endCations--;
				}
			}
		} else if (endCations < 0) {
			while (endCations < 0) {
				if (lowerCations >= upperCations) {
					lower--;
					lowerCations--;
					endCations++;
				} else {
					upper--;
					upperCations--;
					endCations++;
				}
			}
		}

		if (lower >= 0) {
			System.out.println("Adding " + lower + " cations to the lower compartment");
		} else if (lower < 0) {
			System.out.println("Removing " + Math.abs(lower) + " cations from the lower compartment");
		}
		if (upper >= 0) {
			System.out.println("Adding " + upper + " cations to the upper compartment");
		} else if (upper < 0) {
			System.out.println("Removing " + Math.abs(upper) + " cations from the upper compartment");
		}
		if (lower > 0 || upper > 0) {
			addCations(lower, upper);
		}
		if (lower < 0 || upper < 0) {
			removeCations(lower, upper);
		}
	}

	/**
	 * Compute whether ions must be added or removed in the inner and outer compartments, then shift cations until the
	 * outer-inner difference matches the imbalance.
	 */

	public void computeIonChangesDB() {
		int inner = 0;
		int outer = 0;

		// Same one-at-a-time balancing as computeIonChanges, with inner taking the place of lower
		// and outer the place of upper. When adding, a tie goes to outer. When removing, a tie is
		// taken from inner.
		if (endAnions > 0) {
			while (endAnions > 0) {
				if (innerAnions < outerAnions) {
					inner++;
					innerAnions++;
					endAnions--;
				} else {
					outer++;
					outerAnions++;
					endAnions--;
				}
			}
		} else if (endAnions < 0) {
			while (endAnions < 0) {
				if (innerAnions >= outerAnions) {
					inner--;
					innerAnions--;
					endAnions++;
				} else {
					outer--;
					outerAnions--;
					endAnions++;
				}
			}
		}

		if (inner >= 0) {
			System.out.println("Adding " + inner + " anions to the inner compartment");
		} else {
			System.out.println("Removing " + Math.abs(inner) + " anions from the inner compartment");
		}
		if (outer >= 0) {
			System.out.println("Adding " + outer + " anions to the outer compartment");
		} else {
			System.out.println("Removing " + Math.abs(outer) + " anions from the outer compartment");
		}

		if (inner > 0 || outer > 0) {
			addAnionsDB(inner, outer);
		}
		if (inner < 0 || outer < 0) {
			removeAnionsDB(inner, outer);
		}

		// Reset the per-compartment deltas so the cation pass does not inherit the anion counts.
		inner = 0;
		outer = 0;

		int dif = 0;

		// First spread the requested cation change evenly. The imbalance loop below then corrects
		// the outer-inner split.
		if (endCations > 0) {
			while (endCations > 0) {
				if (innerCations < outerCations) {
					inner++;
					innerCations++;
					endCations--;
				} else {
					outer++;
					outerCations++;
					endCations--;
				}
			}
		} else if (endCations < 0) {
			// Unlike the anion removal above, a tie or a larger inner count takes the cation from
			// the outer compartment.
			while (endCations < 0) {
				if (innerCations >= outerCations) {
					outer--;
					outerCations--;
					endCations++;
				} else {
					inner--;
					innerCations--;
					endCations++;
				}
			}
		}

		// From here on, inner and outer may have opposite signs, so both the add and the remove
		// calls below can run for cations.
		dif = outerCations - innerCations;

		// Each pass moves one cation between outer and inner, so dif changes by exactly 2 per
		// step. The loop ends only if dif and imbalance are both odd or both even. Example: outer
		// 6, inner 4, imbalance 0 gives one shift to 5 and 5, leaving outer = -1 and inner = +1
		// for this stage.
		while (dif != imbalance) {
			if (dif > imbalance) {
				outer -= 1;
				outerCations -= 1;
				inner += 1;
				innerCations += 1;

				dif = outerCations - innerCations;
			} else {
				outer += 1;
				outerCations += 1;
				inner -= 1;
				innerCations -= 1;

				dif = outerCations - innerCations;
			}
		}

		if (inner >= 0) {
			System.out.println("Adding " + inner + " cations to the inner compartment");
		} else if (inner < 0) {
			System.out.println("Removing " + Math.abs(inner) + " cations from the inner compartment");
		}
		if (outer >= 0) {
			System.out.println("Adding " + outer + " cations to the outer compartment");
		} else if (outer < 0) {
			System.out.println("Removing " + Math.abs(outer) + " cations from the outer compartment");
		}
		if (inner > 0 || outer > 0) {
			addCationsDB(inner, outer);
		}
		if (inner < 0 || outer < 0) {
			removeCationsDB(inner, outer);
		}
	}

	public void addAnions(int lower, int upper) {
		throw new Error("Unresolved compilation problems: \n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n");
	}

	public void addAnionsDB(int inner, int outer) {
		throw new Error("Unresolved compilation problems: \n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n");
	}

	public void addCations(int lower, int upper) {
		throw new Error("Unresolved compilation problems: \n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n");
	}

	public void addCationsDB(int inner, int outer) {
		throw new Error("Unresolved compilation problems: \n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n");
	}

	public void scanAnions() {
		throw new Error("Unresolved compilation problem: \n\tThe method getMiddleCutoff() is undefined for the type Box\n");
	}

	public void scanAnionsDB() {
		throw new Error("Unresolved compilation problems: \n\tThe method getLowerCutoff() is undefined for the type Box\n\tThe method getLowerCutoff() is undefined for the type Box\n\tThe method getMiddleCutoff() is undefined for the type Box\n\tThe method getMiddleCutoff() is undefined for the type Box\n\tThe method getUpperCutoff() is undefined for the type Box\n\tThe method getUpperCutoff() is undefined for the type Box\n");
	}

	public void removeAnions(int lower, int upper) {
		throw new Error("Unresolved compilation problems: \n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n");
	}

	public void removeAnionsDB(int inner, int outer) {
		throw new Error("Unresolved compilation problems: \n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n");
	}

	public void scanCations() {
		throw new Error("Unresolved compilation problem: \n\tThe method getMiddleCutoff() is undefined for the type Box\n");
	}

	public void scanCationsDB() {
		throw new Error("Unresolved compilation problems: \n\tThe method getLowerCutoff() is undefined for the type Box\n\tThe method getLowerCutoff() is undefined for the type Box\n\tThe method getMiddleCutoff() is undefined for the type Box\n\tThe method getMiddleCutoff() is undefined for the type Box\n\tThe method getUpperCutoff() is undefined for the type Box\n\tThe method getUpperCutoff() is undefined for the type Box\n");
	}

	public void removeCations(int lower, int upper) {
		throw new Error("Unresolved compilation problems: \n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n");
	}

	public void removeCationsDB(int inner, int outer) {
		throw new Error("Unresolved compilation problems: \n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n\tThe constructor Atom(String, String, String, String, int, Vector, Vector) is undefined\n");
	}

	public Atom[] generateHydrogen(Atom atom) {
		throw new Error("Unresolved compilation problems: \n\tThe constructor Atom(String, String, String, int, double, double, double) is undefined\n\tThe constructor Atom(String, String, String, int, double, double, double) is undefined\n");
	}

	public void topologyIons() {
		throw new Error("Unresolved compilation problems: \n\tThe constructor Molecule(Box) is undefined\n\tThe method addAtom(Atom) is undefined for the type Molecule\n\tThe method getCOM() is undefined for the type Molecule\n\tThe method getMiddleCutoff() is undefined for the type Box\n\tThe method size() is undefined for the type Molecule\n\tThe method size() is undefined for the type Molecule\n");
	}

	public void topologyIonsDB() {
		throw new Error("Unresolved compilation problems: \n\tThe method getLowerCutoff() is undefined for the type Box\n\tThe method getUpperCutoff() is undefined for the type Box\n\tThe method getLowerCutoff() is undefined for the type Box\n\tThe method getUpperCutoff() is undefined for the type Box\n\tThe method getMiddleCutoff() is undefined for the type Box\n\tThe method getMiddleCutoff() is undefined for the type Box\n");
	}

	@Override
	protected void setup() {
		throw new Error("Unresolved compilation problem: \n\tThe type BoxMod2 must implement the inherited abstract method MoleculesProgram.setup()\n");
	}

	/**
	 * Main method to call constructor.
	 * 
	 * @param args
	 *            Command line arguments
	 */
	public static void main(String[] args) throws IOException {
		// All work starts from the constructor, and its result is not kept.
		new BoxMod2(args);
	}
}
