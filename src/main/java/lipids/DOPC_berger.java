/*
 * Atom names for two tails of unequal length, 18 and 17, each with a four-atom unsaturated list
 * drawn from that same tail, plus an eleven-atom headgroup referenced by P8 and N4. Neither loader
 * checks the force field; loadTails only hands it on to LipidTail.
 */
package lipids;

import dorvizo.ForceField;

public class DOPC_berger {
	static String[] tail1 = new String[] {"C15", "C17", "C18", "C19", "C20", "C21", "C22", "C23", "C24", "C25", "C26", "C27", "C28",
		"C29", "C30", "C31", "CA3", "CA4"};
	static String[] unsat1 = new String[] {"C23", "C24", "C25", "C26"};
	static String[] tail2 = new String[] {"C34", "C36", "C37", "C39", "C40", "C41", "C42", "C43", "C44", "C45", "C46", "C47",
		"C48", "C49", "C50", "CA1", "CA2"};
	static String[] unsat2 = new String[] {"C43", "C44", "C45", "C46"};
	static String[] headgroupAtoms = new String[] {"P8", "O7", "O9", "O10", "O11", "C6", "C5", "C1", "C2", "C3", "N4"};
	static String[] referenceAtoms = new String[] {"P8", "N4"};
	
	public static LipidTail[] loadTails(LipidTail[] tails, ForceField ff) {
		tails = new LipidTail[2];
		tails[0] = new LipidTail(tail1, unsat1, ff, 0);
		tails[1] = new LipidTail(tail2, unsat2, ff, 1);
		return tails;
	}
	
	public static LipidHead loadHeadgroup(ForceField ff) {
		return new LipidHead(headgroupAtoms, referenceAtoms);
	}
}
