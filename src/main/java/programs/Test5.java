package programs;

import arguments.ArgumentsScanner;

import box.Box;

import io.MDWriter;

import molecule.MoleculeGroup;
import molecule.Protein;

public class Test5 extends ArgumentsScanner
{

	/**
	 * Aligns the peptides of -f, as one group, to the z axis, tilts them by 30 degrees about y,
	 * moves them 10 Angstrom up z, spins them by 90 degrees about z and writes them alone to
	 * test5.gro.
	 */
	public Test5(String[] args){
		scanArguments(args);
		b.getMoleculeArray();
		Protein[] p = b.getProteinMolecules();
		MoleculeGroup group = new MoleculeGroup(p);
		group.alignToAxis(2);
		group.rotate(0, 30, 0);
		group.translate(0, 0, 10);
		group.rotatePeptideZ(90);
		MDWriter.writeTrajectory(new Box(p, b.getDimensions(), b.getTime()), "test5.gro");
		terminate();
	}
	
	
	
	public static void main(String[] args) {
		new Test5(args);
	}

	@Override
	protected void setup() {
	}

}
