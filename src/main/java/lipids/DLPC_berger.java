/*
 * Fixed atom names for a two-tailed lipid: twelve per tail, no unsaturated list, and an
 * eleven-atom headgroup whose reference pair P and NTM also appears in the headgroup list. The
 * force field is passed to the tails but not checked.
 */
package lipids;

import dorvizo.ForceField;

public class DLPC_berger {
	static String[] tail1 = new String[] {"C1A", "C1B", "C1C", "C1D", "C1E", "C1F", "C1G", "C1H", "C1I", "C1J", "C1K", "C1L"};
	static String[] tail2 = new String[] {"C2A", "C2B", "C2C", "C2D", "C2E", "C2F", "C2G", "C2H", "C2I", "C2J", "C2K", "C2L"};
	static String[] headgroupAtoms = new String[] {"P", "OA", "OB", "OC", "OD", "CB", "CA", "CN1", "CN2", "CN3", "NTM"};
	static String[] referenceAtoms = new String[] {"P", "NTM"};
	
	public static LipidTail[] loadTails(LipidTail[] tails, ForceField ff) {
		tails = new LipidTail[2];
		tails[0] = new LipidTail(tail1, null, ff, 0);
		tails[1] = new LipidTail(tail2, null, ff, 1);
		return tails;
	}
	public static LipidHead loadHeadgroup(ForceField ff) {
		return new LipidHead(headgroupAtoms, referenceAtoms);
	}
}
