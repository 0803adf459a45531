package zenrorel;

import molecule.Atom;
import molecule.Molecule;

/**
 * A lipid as Zenrorel sees it: its molecule and the index of its residue name among the lipid
 * groups.
 */
public class ZenrorelLipid {
	public Molecule m;
	public int type;

	public ZenrorelLipid(Molecule m, int type) {
		this.m = m;
		this.type = type;
	}

	public String getResName() {
		// The residue name comes from atom 0, so a molecule without atoms fails here.
		return m.getAtom(0).getResName();
	}

	/**
	 * @return the lipid's first atom whose atom type is one of the given, or null
	 */
	public Atom getAtom(String... atomTypes) {
		// Atoms are the outer loop, so the earliest matching atom wins, whatever the order of
		// atomTypes.
		for (int i = 0; i < m.noOfAtoms(); i++)
			for (String t : atomTypes)
				if (t.equals(m.getAtom(i).getAtomType()))
					return m.getAtom(i);
		return null;
	}
}
