package programs;

import box.Box;

import io.MDWriter_old;
import io.PDBScanner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import molecule.Atom;
import molecule.Molecule;
import molecule.MoleculeIdentifier;
import molecule.ResIdentifier;

import vector.Vector;

/**
 * Command-line tool that loads a structure file, optionally removes ions and a water slice, and
 * writes the result; the constructor performs the whole run.
 */
public class BoxMod {
	Box box;
	Vector dim;
	double waterBondAngle = 104.45;
	double waterBondLength = .9584;
	File input;
	File output;
	boolean removeWaterSlice = false;
	boolean removeIons = false;
	double lengthToRemove = 25;
	double conc = .15; // conc of salt
	int netCharge = 0;
	boolean outputExists = false;
	boolean doubleBilayer = false; //is the membrane a single or double bilayer
	int imbalance = 0;
	
	public BoxMod(String args[]) throws IOException {
		PDBScanner.verbose = true;
		for(int i = 0; i < args.length; ++i) {
			// matches() must match the whole argument, so only exact flags count; value tokens are
			// also checked, so a value spelled like a flag is treated as one.
			if(args[i].matches("-f")) {
				this.input = new File(args[i+1]);
			}
			else if(args[i].matches("-o")) {
				this.outputExists = true;
				this.output = new File(args[i+1]);
			}
			else if(args[i].matches("-slice")) {
				this.removeWaterSlice = true;
				this.lengthToRemove = Double.parseDouble(args[i+1]);
			}
			else if(args[i].matches("-ions")) {
				this.removeIons = true;
			}
			else if(args[i].matches("-conc")) {
				this.conc = Double.parseDouble(args[i+1]);
			}
			else if(args[i].matches("-net")) {
				this.netCharge = Integer.parseInt(args[i+1]);
			}
			else if(args[i].matches("-db")) {
				this.doubleBilayer = true;
			}
			else if(args[i].matches("-imbalance")) {
				this.imbalance = Integer.parseInt(args[i+1]);
			}
		}
		
		// Without -o, output goes beside the input as output.pdb (a PDB file, as written below); -f
		// is required, since input is dereferenced here.
		if(!this.outputExists) {
			this.output = new File(input.getAbsoluteFile().getParentFile(), "output.pdb");
		}
		
		// Dimensions are captured once, before any molecules are removed.
		this.box = PDBScanner.scanAsMolecules(input);
		this.dim = box.getDimensions();
		
		// Ions are removed before the water slice whenever both options are given.
		if(this.removeIons) {
			removeIons(this.conc, this.netCharge);
		}
		
		if(this.removeWaterSlice) {
			removeWaterSlice(this.lengthToRemove);
		}
		
		// OUTPUT
		MDWriter_old.outputToPDB(box, output);
		System.out.println("Output file: "+output.getAbsolutePath());
	}
	
	/**
	 * Keeps the ion pairs that give the concentration (mol/L, water being 55.5 mol/L) for the water
	 * molecules present, plus the counter-ions that neutralise netCharge (the charge of the rest of
	 * the system), and removes the surplus ions. They are taken one at a time from the side holding
	 * more (a tie from the lower side, or the inner compartment of a double bilayer); with
	 * doubleBilayer the cations left outside outnumber those inside by imbalance, as near as the
	 * ions present allow.
	 */
	public void removeIons(double concentration, int netCharge) {
		double[] cutoffs = cutoffs();
		int water = 0;
		@SuppressWarnings("unchecked")
		ArrayList<Integer>[][] ions = new ArrayList[][] {{new ArrayList<Integer>(), new ArrayList<Integer>()},
				{new ArrayList<Integer>(), new ArrayList<Integer>()}}; // [anions, cations][side]
		for (int i = 0; i < box.noOfMolecules(); i++) {
			Molecule m = box.getMolecule(i);
			double z = m.getGeocenter(2);
			// Side 1: above the bilayer, or the outer compartment of a double bilayer.
			int side = doubleBilayer ? (z < cutoffs[0] || z >= cutoffs[2] ? 1 : 0) : (z < cutoffs[1] ? 0 : 1);
			if (ResIdentifier.isWater(m))
				water++;
			else if (ResIdentifier.isAnion(m))
				ions[0][side].add(i);
			else if (ResIdentifier.isCation(m))
				ions[1][side].add(i);
		}
		int pairs = (int) Math.round(concentration * water / 55.5);
		boolean[] removed = new boolean[box.noOfMolecules()];
		System.out.println(water + " water molecules: " + pairs + " ion pairs for " + concentration + " mol/L");
		removeSurplus("anions", ions[0], pairs + Math.max(netCharge, 0), 0, removed);
		removeSurplus("cations", ions[1], pairs + Math.max(-netCharge, 0), doubleBilayer ? imbalance : 0, removed);
		
		ArrayList<Molecule> kept = new ArrayList<Molecule>();
		for (int i = 0; i < box.noOfMolecules(); i++)
			if (!removed[i])
				kept.add(box.getMolecule(i));
		box = new Box(kept.toArray(new Molecule[kept.size()]), dim, box.getTime());
	}
	
