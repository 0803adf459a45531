/*
 * Produces the same topology summary as TopologyScanner but through ArgumentsScanner. The
 * inherited read flags are set to residue IDs and names only before scanArguments, then the
 * inherited box b is indexed and summarised.
 */
package programs;

import arguments.ArgumentsScanner;

import molecule.MoleculeIndexer;

public class TopologyScanner2 extends ArgumentsScanner{

	@Override
	public int localArgs(String[] args, int i) {
		// Takes no options of its own and returns i unchanged.
		return i;
	}

	@Override
	protected void setup() {
	}

	@Override
	public void localSummary() {}
	
	public TopologyScanner2(String[] args){
		
		readResID = true;
		readResName = true;
		readAtomType = false;
		readAtomIndex = false;
		readCoords = false;
		readVelocities = false;
		
		scanArguments(args);
		
		System.out.println("\n");
		
		MoleculeIndexer index = new MoleculeIndexer();
		index.indexTopology(b);
		index.topologySummary();
		
	}
	
	public static void main(String[] args){
		new TopologyScanner2(args);
	}
}
