package arguments;

import box.MembraneBox;

import io.StdOut;

import java.util.ArrayList;

/**
 * ArgumentsScanner with a registry of sub-programs that take their own options and work on every
 * frame.
 */
public class Molecules extends ArgumentsScanner {

	/**
	 * Sub-programs are set up, run and joined in the order they were added.
	 */
	ArrayList<MoleculesProgram> programs = new ArrayList<MoleculesProgram>();

	public void addMoleculesProgram(MoleculesProgram program) {
		programs.add(program);
	}

	/**
	 * Calls setup() of each enabled sub-program.
	 */
	public void setupMoleculesPrograms() {
		for (MoleculesProgram p : programs)
			if (p.isEnabled())
				p.setup();
	}

	/**
	 * Offers the argument to the program's own options, then to each sub-program's.
	 */
	@Override
	protected int offerLocalArgs(String[] args, int i) {
		// Every sub-program sees the same argument. The furthest index any of them consumed is
		// returned, so one option can be taken by several.
		int last = localArgs(args, i);
		for (MoleculesProgram p : programs)
			last = Math.max(last, p.localArgs(args, i));
		return last;
	}

	@Override
	protected void summary() {
		super.summary();
		for (MoleculesProgram p : programs) {
			StdOut.println(p.codeName + ":");
			p.localSummary();
			StdOut.println();
		}
	}

	@Override
	protected void setup() {
	}

	@Override
	protected void analyzeFrame() {
		for (MoleculesProgram p : programs)
			if (p.isEnabled())
				p.analyzeFrame();
	}

	@Override
	protected void joinFrame() {
		for (MoleculesProgram p : programs)
			if (p.isEnabled())
				p.joinFrame();
	}

	public MembraneBox getMembraneBox() {
		return mb;
	}
}
