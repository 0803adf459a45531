package programs;

import arguments.ArgumentsScanner;

import box.Box;

import io.MDWriter;
import io.StdOut;

import java.io.File;
import java.util.ArrayList;

import molecule.Atom;

import vector.Vector;

public class MutateResidue extends ArgumentsScanner{

	int resIDtoCopy, resIDtoMutate;
	String resnameToCopy, resnameToMutate;
	
	/**
	 * Puts a copy of the residue to copy (found by its id and name) in place of the residue to
	 * mutate: translated onto its CA and rotated so that the copy's CA->N bond lies along the
	 * mutated residue's and its C in the plane of the mutated residue's N, CA and C. The copy takes
	 * the id of the mutated residue and keeps its own name. Writes output.gro into the -o
	 * directory, else to the file -o names.
	 */
	public MutateResidue(String[] args) {
		super(args);

		// Each lookup ends the program with exit code 1 when no atom has the given id and name.
		ArrayList<Atom> copy = residue(resIDtoCopy, resnameToCopy), target = residue(resIDtoMutate, resnameToMutate);
		Vector cCA = backbone(copy, "CA"), tCA = backbone(target, "CA");
		// Unit directions CA->N of the copy (a) and of the target (n); r1 below turns a onto n.
		Vector a = Vector.subtract(backbone(copy, "N"), cCA).unitVector();
		Vector n = Vector.subtract(backbone(target, "N"), tCA).unitVector();
		double[] r1 = rotation(a, n);
		Vector u = rotate(r1, Vector.subtract(backbone(copy, "C"), cCA));
		Vector w = Vector.subtract(backbone(target, "C"), tCA);
		// Both C directions are projected onto the plane normal to n, so u x w lies along n and
		// the second rotation turns about the CA->N bond without undoing r1.
		u.subtract(Vector.scalarMultiply(n, Vector.dotProduct(u, n)));
		w.subtract(Vector.scalarMultiply(n, Vector.dotProduct(w, n)));
		// r1 is applied first: multiply(A, B) is A times B, so rotate(r, v) gives the second
		// rotation of r1 v.
		double[] r = multiply(rotation(u.unitVector(), w.unitVector()), r1);

		ArrayList<Atom> atoms = new ArrayList<Atom>();
		for (Atom atom : b.getAtomArray()) {
			// This identity test works because residue() returns the very Atom objects of b. The
			// copy goes in where the target's first atom was, and the rest of the order is kept.
			if (atom == target.get(0))
				for (Atom c : copy) {
					Atom m = c.clone();
					// New position = target CA + r (old position - copy CA), so the copy's CA
					// lands exactly on the target's CA.
					m.setR(Vector.add(tCA, rotate(r, Vector.subtract(c.getR(), cCA))));
					m.setResID(resIDtoMutate);
					m.setResName(resnameToCopy);
					// Indices are renumbered from 0 in output order. The copied residue also stays
					// at its own place, since it is not in target.
					m.setIndex(atoms.size());
					atoms.add(m);
				}
			if (!target.contains(atom)) {
				atom.setIndex(atoms.size());
				atoms.add(atom);
			}
		}
		Box newB = new Box(atoms.toArray(new Atom[atoms.size()]), b.getDimensions(), b.getTime());

		String out = new File(outputPath).isDirectory() ? new File(outputPath, "output.gro").getPath() : outputPath;
		MDWriter.writeTrajectory(newB, out);
		StdOut.println("Residue " + resnameToMutate + resIDtoMutate + " (" + target.size() + " atoms) replaced by a copy of "
				+ resnameToCopy + resIDtoCopy + " (" + copy.size() + " atoms)\nOutput file: " + out);
		terminate();
	}

	/**
	 * @return the consecutive atoms of the first residue with this id and name
	 */
	ArrayList<Atom> residue(int resID, String resName) {
		ArrayList<Atom> atoms = new ArrayList<Atom>();
		for (Atom atom : b.getAtomArray()) {
			// Only the first consecutive run matches; a later residue with the same id and name is
			// left out.
			if (atom.getResID() == resID && atom.getResName().equals(resName))
				atoms.add(atom);
			else if (!atoms.isEmpty())
				break;
		}
		if (atoms.isEmpty()) {
			StdOut.println("ERROR: No residue " + resName + " " + resID + " in " + structureFile + "\nExiting...");
			terminate();
			System.exit(1);
		}
		return atoms;
	}

	static Vector backbone(ArrayList<Atom> residue, String type) {
		for (Atom atom : residue)
			if (atom.getAtomType().equals(type))
				return atom.getR();
		// null when no atom of the residue has that type.
		return null;
	}

	/**
	 * The rotation taking unit vector a onto unit vector b, row by row:
	 * I + [v]x + [v]x^2 / (1 + a.b) with v = a x b.
	 */
	double[] rotation(Vector a, Vector b) {
		double[] k = skewCrossProduct(Vector.crossProduct(a, b)).x, k2 = multiply(k, k), r = new double[9];
		// i % 4 == 0 picks the diagonal entries 0, 4 and 8 of the row-major 3x3 matrix.
		for (int i = 0; i < 9; i++)
			r[i] = (i % 4 == 0 ? 1 : 0) + k[i] + k2[i] / (1 + Vector.dotProduct(a, b));
		return r;
	}

	static double[] multiply(double[] a, double[] b) {
		double[] c = new double[9];
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				for (int k = 0; k < 3; k++)
					c[3 * i + j] += a[3 * i + k] * b[3 * k + j];
		return c;
	}

	static Vector rotate(double[] r, Vector v) {
		Vector w = new Vector(3);
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				w.x[i] += r[3 * i + j] * v.get(j);
		return w;
	}

	/**
	 * @return the skew-symmetric cross-product matrix [U]x (with [U]x V = U x V), its nine
	 * entries row by row
	 */
	public Vector skewCrossProduct(Vector U)
	{
		return new Vector(new double[] {0, -U.get(2), U.get(1), U.get(2), 0, -U.get(0), -U.get(1), U.get(0), 0});
	}

	@Override
	public int localArgs(String[] tok, int i) {
		System.out.println(tok[i]);
		// The patterns hold no regex metacharacters, so matches() acts as equals(). Other tokens
		// are passed over, and unset ids stay 0.
		if(tok[i].matches("-resid_to_copy"))
		{
			resIDtoCopy = Integer.parseInt(tok[++i]);
		}
		else if(tok[i].matches("-resname_to_copy"))
		{
			resnameToCopy = tok[++i];
		}
		else if(tok[i].matches("-resname_to_mutate"))
		{
			resnameToMutate = tok[++i];
		}
		else if(tok[i].matches("-resid_to_mutate"))
		{
			resIDtoMutate = Integer.parseInt(tok[++i]);
		}
		return i;
	}

	@Override
	public void localSummary() {
		super.printArg("ResName to mutate:", "-resname_to_mutate", resnameToMutate);
		super.printArg("ResID to mutate:", "-resid_to_mutate", resIDtoMutate);
		super.printArg("ResName to copy:", "-resname_to_copy", resnameToCopy);
		super.printArg("ResID to copy:", "-resid_to_copy", resIDtoCopy);

	}

	public static void main(String[] args) {
		new MutateResidue(args);

	}

	/**
	 * Nothing to prepare: the constructor does the work.
	 */
	@Override
	protected void setup()
	{
	}



}
