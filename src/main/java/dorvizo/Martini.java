/*
 * Force field of type CG naming each tail atom by its carbon name alone, without hydrogens.
 */
package dorvizo;

import lipids.LipidTail;

public class Martini extends ForceField {

	public Martini()
	{
		ffname = "Martini";
		type = FFType.CG;
		
	}

	@Override
	public String[][] getLipidTailAtomTypes(LipidTail tail) {
		String[] carbonNames = tail.getCarbonChain();
		String[][] atomTypes = new String[carbonNames.length][];
		
		// Index c holds carbon c, so the first and last carbons are kept.
		for (int c=0;c<atomTypes.length;c++)
		{
			atomTypes[c]=new String[1];
			atomTypes[c][0] = carbonNames[c];
		}
		return atomTypes;
	}
	

}
