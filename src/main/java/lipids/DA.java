/*
 * Lists the atom names of two lipid tails for CHARMM and Martini and builds a two-element
 * LipidTail array for the given force field.
 */
package lipids;

import dorvizo.ForceField;

public class DA {
	
	public static String[] tail1CHARMM = new String[] {"C21", "C22", "C23", "C24", "C25", "C26", "C27", "C28", "C29", "C210", "C211",
		"C212", "C213", "C214", "C215", "C216", "C217", "C218", "C219", "C220"};
	/**
	 * Sixteen names read as four runs of four, each run starting on the last name of the run
	 * before, so C27, C210 and C213 appear twice.
	 */
	public static String[] unsat1CHARMM = new String[] {"C24", "C25", "C26", "C27", "C27", "C28", "C29", "C210", "C210", "C211", 
		"C212", "C213", "C213", "C214", "C215", "C216"};

	public static String[] tail2CHARMM = new String[] {"C31", "C32", "C33", "C34", "C35", "C36", "C37", "C38", "C39", "C310", "C311",
		"C312", "C313", "C314", "C315", "C316"};
	public static String[] unsat2CHARMM = new String[] {"C34", "C35", "C36", "C37", "C37", "C38", "C39", "C310", "C310", "C311",
		"C312", "C313", "C313", "C314", "C315", "C316"};

	 
	static String[] tail1Martini = new String[] {"D1B", "D2B", "D3B", "D4B", "C5B"};
	static String[] tail2Martini = new String[] {"D1A", "D2A", "D3A", "D4A", "C5A"};
	
	public static LipidTail[] loadTails(LipidTail[] tails, ForceField ff) {
		tails = new LipidTail[2];
		// Names are compared by reference with ==, so a branch runs only when getName() returns
		// the same String object as the literal; otherwise both slots stay null.
		if (ff.getName() == "CHARMM") {
			tails[0] = new LipidTail(tail1CHARMM, unsat1CHARMM, ff, 0);
			tails[1] = new LipidTail(tail2CHARMM, unsat2CHARMM, ff, 1);
		} else if (ff.getName() == "Martini") {
			tails[0] = new LipidTail(tail1Martini, null, ff, 0);
			tails[1] = new LipidTail(tail2Martini, null, ff, 1);
		}
		return tails;
	}
}
