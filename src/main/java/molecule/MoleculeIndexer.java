package molecule;

import box.Box;
import box.MembraneBox;

import io.StdOut;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sorts the molecules of a box by kind (proteins, lipids by residue name, cholesterol, water,
 * cations, anions, others) and the lipids into leaflets. Lipids are the residue names of
 * ResIdentifier.lipids that are not cholesterol.
 */
public class MoleculeIndexer {

	/**
	 * The box last indexed; topologySummary, indexAtomType and assignLeaflets read it.
	 */
	Box b;

	/**
	 * Atom indices of each lipid's reference atom (its first phosphorous atom, else its first
	 * atom), by leaflet: [0] the lipids whose reference atom lies below the mean height (z) of all
	 * reference atoms, [1] those at or above it; for a double-bilayer MembraneBox, [0..3] as its
	 * getLeaflet(z) gives them. Null until a box with coordinates is indexed.
	 */
	public int[][] leaflets;

	ArrayList<Protein> proteins;
	ArrayList<Molecule> lipids;
	/**
	 * Leaflet of lipids.get(i), in the numbering of leaflets; rebuilt on each assignLeaflets.
	 */
	int[] lipidLeaflet;
	/**
	 * Atom index of the reference atom of lipids.get(i); same order and length as lipids.
	 */
	int[] lipidRefAtom;
	/**
	 * Counts by residue name; LinkedHashMap keeps the order of first appearance for getLipidGroups
	 * and the summary.
	 */
	LinkedHashMap<String, Integer> lipidTypes, others;
	int cholesterol, water, cations, anions;

	public MoleculeIndexer() {
	}

	/**
	 * Indexes the topology of the given box straight away.
	 */
	public MoleculeIndexer(Box b) {
		indexTopology(b);
	}

	/**
	 * Splits the items 0..noOfItems-1 into one row of consecutive indices per thread, as
	 * io.Reader's parsing threads expect (each runs from its row's first to last entry). The first
	 * noOfItems % threads rows hold one item more. Always returns threads rows: when there are
	 * fewer items than threads, the rows left without items are {1, 0}, a range that runs zero
	 * times.
	 */
	public static int[][] enableMultithreading(int threads, int noOfItems) {
		int[][] rows = new int[threads][];
		int start = 0;
		for (int t = 0; t < threads; t++) {
			// The first noOfItems % threads rows get one extra item. For example, 10 items on 4
			// threads give sizes 3,3,2,2: {0,1,2}, {3,4,5}, {6,7}, {8,9}.
			int size = noOfItems / threads + (t < noOfItems % threads ? 1 : 0);
			if (size == 0) {
				// Running from 1 to 0 runs zero times, so this thread does nothing.
				rows[t] = new int[] {1, 0};
				continue;
			}
			rows[t] = new int[size];
			for (int i = 0; i < size; i++)
				rows[t][i] = start + i;
			start += size;
		}
		return rows;
	}

	/**
	 * Sorts the molecules of b (built from its atoms when needed) by kind and, when the atoms have
	 * coordinates, the lipids into leaflets.
	 */
	public void indexTopology(Box b) {
		this.b = b;
		proteins = new ArrayList<Protein>();
		lipids = new ArrayList<Molecule>();
		lipidTypes = new LinkedHashMap<String, Integer>();
		others = new LinkedHashMap<String, Integer>();
		// Reset so that indexing another box does not add to the previous counts.
		cholesterol = water = cations = anions = 0;
		Molecule[] molecules = b.getMoleculeArray();
		ArrayList<Integer> refAtoms = new ArrayList<Integer>();
		for (int i = 0; i < molecules.length; i++) {
			Molecule m = molecules[i];
			// A molecule is classed by the residue name of its first atom only.
			String name = m.getAtom(0).getResName();
			// Cholesterol is tested before isLipid, so a cholesterol name never counts as a lipid.
			if (MoleculeIdentifier.isProtein(m))
				proteins.add(new Protein(b, m));
			else if (ResIdentifier.isCholesterol(name))
				cholesterol++;
			else if (ResIdentifier.isLipid(name)) {
				lipids.add(m);
				count(lipidTypes, name);
				refAtoms.add(referenceAtom(m).getIndex());
			}
			else if (ResIdentifier.isWater(name))
				water++;
			else if (ResIdentifier.isCation(name))
				cations++;
			else if (ResIdentifier.isAnion(name))
				anions++;
			else
				count(others, name);
		}
		lipidRefAtom = new int[refAtoms.size()];
		for (int i = 0; i < lipidRefAtom.length; i++)
			lipidRefAtom[i] = refAtoms.get(i);
		// Without coordinates (or with no atoms) leaflets stays as it was and lipidLeaflet is not
		// built.
		if (b.noOfAtoms() > 0 && b.getAtom(0).getR() != null)
			assignLeaflets();
	}

