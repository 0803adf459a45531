package programs;

import arguments.ArgumentsScanner;

import box.Box;

import io.MDWriter;
import io.StdOut;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;

import molecule.Atom;
import molecule.Lipid;
import molecule.Molecule;

import vector.Vector;

/**
 * Cuts a smaller xy patch of a membrane holding -lipids lipids per leaflet.
 */
public class ShrinkMembrane extends ArgumentsScanner {

	int noOfNewLipids;
	
	public int localArgs(String[] flag, int i){
		if (flag[i].matches("-lipids")){
			noOfNewLipids = Integer.parseInt(flag[i+1]);
			i++;
		}
		return i;
	}
	
	public void localSummary() {
		printArg("# of lipids:", "-lipids", noOfNewLipids);
	}

	/**
	 * The patch starts at the box origin and keeps the box's aspect ratio, its area the box's
	 * times the lipids asked for over the mean lipids per leaflet (two leaflets, four in a double
	 * bilayer). Each leaflet keeps the lipids nearest the origin in units of the patch (the
	 * largest of x/patch x and y/patch y of the centre, wrapped into the box), as many as asked;
	 * every other molecule (water, ions, peptides) is kept when its wrapped centre lies in the
	 * patch. Kept molecules are moved by the wrap. Writes output.gro into the -o directory, else
	 * to the file -o names.
	 */
	public ShrinkMembrane(String[] flags) {
		super();
		membraneSystem = true;
		autoDB = true;
		scanArguments(flags);

		final Vector dim = mb.getDimensions();
		double scale = Math.sqrt(noOfNewLipids / ((double) mb.noOfLipids() / mb.noOfLeaflets()));
		final double px = dim.get(0) * scale, py = dim.get(1) * scale;
		HashSet<Atom> lipids = new HashSet<Atom>(), keptLipids = new HashSet<Atom>();
		String keptPerLeaflet = "";
		for (Lipid[] leaflet : mb.getLipidsByLeaflet()) {
			Lipid[] sorted = leaflet.clone();
			Arrays.sort(sorted, Comparator.comparingDouble((Lipid l) -> {
				Vector c = mb.pbc(l.getGeocenter());
				return Math.max(c.get(0) / px, c.get(1) / py);
			}));
			for (int i = 0; i < sorted.length; i++) {
				lipids.add(sorted[i].getAtom(0));
				if (i < noOfNewLipids)
					keptLipids.add(sorted[i].getAtom(0));
			}
			keptPerLeaflet += (keptPerLeaflet.isEmpty() ? "" : "/") + Math.min(noOfNewLipids, sorted.length);
		}

		ArrayList<Molecule> kept = new ArrayList<Molecule>();
		for (Molecule m : mb.getMoleculeArray()) {
			Vector c = m.getGeocenter(), wrapped = mb.pbc(c);
			if (lipids.contains(m.getAtom(0)) ? keptLipids.contains(m.getAtom(0))
					: wrapped.get(0) < px && wrapped.get(1) < py) {
				m.translate(new Vector(wrapped.get(0) - c.get(0), wrapped.get(1) - c.get(1), 0));
				kept.add(m);
			}
		}
		Box newB = new Box(kept.toArray(new Molecule[kept.size()]), new Vector(px, py, dim.get(2)), mb.getTime());

		String out = new File(outputPath).isDirectory() ? new File(outputPath, "output.gro").getPath() : outputPath;
		MDWriter.writeTrajectory(newB, out);
		StdOut.println("Kept " + keptPerLeaflet + " lipids per leaflet (" + mb.noOfLeaflets() + " leaflets"
				+ (mb.isDoubleBilayer() ? ", double bilayer" : "") + ") and " + (kept.size() - keptLipids.size())
				+ " other molecules in a " + String.format("%.3f x %.3f", px, py) + " Ang patch ("
				+ newB.noOfAtoms() + " atoms)\nOutput file: " + out);
		terminate();
	}

	public static void main(String[] flags) {new ShrinkMembrane(flags);}

	/**
	 * Nothing to prepare: the constructor does the work.
	 */
	protected void setup() {
	}

}
