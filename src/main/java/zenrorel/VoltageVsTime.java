package zenrorel;

import arguments.MoleculesProgram;

import programs.Zenrorel2;

/**
 * Voltage over time sub-program of Zenrorel2 (placeholder; stays disabled).
 */
public class VoltageVsTime extends MoleculesProgram {
	Zenrorel2 zenrorel;

	public VoltageVsTime(Zenrorel2 zenrorel) {
		this.zenrorel = zenrorel;
		codeName = "Voltage vs Time";
	}

	@Override
	protected void setup() {
		throw new UnsupportedOperationException("filled by issue: Zenrorel2: the remaining analysis flags");
	}

	@Override
	protected void analyzeFrame() {
		throw new UnsupportedOperationException("filled by issue: Zenrorel2: the remaining analysis flags");
	}
}
