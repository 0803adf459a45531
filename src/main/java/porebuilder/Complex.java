package porebuilder;

import box.Box;

import external.Energy;

import java.util.Arrays;

import molecule.Atom;
import molecule.Molecule;
import molecule.MoleculeGroup;

import vector.Vector;

/**
 * A pore of peptides written as &lt;name&gt;.gro in the working directory: its radius (Angstrom),
 * rotation angle and skew (degrees), and its energies once GROMACS has minimised it through
 * external.Energy (which minimises the file in place).
 */
public class Complex {
	String name;
	double radius, angle, skew;
	/**
	 * NaN until loadEnergies. The geometry fields start at 0 and are summed into by the measuring
	 * constructor.
	 */
	double eTot = Double.NaN, lj = Double.NaN, coulomb = Double.NaN;

	/**
	 * A pore built with the given radius, rotation and skew.
	 */
	public Complex(String name, double radius, double angle, double skew) {
		this.name = name;
		this.radius = radius;
		this.angle = angle;
		this.skew = skew;
	}

	/**
	 * A pore measured from b, whose units are runs of noOfMonomericPeptides molecules: the radius is
	 * the mean xy distance of the unit centres from their mean; the angle the mean turn (about its
	 * upward backbone) from a unit's outward radial direction to its hydrophobic face taken across
	 * that backbone; the skew the mean tilt of its backbone towards the tangential direction, as
	 * PoreBuilder2.buildPore turns them. Each unit is made whole across the box edges first.
	 * Undefined values (one unit, no hydrophobic residue) are NaN.
	 */
	public Complex(Box b, int noOfMonomericPeptides, String name) {
		this.name = name;
		Molecule[] m = b.getMoleculeArray();
		// Integer division: trailing molecules that do not fill a unit are left out. For example,
		// 25 molecules in units of 4 give 6 units.
		MoleculeGroup[] units = new MoleculeGroup[m.length / noOfMonomericPeptides];
		Vector c = new Vector(3);
		for (int i = 0; i < units.length; i++) {
			units[i] = new MoleculeGroup(Arrays.copyOfRange(m, i * noOfMonomericPeptides, (i + 1) * noOfMonomericPeptides));
			// mdrun writes the atoms wrapped into the box, a helix split across the z edge
			new Molecule(b, Arrays.stream(m, i * noOfMonomericPeptides, (i + 1) * noOfMonomericPeptides)
					.flatMap(u -> Arrays.stream(u.getAtoms())).toArray(Atom[]::new)).makeWhole();
			// Each unit's centre is taken after it is made whole; c ends as the mean of the
			// centres.
			c.add(Vector.scalarMultiply(units[i].getGeocenter(), 1.0 / units.length));
		}
		for (int i = 0; i < units.length; i++) {
			Vector gc = units[i].getGeocenter();
			// With one unit its centre is c, so r = 0 and the radial direction below is NaN.
			double rx = gc.get(0) - c.get(0), ry = gc.get(1) - c.get(1), r = Math.hypot(rx, ry);
			Vector p = Vector.subtract(units[i].getPhobicGC(), gc);
			// This fills units[i].backbone, which the next line reads.
			units[i].getBackboneProporties();
			Vector bb = units[i].backbone;
			double up = Math.signum(bb.get(2));		// 1 when the backbone points up, -1 when down: turns it upward
			// The face across the unit's axis (less its component along the backbone), turned about that axis
			p.subtract(Vector.scalarMultiply(bb, Vector.dotProduct(p, bb) / Vector.dotProduct(bb, bb)));
			// Outward radial unit vector in the xy plane.
			Vector out = new Vector(rx / r, ry / r, 0);
			radius += r / units.length;
			// atan2 gives each unit's signed angle in (-180, 180] degrees; dividing by
			// units.length averages them.
			angle += Math.toDegrees(Math.atan2(up * Vector.dotProduct(Vector.crossProduct(out, p), bb) / bb.mag(), Vector.dotProduct(out, p))) / units.length;
			// The backbone's component along the tangent (ry, -rx)/r against its z, both flipped
			// by up. For example, a backbone along z gives 0.
			skew += Math.toDegrees(Math.atan2(up * (ry * bb.get(0) - rx * bb.get(1)) / r, up * bb.get(2))) / units.length;
		}
	}

	public void displayStats() {
		System.out.println("Pore " + name + ":");
		System.out.println("Radius: " + String.format("%.2f", radius) + " A");
		System.out.println("Angle: " + String.format("%.2f", angle) + " deg");
		System.out.println("Skew: " + String.format("%.2f", skew) + " deg");
	}

	/**
	 * Runs grompp and mdrun on the pore's file; the minimised structure replaces it.
	 */
	public void minimise() {
		Energy.minimize(name);
	}

	/**
	 * Reads the energies of the last minimisation step back through g_energy.
	 */
	public void loadEnergies() {
		eTot = Energy.getETot(name);
		lj = Energy.getLJ();
		coulomb = Energy.getCoulomb();
	}

	public double getETot() {
		return eTot;
	}

	public double getLJ() {
		return lj;
	}

	public double getCoulomb() {
		return coulomb;
	}

	public String getName() {
		return name;
	}

	public double getRadius() {
		return radius;
	}

	public double getAngle() {
		return angle;
	}

	public double getSkew() {
		return skew;
	}
}
