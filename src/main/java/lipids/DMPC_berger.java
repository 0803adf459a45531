/*
 * Same layout for fourteen-carbon tails: loadTails ignores the incoming array and returns a new
 * one, and loadHeadgroup takes no account of its force-field argument.
 */
package lipids;

import dorvizo.ForceField;

public class DMPC_berger {

	public static String[] tail1 = new String[] { "C11", "C12", "C13", "C14", "C15", "C16", "C17",
			"C18", "C19", "C110", "C111", "C112", "C113", "C114" };
	public static String[] tail2 = new String[] { "C21", "C22", "C23", "C24", "C25", "C26", "C27",
			"C28", "C29", "C210", "C211", "C212", "C213", "C214" };
	
	public static String[] headgroup = new String[] {"P", "O31", "O32", "O33", "O34", "C31", "C32", "C33", "C34", "C35", "N"};
	/**
	 * The first and last names of the headgroup list, P and N.
	 */
	public static String[] reference = new String[] {"P", "N"};


	public static LipidTail[] loadTails(LipidTail[] tails, ForceField ff) {
		tails = new LipidTail[2];
	
		tails[0] = new LipidTail(tail1, null, ff, 0);
		tails[1] = new LipidTail(tail2, null, ff, 1);
		
		return tails;
	}
	
	public static LipidHead loadHeadgroup(ForceField ff) {
		return new LipidHead(headgroup, reference);
	}
	
}
