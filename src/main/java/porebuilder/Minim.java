package porebuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes minim.mdp, the run parameters of the energy minimisation that external.Energy's minim.sh
 * hands to grompp, into the working directory: steepest descent of the pore in vacuum with plain
 * cut-offs (CHARMM-style switched Lennard-Jones), so the 15 nm box of a pore costs nothing.
 */
public class Minim {
	public Minim(String cwd) {
		try {
			// Overwrites any minim.mdp already in cwd. If the file cannot be opened, this is only
			// reported on stderr and the caller goes on.
			PrintWriter out = new PrintWriter(new FileWriter(new File(cwd, "minim.mdp")));
			out.println("; Energy minimisation of a peptide pore (written by porebuilder.Minim)");
			// Steepest descent stops after nsteps or once the largest force falls below emtol.
			out.println("integrator     = steep");
			out.println("emtol          = 1000.0");
			out.println("emstep         = 0.01");
			out.println("nsteps         = 500");
			out.println("cutoff-scheme  = Verlet");
			out.println("nstlist        = 10");
			out.println("pbc            = xyz");
			out.println("coulombtype    = Cut-off");
			out.println("rcoulomb       = 1.2");
			// Lennard-Jones forces are switched off smoothly between rvdw-switch and rvdw, both in
			// nm.
			out.println("vdw-modifier   = Force-switch");
			out.println("rvdw-switch    = 1.0");
			out.println("rvdw           = 1.2");
			out.close();
		} catch (IOException e) {
			System.err.println("Unable to write minim.mdp in " + cwd);
		}
	}
}