	/**
	 * Prints the counts of each kind of molecule, and each protein's one-letter sequence, through
	 * StdOut when its log is open, else System.out.
	 */
	public void topologySummary() {
		println("Topology summary (" + b.noOfAtoms() + " atoms, " + b.noOfMolecules() + " molecules):");
		println("\tProteins:\t" + proteins.size());
		for (int i = 0; i < proteins.size(); i++) {
			String[] residues = proteins.get(i).getSequence();
			String sequence = "";
			for (int j = 0; j < residues.length; j++)
				sequence += ResIdentifier.getResidueLetter(residues[j]);
			println("\t\tProtein " + (i + 1) + ":\t" + residues.length + " residues\t" + sequence);
		}
		println("\tLipids:\t\t" + noOfLipids());
		for (Map.Entry<String, Integer> e : lipidTypes.entrySet())
			println("\t\t" + e.getKey() + ":\t" + e.getValue());
		println("\tCholesterol:\t" + cholesterol);
		println("\tWater:\t\t" + water);
		println("\tCations:\t" + cations);
		println("\tAnions:\t\t" + anions);
		int noOfOthers = 0;
		for (int n : others.values())
			noOfOthers += n;
		println("\tOther:\t\t" + noOfOthers);
		for (Map.Entry<String, Integer> e : others.entrySet())
			println("\t\t" + e.getKey() + ":\t" + e.getValue());
	}

	public int noOfLipids() {
		return lipids.size();
	}

	/**
	 * @return the residue names of the lipid types found, in order of first appearance
	 */
	public String[] getLipidGroups() {
		return lipidTypes.keySet().toArray(new String[lipidTypes.size()]);
	}

	/**
	 * @return the indices of the atoms of the indexed box with this atom type and residue name
	 */
	public int[] indexAtomType(String atomType, String resName) {
		ArrayList<Integer> found = new ArrayList<Integer>();
		for (int i = 0; i < b.noOfAtoms(); i++)
			if (atomType.equals(b.getAtom(i).getAtomType()) && resName.equals(b.getAtom(i).getResName()))
				found.add(i);
		int[] indices = new int[found.size()];
		for (int i = 0; i < indices.length; i++)
			indices[i] = found.get(i);
		return indices;
	}

	/**
	 * Re-assigns the lipids to leaflets from the current coordinates and groups them as
	 * [lipid type, in getLipidGroups() order][leaflet, as in leaflets][lipid].
	 */
	public Molecule[][][] populateLipidTypesAsMolecules() {
		// Needs coordinates: it reads the z of every reference atom.
		assignLeaflets();
		String[] types = getLipidGroups();
		Molecule[][][] mol = new Molecule[types.length][leaflets.length][];
		for (int t = 0; t < types.length; t++) {
			for (int l = 0; l < leaflets.length; l++) {
				ArrayList<Molecule> group = new ArrayList<Molecule>();
				for (int i = 0; i < lipids.size(); i++)
					if (lipidLeaflet[i] == l && lipids.get(i).getAtom(0).getResName().equals(types[t]))
						group.add(lipids.get(i));
				mol[t][l] = group.toArray(new Molecule[group.size()]);
			}
		}
		return mol;
	}

	/*########################## PRIVATE METHODS ########################################*/
	private void assignLeaflets() {
		double middle = 0;
		for (int i = 0; i < lipidRefAtom.length; i++)
			middle += b.getAtom(lipidRefAtom[i]).getR().get(2) / lipidRefAtom.length;
		lipidLeaflet = new int[lipidRefAtom.length];
		// A double bilayer's MembraneBox gives four leaflets, by its cutoffs
		boolean four = b instanceof MembraneBox && ((MembraneBox) b).isDoubleBilayer();
		int[] filled = new int[four ? 4 : 2];
		for (int i = 0; i < lipidRefAtom.length; i++) {
			double z = b.getAtom(lipidRefAtom[i]).getR().get(2);
			// A lipid exactly at the mean height goes to leaflet 1.
			lipidLeaflet[i] = four ? ((MembraneBox) b).getLeaflet(z) : z >= middle ? 1 : 0;
			// This first pass only counts, so each row can be allocated at its exact size.
			filled[lipidLeaflet[i]]++;
		}
		leaflets = new int[filled.length][];
		for (int l = 0; l < filled.length; l++) {
			leaflets[l] = new int[filled[l]];
			// The counts are reused as write cursors for the second pass.
			filled[l] = 0;
		}
		for (int i = 0; i < lipidRefAtom.length; i++)
			leaflets[lipidLeaflet[i]][filled[lipidLeaflet[i]]++] = lipidRefAtom[i];
	}

	private static Atom referenceAtom(Molecule m) {
		for (int i = 0; i < m.noOfAtoms(); i++)
			if (m.getAtom(i).getAtomType() != null && ResIdentifier.isPhosphorous(m.getAtom(i).getAtomType()))
				return m.getAtom(i);
		return m.getAtom(0);
	}

	private static void count(LinkedHashMap<String, Integer> counts, String name) {
		counts.put(name, counts.getOrDefault(name, 0) + 1);
	}

	private static void println(String s) {
		// StdOut.out is null when its log is not open.
		if (StdOut.out != null)
			StdOut.println(s);
		else
			System.out.println(s);
	}
}
