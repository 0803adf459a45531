package programs;

import arguments.ArgumentsScanner;

import zenrorel.ThicknessScanner;

/**
 * Entry point whose work sits in the constructor: each frame, the thickness of each bilayer
 * (zenrorel.ThicknessScanner) against time, written to thickness.agr.
 */
public class MembraneThickness extends ArgumentsScanner {
	public MembraneThickness (String [] args) {
		membraneSystem = true;
		autoDB = true;
		scanArguments(args);
		ThicknessScanner ts = new ThicknessScanner(mb);
		while (scanner_md.scan()) {
			// -updatedt: leaflets are assigned again at the times that are multiples of it
			if (updateLeaflets && mb.getTime() % leafletDT == 0) mb.updateLeafletDistribution();
			ts.getThickness();
		}
		ts.close();
		terminate();
	}
	/**
	 * Constructing the object runs the program.
	 */
	public static void main (String[] args){
		new MembraneThickness (args);
	}
	@Override
	protected void setup() {
	}
}