	/**
	 * Marks all but keep of the ions of both sides removed, one at a time from side 1 while it
	 * holds more than bias ions above side 0, else from side 0.
	 */
	void removeSurplus(String name, ArrayList<Integer>[] sides, int keep, int bias, boolean[] removed) {
		int n = sides[0].size() + sides[1].size() - keep;
		System.out.println("Removing " + Math.max(n, 0) + " of " + (sides[0].size() + sides[1].size()) + " " + name);
		for (; n > 0; n--) {
			int s = sides[1].size() - sides[0].size() > bias ? 1 : 0;
			if (sides[s].isEmpty())
				s = 1 - s;
			removed[sides[s].remove(sides[s].size() - 1)] = true;
		}
	}
	
	/**
	 * Removes the water molecules whose centre lies within lengthToRemove/2 of the middle of the
	 * water layer, half a box height from the membrane centre (the mean height of the lipids; in a
	 * double bilayer the outer water), and closes the gap: the box height shrinks by
	 * lengthToRemove while the molecules keep their place relative to the membrane centre, other
	 * molecules inside the slab moving to its edge; molecules are then put back in the box by their
	 * centre.
	 */
	public void removeWaterSlice(double lengthToRemove) {
		double centre = cutoffs()[1];
		double edge = dim.get(2) / 2 - lengthToRemove / 2;
		ArrayList<Molecule> kept = new ArrayList<Molecule>();
		for (int i = 0; i < box.noOfMolecules(); i++) {
			Molecule m = box.getMolecule(i);
			double z = m.getGeocenter(2);
			double v = box.getSeparation(z, centre, 2);
			if (Math.abs(v) > edge && ResIdentifier.isWater(m))
				continue;
			m.translate(new Vector(0, 0, centre + Math.max(-edge, Math.min(edge, v)) - z));
			kept.add(m);
		}
		System.out.println("Removing " + (box.noOfMolecules() - kept.size()) + " water molecules in a " + lengthToRemove
				+ " Ang slab half a box from the membrane centre (z = " + centre + " Ang)");
		box = new Box(kept.toArray(new Molecule[kept.size()]), dim, box.getTime());
		dim.set(2, dim.get(2) - lengthToRemove);
		box.fixPBCMolecules();
	}
	
	/**
	 * The mean height of the lipid centres (middle), and the mean heights of those below (lower)
	 * and above (upper) it: the midplanes of the two bilayers of a double bilayer.
	 */
	double[] cutoffs() {
		double[] sum = new double[3];
		int[] n = new int[3];
		ArrayList<Double> heights = new ArrayList<Double>();
		for (int i = 0; i < box.noOfMolecules(); i++)
			if (MoleculeIdentifier.isLipid(box.getMolecule(i)))
				heights.add(box.getMolecule(i).getGeocenter(2));
		for (double z : heights) {
			sum[1] += z;
			n[1]++;
		}
		for (double z : heights) {
			int s = z < sum[1] / n[1] ? 0 : 2;
			sum[s] += z;
			n[s]++;
		}
		return new double[] {sum[0] / n[0], sum[1] / n[1], sum[2] / n[2]};
	}
	
	public static void main(String args[]) throws IOException {
		new BoxMod(args);
	}
	
	public Atom[] generateHydrogen(Atom atom) {
		throw new Error("Unresolved compilation problems: \n\tThe constructor Atom(String, String, String, int, double, double, double) is undefined\n\tThe constructor Atom(String, String, String, int, double, double, double) is undefined\n");
	}
	
}
