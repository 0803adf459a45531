/*
 * Reads the file given after -f with PDBScanner's static flags set to residue IDs and names only.
 * It then indexes and summarises its topology with MoleculeIndexer. The flags are set before
 * scanAsAtoms is called and, being static, remain set afterwards.
 */
package programs;

import box.Box;

import io.PDBScanner;

import java.io.File;
import java.io.IOException;

import molecule.MoleculeIndexer;

public class TopologyScanner {

	File inputFile;
	
	public TopologyScanner(String[] args) throws IOException{
		
		for (int i = 0; i < args.length; i++){
			// If -f is the last argument, args[i + 1] throws. Without -f, inputFile stays null.
			// With repeated -f, the last one wins.
			if (args[i].equals("-f")){
				inputFile = new File(args[i + 1]);
			}
		}
		
		PDBScanner.readResID = true;
		PDBScanner.readResName = true;
		PDBScanner.readAtomType = false;
		PDBScanner.readAtomIndex = false;
		PDBScanner.readLabel = false;
		PDBScanner.readCoords = false;
		PDBScanner.readVelocities = false;
		
		Box b = PDBScanner.scanAsAtoms(inputFile);
		
		MoleculeIndexer index = new MoleculeIndexer();
		index.indexTopology(b);
		index.topologySummary();
		
	}
	
	public static void main(String[] args) throws IOException{
		new TopologyScanner(args);
	}
	
}
