/*
 * Builds a four-lipid DLPC membrane in memory and checks how DeuteriumOrderParameters sums samples
 * per chain, leaflet and carbon. Each getOrderParameters call is followed by join, and only then
 * are the chains' sums read. The list form of getOrderParameters samples only the lipids it is
 * given. The analysis writes fixed-name files into the working directory, so clean deletes them
 * after each test.
 */
package order;

import static org.junit.jupiter.api.Assertions.*;

import box.Box;
import box.MembraneBox;
import dorvizo.Charmm;
import java.io.File;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import molecule.Atom;
import molecule.Lipid;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import vector.Vector;

class DeuteriumOrderParametersTest {

	// the outputs have fixed names in the working directory
	static final String[] OUT = {"DLPC1.agr", "DLPC2.agr", "saturated-order-parameters.agr"};

	/** Two DLPC per leaflet, straight chains along z, each H perpendicular to z: S_CD = -0.5. */
	static MembraneBox box() {
		// Points io.StdOut.out at a writer that discards everything, so the analysis prints
		// nothing during tests.
		io.StdOut.out = new PrintWriter(Writer.nullWriter());
		ArrayList<Atom> atoms = new ArrayList<Atom>();
		for (int lip = 0; lip < 4; lip++)
			for (int tail = 2; tail <= 3; tail++)
				for (int k = 1; k <= 12; k++) {
					// Lipids 0 and 1 rise from z = 11.25 to 25 and lipids 2 and 3 fall from 68.75
					// to 55, which puts two lipids in each leaflet.
					double x = 10*lip + 3*tail, z = lip < 2 ? 10 + 1.25*k : 70 - 1.25*k;
					add(atoms, "C"+tail+k, lip, x, z);
					// Only carbons 2 to 11 carry hydrogens, which gives the ten carbons per chain
					// checked below; each H sits at x ± 1 with the carbon's z.
					if (k > 1 && k < 12) {
						add(atoms, "H"+k+(tail == 2 ? "R" : "X"), lip, x+1, z);
						add(atoms, "H"+k+(tail == 2 ? "S" : "Y"), lip, x-1, z);
					}
				}
		MembraneBox mb = new MembraneBox(new Box(atoms.toArray(new Atom[0]), new Vector(40, 40, 80)), false);
		mb.identifyLipids(new Charmm());
		return mb;
	}

	static void add(ArrayList<Atom> atoms, String type, int lip, double x, double z) {
		// The index is the list size, so atom indices run from 0 without gaps.
		Atom a = new Atom(atoms.size());
		a.setAtomType(type);
		a.setResName("DLPC");
		a.setResID(lip+1);
		a.setR(new Vector(x, 0, z));
		atoms.add(a);
	}

	@AfterEach
	void clean() {
		for (String f : OUT)
			new File(f).delete();
	}

	@Test
	void framesAccumulatePerLeafletAndCarbon() {
		OrderParameters op = new DeuteriumOrderParameters(box());
		for (int frame = 0; frame < 2; frame++) {
			op.getOrderParameters();
			op.join();
		}
		assertEquals(2, op.chains.length);
		for (AcylChain chain : op.chains)
			for (int l = 0; l < 2; l++) {
				assertEquals(10, chain.average[l].length);
				for (int c = 0; c < 10; c++) {
					assertEquals(8, chain.masterCounter[l][c]); // 2 lipids x 2 H x 2 frames
					// average holds a running sum, so dividing it by the count gives the mean,
					// -0.5.
					assertEquals(-0.5, chain.average[l][c]/chain.masterCounter[l][c], 1e-9);
				}
			}
		for (String f : OUT)
			assertTrue(new File(f).isFile(), f);
	}

	@Test
	@SuppressWarnings("unchecked")
	void listFormSamplesOnlyTheGivenLipids() {
		MembraneBox mb = box();
		ArrayList<Lipid>[] lipids = new ArrayList[] {new ArrayList<Lipid>()};
		for (Lipid lipid : mb.getLipids())
			if (lipid.getLeaflet() == 0)
				lipids[0].add(lipid);
		OrderParameters op = new DeuteriumOrderParameters(mb);
		op.getOrderParameters(lipids);
		op.join();
		for (AcylChain chain : op.chains) {
			// Leaflet 0 gets 2 lipids × 2 H × 1 frame = 4 samples, and the unsampled leaflet 1
			// gets none.
			assertEquals(4, chain.masterCounter[0][3]);
			assertEquals(0, chain.masterCounter[1][3]);
		}
	}
}
