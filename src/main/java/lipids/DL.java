/*
 * Supplies two tails with no unsaturated atom lists: twelve carbon names each for CHARMM and three
 * names each for Martini.
 */
package lipids;

import dorvizo.ForceField;

public class DL {

	static String[] dlTail1CHARMM = new String[] {"C21", "C22", "C23", "C24", "C25", "C26", "C27", "C28", "C29", "C210", "C211",
		"C212"};
	static String[] dlTail2CHARMM = new String[] {"C31", "C32", "C33", "C34", "C35", "C36", "C37", "C38", "C39", "C310", "C311",
		"C312"};
	
	public static String[] dlTail1Martini = new String[] {"C1A", "C2A", "C3A"};
	public static String[] dlTail2Martini = new String[] {"C1B", "C2B", "C3B"}; 
	
	public static LipidTail[] loadTails(LipidTail[] tails, ForceField ff) {
		tails = new LipidTail[2];
		// Two independent == checks on the name object; if neither matches, the returned array
		// holds two nulls.
		if(ff.getName() == "CHARMM") {
			tails[0] = new LipidTail(dlTail1CHARMM, null, ff, 0); 
			tails[1] = new LipidTail(dlTail2CHARMM, null, ff, 1);
		}	
		if (ff.getName() == "Martini") {
			tails[0] = new LipidTail(dlTail1Martini, null, ff, 0);
			tails[1] = new LipidTail(dlTail2Martini, null, ff, 1);
		}
		return tails;
	}	
}
