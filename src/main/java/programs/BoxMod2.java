package programs;

import arguments.ArgumentsScanner;

import box.Box;

import io.MDWriter;
import io.StdOut;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import molecule.Atom;
import molecule.Molecule;

import vector.Vector;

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

	// Molecules of mb replaced by new ones
	boolean[] removed;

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

	/**
	 * Reads -f as a membrane system (the compartments come from the lipids' cutoffs), changes the
	 * ions, prints the new molecule counts and writes the new box to -o (a file, or output.gro in
	 * the -o directory, by default the working directory).
	 */
	public BoxMod2(String[] args) throws IOException {
		membraneSystem = true;
		scanArguments(args);
		setup();
		modifyIons();
		topologyIons();
		output = new File(outputPath);
		if (output.isDirectory())
			output = new File(output, "output.gro");
		MDWriter.writeTrajectory(newBox, output.getPath());
		StdOut.println("Output file: " + output.getAbsolutePath());
		terminate();
	}

	/**
	 * Sets the ion totals and changes the ions to reach them. With -conc, the ion pairs give conc
	 * mol/L for the water present (water being 55.5 mol/L), else the pairs present are kept; with
	 * -conc or -charge, counter-ions neutralise charge (the charge of the system without its ions).
	 * -np and -nn change the present counts by their values instead. In a double bilayer
	 * checkImbalance fixes the parity, and computeIonChangesDB also splits the cations by the
	 * imbalance. The new box holds the other molecules in their order, then the water, the cations
	 * and the anions.
	 */
	public void modifyIons() {
		int waters = water1.size() + water2.size() + (doubleBilayer ? water3.size() + water4.size() : 0);
		int presentAnions = doubleBilayer ? innerAnions + outerAnions : lowerAnions + upperAnions;
		int presentCations = doubleBilayer ? innerCations + outerCations : lowerCations + upperCations;
		int q = charge == null ? 0 : charge;
		anions = presentAnions;
		cations = presentCations;
		if (concSpecified || charge != null) {
			int pairs = concSpecified ? (int) Math.round(conc * waters / 55.5) : Math.min(anions, cations);
			anions = pairs + Math.max(q, 0);
			cations = pairs + Math.max(-q, 0);
		}
		if (manualAnions)
			anions = presentAnions + endAnions;
		if (manualCations)
			cations = presentCations + endCations;
		if (doubleBilayer)
			checkImbalance();
		endAnions = anions - presentAnions;
		endCations = cations - presentCations;
		netCharge = cations - anions + q;

		if (doubleBilayer)
			computeIonChangesDB();
		else
			computeIonChanges();

		ArrayList<Atom> others = new ArrayList<Atom>(), water = new ArrayList<Atom>(),
				cationAtoms = new ArrayList<Atom>(), anionAtoms = new ArrayList<Atom>();
		for (int i = 0; i < mb.noOfMolecules(); i++) {
			if (removed[i])
				continue;
			String resName = mb.getMolecule(i).getAtom(0).getResName();
			ArrayList<Atom> list = resName.equals(waterResName) ? water : resName.equals(cationResName)
					? cationAtoms : resName.equals(anionResName) ? anionAtoms : others;
			list.addAll(Arrays.asList(mb.getMolecule(i).getAtoms()));
		}
		water.addAll(newWater);
		cationAtoms.addAll(newCations);
		anionAtoms.addAll(newAnions);
		others.addAll(water);
		others.addAll(cationAtoms);
		others.addAll(anionAtoms);
		newAtoms = others.toArray(new Atom[others.size()]);
		newBox = new Box(newAtoms, mb.getDimensions(), mb.getTime());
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
		ArrayList<Integer>[] lists = byCompartment(waterResName);
		water1 = lists[0];
		water2 = lists[1];
	}

	public void scanWaterDB() {
		ArrayList<Integer>[] lists = byCompartment(waterResName);
		water1 = lists[0];
		water2 = lists[1];
		water3 = lists[2];
		water4 = lists[3];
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
		replaceWater(lower, anionAtomType, anionResName, newAnions, water1);
		replaceWater(upper, anionAtomType, anionResName, newAnions, water2);
	}

	public void addAnionsDB(int inner, int outer) {
		replaceWater(inner, anionAtomType, anionResName, newAnions, water2, water3);
		replaceWater(outer, anionAtomType, anionResName, newAnions, water1, water4);
	}

	public void addCations(int lower, int upper) {
		replaceWater(lower, cationAtomType, cationResName, newCations, water1);
		replaceWater(upper, cationAtomType, cationResName, newCations, water2);
	}

	public void addCationsDB(int inner, int outer) {
		replaceWater(inner, cationAtomType, cationResName, newCations, water2, water3);
		replaceWater(outer, cationAtomType, cationResName, newCations, water1, water4);
	}

	public void scanAnions() {
		ArrayList<Integer>[] lists = byCompartment(anionResName);
		anions1 = lists[0];
		anions2 = lists[1];
		lowerAnions = anions1.size();
		upperAnions = anions2.size();
	}

	public void scanAnionsDB() {
		ArrayList<Integer>[] lists = byCompartment(anionResName);
		anions1 = lists[0];
		anions2 = lists[1];
		anions3 = lists[2];
		anions4 = lists[3];
		innerAnions = anions2.size() + anions3.size();
		outerAnions = anions1.size() + anions4.size();
	}

	public void removeAnions(int lower, int upper) {
		replaceIons(-lower, anions1);
		replaceIons(-upper, anions2);
	}

	public void removeAnionsDB(int inner, int outer) {
		replaceIons(-inner, anions2, anions3);
		replaceIons(-outer, anions1, anions4);
	}

	public void scanCations() {
		ArrayList<Integer>[] lists = byCompartment(cationResName);
		cations1 = lists[0];
		cations2 = lists[1];
		lowerCations = cations1.size();
		upperCations = cations2.size();
	}

	public void scanCationsDB() {
		ArrayList<Integer>[] lists = byCompartment(cationResName);
		cations1 = lists[0];
		cations2 = lists[1];
		cations3 = lists[2];
		cations4 = lists[3];
		innerCations = cations2.size() + cations3.size();
		outerCations = cations1.size() + cations4.size();
	}

	public void removeCations(int lower, int upper) {
		replaceIons(-lower, cations1);
		replaceIons(-upper, cations2);
	}

	public void removeCationsDB(int inner, int outer) {
		replaceIons(-inner, cations2, cations3);
		replaceIons(-outer, cations1, cations4);
	}

	/**
	 * The molecules named resName by compartment, from the z of their centre: below the lower
	 * cutoff, up to the middle one, up to the upper one, above it; in a single bilayer below and
	 * above the middle cutoff (the last two lists stay empty).
	 */
	@SuppressWarnings("unchecked")
	ArrayList<Integer>[] byCompartment(String resName) {
		ArrayList<Integer>[] lists = new ArrayList[4];
		for (int i = 0; i < lists.length; i++)
			lists[i] = new ArrayList<Integer>();
		for (int i = 0; i < mb.noOfMolecules(); i++) {
			Molecule m = mb.getMolecule(i);
			if (!m.getAtom(0).getResName().equals(resName))
				continue;
			double z = m.getGeocenter(2);
			if (!doubleBilayer)
				lists[z < mb.getMiddleCutoff() ? 0 : 1].add(i);
			else
				lists[z < mb.getLowerCutoff() ? 0 : z < mb.getMiddleCutoff() ? 1 : z < mb.getUpperCutoff() ? 2 : 3].add(i);
		}
		return lists;
	}

	/**
	 * Picks n molecules (none when n <= 0) spread evenly over those of the lists not yet removed,
	 * and marks them removed.
	 */
	@SafeVarargs
	final ArrayList<Molecule> pick(int n, ArrayList<Integer>... lists) {
		ArrayList<Integer> free = new ArrayList<Integer>();
		for (ArrayList<Integer> list : lists)
			for (int i : list)
				if (!removed[i])
					free.add(i);
		ArrayList<Molecule> picked = new ArrayList<Molecule>();
		for (int k = 0; k < n; k++) {
			int i = free.get(k * free.size() / n);
			removed[i] = true;
			picked.add(mb.getMolecule(i));
		}
		return picked;
	}

	/**
	 * Replaces n water molecules of the lists by ions at their first atom (the oxygen).
	 */
	@SafeVarargs
	final void replaceWater(int n, String atomType, String resName, ArrayList<Atom> ions, ArrayList<Integer>... water) {
		for (Molecule m : pick(n, water))
			ions.add(newAtom(atomType, resName, m.getAtom(0), m.getAtom(0).getR().clone()));
	}

	/**
	 * Replaces n ions of the lists by water molecules, the oxygen in the ion's place.
	 */
	@SafeVarargs
	final void replaceIons(int n, ArrayList<Integer>... ions) {
		for (Molecule m : pick(n, ions)) {
			Atom oxygen = newAtom(waterOxygenAtomType, waterResName, m.getAtom(0), m.getAtom(0).getR().clone());
			newWater.add(oxygen);
			newWater.addAll(Arrays.asList(generateHydrogen(oxygen)));
		}
	}

	/**
	 * A new atom at r with the residue id and (when it has one) the velocity of the atom it replaces.
	 */
	static Atom newAtom(String atomType, String resName, Atom replaced, Vector r) {
		Atom atom = new Atom();
		atom.setAtomType(atomType);
		atom.setResName(resName);
		atom.setResID(replaced.getResID());
		atom.setR(r);
		if (replaced.getV() != null)
			atom.setV(replaced.getV().clone());
		return atom;
	}

	/**
	 * The two hydrogens of a water molecule whose oxygen is atom: waterBondLength from it, in the
	 * xz plane, waterBondAngle apart and symmetric about +z.
	 */
	public Atom[] generateHydrogen(Atom atom) {
		double a = Math.toRadians(waterBondAngle / 2);
		double x = waterBondLength * Math.sin(a), z = waterBondLength * Math.cos(a);
		return new Atom[] {newAtom(waterHydrogenAtomType1, waterResName, atom, Vector.add(atom.getR(), new Vector(x, 0, z))),
				newAtom(waterHydrogenAtomType2, waterResName, atom, Vector.add(atom.getR(), new Vector(-x, 0, z)))};
	}

	/**
	 * Prints the molecules of the new box as the [ molecules ] section of a topology (a count for
	 * each run of one residue name), the net charge and the ions of each compartment.
	 */
	public void topologyIons() {
		StdOut.println("\nNew molecule counts for the topology:\n[ molecules ]");
		Molecule[] molecules = newBox.getMoleculeArray();
		int count = 0;
		for (int i = 0; i < molecules.length; i++) {
			count++;
			String resName = molecules[i].getAtom(0).getResName();
			if (i == molecules.length - 1 || !molecules[i + 1].getAtom(0).getResName().equals(resName)) {
				StdOut.println(String.format("%-10s%6d", resName, count));
				count = 0;
			}
		}
		StdOut.println("\nNet charge (with -charge " + (charge == null ? 0 : charge) + "): " + netCharge);
		if (doubleBilayer)
			topologyIonsDB();
		else {
			StdOut.println("Lower compartment: " + lowerCations + " cations, " + lowerAnions + " anions");
			StdOut.println("Upper compartment: " + upperCations + " cations, " + upperAnions + " anions");
		}
	}

	public void topologyIonsDB() {
		StdOut.println("Inner compartment: " + innerCations + " cations, " + innerAnions + " anions");
		StdOut.println("Outer compartment: " + outerCations + " cations, " + outerAnions + " anions");
		StdOut.println("Imbalance (outer - inner cations): " + (outerCations - innerCations));
	}

	/**
	 * Takes the water and ion names from the force field and sorts the water and ions by
	 * compartment.
	 */
	@Override
	protected void setup() {
		setupVariables();
		removed = new boolean[mb.noOfMolecules()];
		newWater = new ArrayList<Atom>();
		newAnions = new ArrayList<Atom>();
		newCations = new ArrayList<Atom>();
		if (doubleBilayer) {
			scanWaterDB();
			scanAnionsDB();
			scanCationsDB();
		} else {
			scanWater();
			scanAnions();
			scanCations();
		}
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
