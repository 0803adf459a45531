/*
 * Makes .xtc and .trr files with the GROMACS command line through PoreBuildersTest.gmx and reads
 * them with XTCReader and TRRReader into a box loaded from a .gro file, checking the frame times
 * and that forces are scaled to per Angstrom.
 */
package io;

import static org.junit.jupiter.api.Assertions.*;
import static programs.PoreBuildersTest.gmx;
import static programs.PoreBuildersTest.helix;

import box.Box;

import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import testsupport.SystemBuilder;

/** The .xtc and .trr readers, on trajectories GROMACS writes. */
class TrajectoryReadersTest {

	@TempDir
	Path dir;

	/**
	 * Turns all read flags on, sends StdOut to a null writer and reads the .gro file as atoms; the
	 * readers write each frame into the box returned here.
	 */
	static Box structure(Path gro) {
		PDBScannerTest.readAll();
		StdOut.out = new PrintWriter(java.io.Writer.nullWriter());
		return PDBScanner.scanAsAtoms(gro.toFile());
	}

	/** Three frames, at 0, 10 and 20 ps, in a folder whose name holds a space. */
	@ParameterizedTest
	@ValueSource(strings = {"traj.xtc", "traj.trr"})
	void readsATrajectoryWhosePathHoldsASpace(String name) throws Exception {
		SystemBuilder sb = new SystemBuilder(2, 2, "DLPC", "DLPE");
		String[] frames = new String[3];
		for (int f = 0; f < 3; f++) {
			frames[f] = sb.gro(10 * f);
		}
		// The folder name holds a space, so the test fails if the path is split on its way to gmx
		// or to the readers.
		Path in = Files.createDirectories(dir.resolve("my run"));
		SystemBuilder.write(in.resolve("frames.gro"), frames);
		SystemBuilder.write(in.resolve("start.gro"), frames[0]);
		// trjconv converts the three-frame .gro file into the trajectory type named by the test
		// parameter.
		gmx(in, "trjconv -f frames.gro -o " + name);
		Box b = structure(in.resolve("start.gro"));
		String t = in.resolve(name).toString();
		Reader r = name.endsWith(".xtc") ? new XTCReader(t, b, 1) : new TRRReader(t, b, 1);
		r.verbose = false;
		int n = 0;
		// Each scanFrame that returns true is followed by updateBox, which puts that frame's time
		// into b; here the times are 0, 10 and 20 ps, and then scanFrame returns false.
		while (r.scanFrame()) {
			r.updateBox();
			assertEquals(10 * n, b.getTime(), 1e-6);
			n++;
		}
		assertEquals(3, n);
	}

	/** GROMACS writes forces in kJ/mol/nm; the box holds them per angstrom. */
	@Test
	void trrForcesArePerAngstrom() throws Exception {
		helix(dir);
		// A zero-step run that writes positions, velocities and forces every step, so md.trr holds
		// one frame with the forces on the starting structure.
		Files.writeString(dir.resolve("md.mdp"), "integrator = md\nnsteps = 0\nnstxout = 1\nnstvout = 1\nnstfout = 1\n");
		gmx(dir, "grompp -f md.mdp -c peptide.gro -o md.tpr -maxwarn 3");
		gmx(dir, "mdrun -deffnm md -nt 1");
		gmx(dir, "dump -f md.trr");
		String dump = Files.readString(dir.resolve("gmx.log"));
		// The first atom's force is the text between "f[    0]={" (10 characters long, hence + 10)
		// and the next "}", with commas turned into spaces so that Scanner reads three numbers.
		Scanner f0 = new Scanner(dump.substring(dump.indexOf("f[    0]={") + 10, dump.indexOf('}', dump.indexOf("f[    0]={")))
				.replace(",", " "));

		Box b = structure(dir.resolve("peptide.gro"));
		TRRReader r = new TRRReader(dir.resolve("md.trr").toString(), b, 1);
		r.verbose = false;
		assertTrue(r.scanFrame());
		r.updateBox();
		for (int i = 0; i < 3; i++)
			assertEquals(Double.parseDouble(f0.next()) / 10, b.getAtom(0).getF().get(i), 1e-3);
	}
}
