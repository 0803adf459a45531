package shells;

import arguments.MoleculesProgram;

import programs.Zenrorel2;

/**
 * Lipid shells sub-program of Zenrorel2 (placeholder; stays disabled).
 */
public class Shells extends MoleculesProgram {
	Zenrorel2 zenrorel;

	public Shells(Zenrorel2 zenrorel) {
		this.zenrorel = zenrorel;
		codeName = "Lipid Shells";
	}

	@Override
	protected void setup() {
		throw new UnsupportedOperationException("filled by issue: Zenrorel2: surface maps, thickness maps and lipid shells");
	}

	@Override
	public void analyzeFrame() {
		throw new UnsupportedOperationException("filled by issue: Zenrorel2: surface maps, thickness maps and lipid shells");
	}

	public void close() {
		throw new UnsupportedOperationException("filled by issue: Zenrorel2: surface maps, thickness maps and lipid shells");
	}
}
