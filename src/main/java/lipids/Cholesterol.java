/*
 * Supplies cholesterol atom names per force field: a headgroup whose atom and reference lists are
 * the same array, and a tails array holding one null slot.
 */
package lipids;

import dorvizo.ForceField;

public class Cholesterol {

	static String[] referenceAtomsCHARMM = new String[] { "O3", "H3'" };
	static String[] referenceAtomsMartini = new String[] { "ROH" };

	public static LipidHead loadHeadgroup(ForceField ff) {
		if (ff.getName().matches("CHARMM"))
			return new LipidHead(referenceAtomsCHARMM, referenceAtomsCHARMM);
		else if (ff.getName().matches("Martini"))
			return new LipidHead(referenceAtomsMartini, referenceAtomsMartini);
		else return null;
	}

	public static LipidTail[] loadTails(LipidTail[] tails, ForceField ff) {
		tails = new LipidTail[1];
		
		return tails;
	}
}
