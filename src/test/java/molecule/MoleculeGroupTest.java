package molecule;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import vector.Vector;

class MoleculeGroupTest {

	/** Residues 1 and 2 at x, the k-th name at y = k, residue 2 moved by dz. */
	static Molecule molecule(String resName, double x, double z0, double dz, String... names) {
		Atom[] atoms = new Atom[2 * names.length];
		for (int i = 0; i < atoms.length; i++) {
			atoms[i] = new Atom(i);
			atoms[i].setResID(1 + i / names.length);
			atoms[i].setResName(resName);
			atoms[i].setAtomType(names[i % names.length]);
			// Residue 2 is offset by dz along z; the k-th name sits at y = k.
			atoms[i].setR(new Vector(x, i % names.length, z0 + dz * (i / names.length)));
		}
		return new Molecule(null, atoms);
	}

	@Test
	void antiparallelDimerKeepsItsBackbone() {
		// the second peptide runs down: its ends are swapped, so the backbones do not cancel
		MoleculeGroup g = new MoleculeGroup(new Molecule[] {molecule("ALA", 0, 0, 10, "N", "CA", "CB"),
				molecule("ALA", 5, 10, -10, "N", "CA", "CB")});
		g.getBackboneProporties();
		assertEquals(10, g.backbone.get(2), 1e-9);
		// x is the mean of 0 and 5; y is the mean of N at 0 and CA at 1.
		assertEquals(2.5, g.startBackbone.get(0), 1e-9);
		assertEquals(0.5, g.startBackbone.get(1), 1e-9);	// CB is no backbone atom
	}

	@Test
	void rotatesXThenYThenZAboutTheCentreAndMoves() {
		Molecule m = molecule("LEU", 5, 5, 0, "CA", "CB");
		MoleculeGroup g = new MoleculeGroup(new Molecule[] {m});
		// atoms at centre -+ (0, 0.5, 0): about x (0,1,0) -> (0,0,1), then about y -> (1,0,0)
		g.rotate(90, 90, 0);
		// This moves 2 A at 90 degrees, along +y: the centre goes from (5, 0.5, 5) to (5, 2.5, 5).
		g.translateXY(2, 90);
		assertArrayEquals(new double[] {5.5, 2.5, 5}, m.getAtom(1).getR().x, 1e-9);
		assertArrayEquals(new double[] {5, 2.5, 5}, g.getPhobicGC().x, 1e-9);
	}

	@Test
	void alignsABackbonePointingUpOrDownToZ() {
		for (double up : new double[] {1, -1}) {
			Molecule m = molecule("ALA", 0, 0, 10 * up, "N", "CA");
			// Residue 2's atoms are moved off the z axis, so the backbone starts tilted.
			m.getAtom(2).getR().set(3, -2, 10 * up);
			m.getAtom(3).getR().set(3, -1, 10 * up);
			MoleculeGroup g = new MoleculeGroup(new Molecule[] {m});
			g.alignToAxis(2);
			assertEquals(90, Math.abs(g.angleToPlane(2)), 1e-2);
		}
	}
}
