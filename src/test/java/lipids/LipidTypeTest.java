/*
 * Builds lipids along z in a 100 Angstrom box and checks how LipidType orders and describes lipid
 * types under the built-in force fields and under one loaded from library files, and how tail
 * lengths follow from carbon heights.
 */
package lipids;

import static org.junit.jupiter.api.Assertions.*;

import box.Box;
import box.MembraneBox;
import dorvizo.*;
import io.StdOut;
import java.io.*;
import java.nio.file.*;
import java.util.ArrayList;
import molecule.Atom;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import vector.Vector;

class LipidTypeTest {

	/**
	 * Shared by molecule, lipid and box; JUnit makes a new instance for each test, so every test
	 * starts with an empty list.
	 */
	ArrayList<Atom> atoms = new ArrayList<Atom>();

	/** Adds a molecule of the given atom types on the z axis, resid = number of molecules so far. */
	void molecule(int resID, String res, String[] types, double[] z) {
		// Each atom's index is its position in the list, so indices continue from one molecule to
		// the next; every atom sits at x = y = 50 and z = 50 plus its offset.
		for (int i = 0; i < types.length; i++) {
			Atom a = new Atom(atoms.size());
			a.setResID(resID);
			a.setResName(res);
			a.setAtomType(types[i]);
			a.setR(new Vector(50, 50, 50 + z[i]));
			atoms.add(a);
		}
	}

	MembraneBox box() {
		// The box is 100 Angstrom on each side, with room for all atoms near its centre.
		return new MembraneBox(new Box(atoms.toArray(new Atom[0]), new Vector(100, 100, 100)), false);
	}

	void lipid(int resID, String res, double length) {
		// P and N sit at heights 0 and 1; the first tail runs from C21 at 0 to C212 at length, and
		// the second from C31 at 0 to C312 at length / 2.
		molecule(resID, res, new String[] {"P", "N", "C21", "C212", "C31", "C312"}, 
				new double[] {0, 1, 0, length, 0, length / 2});
	}

	@Test
	void typesInOrderWithBuiltInTailsLibraryHeadsAndTailLengths() {
		// DLPE appears before DLPC, so it becomes type 0; the water in between adds no lipid type.
		lipid(1, "DLPE", 10);
		molecule(2, "SOL", new String[] {"OW"}, new double[] {20});
		lipid(3, "DLPC", 8);
		lipid(4, "DLPE", 14);
		MembraneBox mb = box();
		StdOut.out = new PrintWriter(Writer.nullWriter());
		mb.identifyLipids(new Charmm());

		LipidType[] t = mb.getLipidTypes();
		assertEquals(2, t.length);
		assertEquals("DLPE", t[0].getName());
		assertEquals(1, t[1].getIndex());
		assertEquals("DLPC", t[1].getName());
		// Index 11 is the twelfth carbon of the first CHARMM DLPE tail.
		assertEquals("C212", t[0].getTailCarbons(0)[11]);
		assertEquals(8, t[0].getHeadgroupAtoms().length);
		assertArrayEquals(new String[] {"P", "N"}, t[1].getHeadgroupReferenceAtoms());

		t[0].constructTailAtomTypes();
		assertArrayEquals(new String[] {"C22", "H2R", "H2S"}, t[0].getTail(0).getTailAtomTypes()[0]);
		assertArrayEquals(new String[] {"C32", "H2X", "H2Y"}, t[0].getTail(1).getTailAtomTypes()[0]);

		// DLPE tails of 10 and 14 average 12, and their halves of 5 and 7 average 6; the single
		// DLPC gives 8.
		LipidTail.generateTailLengths(mb);
		assertEquals(12, t[0].getTail(0).getLength(), 1e-9);
		assertEquals(6, t[0].getTail(1).getLength(), 1e-9);
		assertEquals(8, t[1].getTail(0).getLength(), 1e-9);

		// GROMOS DLPC comes from the Berger definitions, not DL
		LipidType dlpc = LipidType.identifyLipidTypes(mb, new Gromos())[1];
		assertEquals("NTM", dlpc.getHeadgroupReferenceAtoms()[1]);
		assertEquals("C1A", dlpc.getTailCarbons(0)[0]);
	}

	@Test
	void forceFieldNamesAndCustomLibraryOverride(@TempDir Path dir) throws IOException {
		// Names are matched regardless of case, and a name that no library defines yet gives null.
		assertEquals("CHARMM", LipidType.getForceField("charmm").getName());
		assertTrue(LipidType.getForceField("Gromos") instanceof Gromos);
		assertTrue(LipidType.getForceField("MARTINI") instanceof Martini);
		assertNull(LipidType.getForceField("myff"));

		File f = dir.resolve("a.lib").toFile();
		// The first file defines force field myff with tail connector CA and a lipid XLIP; the
		// second, naming the field MYFF, loads XLIP again with reference atom PB, two tails and no
		// headgroup atoms, and those later values are what the assertions find.
		Files.writeString(f.toPath(), "# custom\nForceField = myff\nTailConnector = CA\n\n"
				+ "Identifier = XLIP\nForceField = myff\nHeadgroupAtoms = PA\nReferenceAtoms = PA\nTail1 = CA CB CC\n");
		LipidType.loadLibrary(f);
		Files.writeString(f.toPath(), "Identifier = XLIP\nForceField = MYFF\nReferenceAtoms = PB\n"
				+ "Tail1 = CA CB\nTail2 = CX CY\n");
		LipidType.loadLibrary(f);

		ForceField ff = LipidType.getForceField("MyFF");
		assertTrue(ff instanceof CustomFF);
		assertEquals("CA", ff.tailConnector);

		molecule(1, "SOL", new String[] {"OW"}, new double[] {0});
		molecule(2, "XLIP", new String[] {"PB", "CA", "CX"}, new double[] {0, 1, 2});
		// With the custom force field only XLIP is a lipid type; under CHARMM the same box has
		// none.
		LipidType[] t = LipidType.identifyLipidTypes(box(), ff);
		assertEquals(1, t.length);
		assertEquals(2, t[0].noOfTails());
		assertArrayEquals(new String[] {"CX", "CY"}, t[0].getTailCarbons(1));
		assertNull(t[0].getHeadgroupAtoms());
		assertEquals(0, LipidType.identifyLipidTypes(box(), new Charmm()).length);
	}
}
