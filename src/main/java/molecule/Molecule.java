package molecule;

import box.Box;

import java.util.ArrayList;

import vector.Vector;

public class Molecule 
{	
	protected Box b;
	protected Atom atoms[], atomsNoHydrogen[];
	/**
	 * Global switch: when true, geocenter and dimension calls first shift this molecule's atom
	 * positions, for every molecule.
	 */
	public static boolean FixPBC = false;
	
	public Molecule() {}
	
	
	public Molecule(Box b, Atom atoms[])
	{
		this.b = b;
		this.atoms = atoms;
	}
	
	
	/**
	 * Atoms are deep-copied but the box is shared; the hydrogen-free list is not carried over and
	 * must be rebuilt.
	 */
	public Molecule clone()
	{
		Atom newAtoms[] = new Atom[noOfAtoms()];
		
		for (int i = 0; i < atoms.length; i++)
			newAtoms[i] = atoms[i].clone();
		
		return new Molecule(b, newAtoms);
	}
	
	
	public Vector getGeocenter()
	{
		if (FixPBC)
			makeWhole();

		Vector geocenter = new Vector(new double[] {0, 0, 0});
		
		for (int i = 0; i < atoms.length; i++)
			geocenter.add(atoms[i].getR());
		
		// With no atoms this divides by zero and yields NaN components.
		return Vector.scalarMultiply(geocenter, 1.0/atoms.length);
	}
	
	
	public double getGeocenter(int axis)
	{
		if (FixPBC)
			makeWhole(axis);

		double geocenter = 0.0;
		
		for (int i = 0; i < atoms.length; i++)
			geocenter += atoms[i].getR().get(axis);
		
		return geocenter/atoms.length;
	}
	
	
	public void translate(Vector v)
	{
		for (int i = 0; i < atoms.length; i++)
			atoms[i].translate(v);
	}
	
	
	public Atom getAtom(int i)
	{
		return atoms[i];
	}
	
	
	public Atom[] getAtoms()
	{
		return atoms;
	}
	
	
	public Atom[] getAtomsNoHydrogen()
	{
		return atomsNoHydrogen;
	}
	
	
	public Atom getAtomNoHydrogen(int i)
	{
		return atomsNoHydrogen[i];
	}


	public int noOfAtoms()
	{
		return atoms.length;
	}
	
	
	public int noOfAtomsNoHydrogen()
	{
		return atomsNoHydrogen.length;
	}
	
	
	public void indexMoleculeNoHydrogen()
	{
		ArrayList<Atom> atomsNoH = new ArrayList<Atom>(noOfAtoms());
		
		for (int i = 0; i < noOfAtoms(); i++)
			if (atoms[i].getAtomType().charAt(0) != 'H')
				atomsNoH.add(atoms[i]);
		
		atomsNoHydrogen = atomsNoH.toArray(new Atom[atomsNoH.size()]);
	}

	
	public boolean isWholeMolecule()
	{
		for (int i = 1; i < noOfAtoms(); i++)
		{
			for (int d = 0;	d < 3; d++)
			{
				// Assumes consecutive atoms lie within half a box of each other, so a jump larger
				// than that counts as a wrap.
				if (Math.abs(atoms[i].getR().get(d) - atoms[i-1].getR().get(d)) > 0.5*b.getDimensions().get(d))//if consecutive atoms are more than half a box length apart in this dimension
				{
					return false;
				}
			}
		}
		
		return true;
	}
	
	
	public void makeWhole()
	{
		// Each atom is compared with its already-corrected predecessor, so atom order matters.
		// With a box length of 10, a predecessor at 9.5 and an atom at 0.3, the atom moves to
		// 10.3.
		for (int i = 1; i < atoms.length; i++)
		{
			for (int d = 0;	d < 3; d++)
			{
				if (Math.abs(atoms[i].getR().get(d) - atoms[i-1].getR().get(d)) > 0.5*b.getDimensions().get(d))//if consecutive atoms are more than half a box length apart in this dimension
				{
					if (atoms[i].getR().get(d) < atoms[i-1].getR().get(d))//if we are increasing, increase
						atoms[i].getR().set(d, atoms[i].getR().get(d) + b.getDimensions().get(d));
					else
						atoms[i].getR().set(d, atoms[i].getR().get(d) - b.getDimensions().get(d));
				}
			}
		}
	}
	
	
	public void makeWhole(int axis)
	{
		for (int i = 1; i < atoms.length; i++)
		{
			if (Math.abs(atoms[i].getR().get(axis) - atoms[i-1].getR().get(axis)) > 0.5*b.getDimensions().get(axis))//if consecutive atoms are more than half a box length apart along this axis
			{
				if (atoms[i].getR().get(axis) < atoms[i-1].getR().get(axis))//if we are increasing, increase
					atoms[i].getR().set(axis, atoms[i].getR().get(axis) + b.getDimensions().get(axis));
				else
					atoms[i].getR().set(axis, atoms[i].getR().get(axis) - b.getDimensions().get(axis));
			}
		}
	}
	
	
	/**
	 * @return the angle (degrees, -90 to 90) between v and the plane normal to the axis, positive
	 * when v points along the axis, as MoleculeGroup.angleToPlane(int) gives it for the backbone
	 */
	public double angleToPlane(Vector v, int axis)
	{
		double plane = 0;
		for (int d = 0; d < 3; d++)
			if (d != axis)
				plane += v.get(d) * v.get(d);
		return Math.toDegrees(Math.atan2(v.get(axis), Math.sqrt(plane)));
	}
	
	
	public Vector getDimensions()
	{
		if (FixPBC)
			makeWhole();

		// Seeds sit outside the usual coordinate range so the first atom replaces them; the result
		// is the extent along each axis.
		Vector min = Vector.scalarMultiply(b.getDimensions(), 2), max = Vector.scalarMultiply(b.getDimensions(), -1);
		
		for (int i = 0; i < atoms.length; i++)
		{
			for (int d = 0; d < 3; d++)
			{
				if (atoms[i].getR().get(d) < min.get(d))
					min.set(d, atoms[i].getR().get(d));
				if (atoms[i].getR().get(d) > max.get(d))
					max.set(d, atoms[i].getR().get(d));
			}
		}
		
		return Vector.subtract(max, min);
	}
}
