package zenrorel;

import arguments.MoleculesProgram;

import box.Box;

import programs.Zenrorel2;

import surface.map.MapperListener;

/**
 * Thickness maps sub-program of Zenrorel2 (placeholder; stays disabled).
 */
public class ThicknessMapper extends MoleculesProgram {
	Zenrorel2 zenrorel;
	public Box b;
	/** Thickness per map, x cell and y cell; scaledCell is what the panels colour. */
	public double[][][] cell, scaledCell;
	public int resolution;

	public ThicknessMapper(Zenrorel2 zenrorel) {
		this.zenrorel = zenrorel;
		codeName = "Thickness Maps";
	}

	public void addMapperListener(MapperListener l) {
		throw new UnsupportedOperationException("filled by issue: Zenrorel2: surface maps, thickness maps and lipid shells");
	}

	@Override
	protected void setup() {
		throw new UnsupportedOperationException("filled by issue: Zenrorel2: surface maps, thickness maps and lipid shells");
	}

	@Override
	protected void analyzeFrame() {
		throw new UnsupportedOperationException("filled by issue: Zenrorel2: surface maps, thickness maps and lipid shells");
	}
}
