/*
 * Holds a user-defined headgroup in public fields, set after construction, and turns its atom and
 * reference lists into a LipidHead.
 */
package lipids;

public class CustomHead {

	public String	id              = null;
	public String	forcefield      = null;
	public String[]	headgroupAtoms  = null;
	public String[]	referenceAtoms  = null;

	public LipidHead loadHeadgroup() {
		return new LipidHead(headgroupAtoms, referenceAtoms);
	}
	@Override
	public String toString() {
		// Prints each field on its own tab-indented line, with arrays space-separated and the word
		// null for unset fields.
		String s = "\tIdentifier: ";
		if(id == null) s += "null";
		else s += id;
		s += "\n\tForceField: ";
		if(forcefield == null) s += "null";
		else	s += forcefield;
		s += "\n\tHeadgroupAtoms: ";
		if(headgroupAtoms != null) {
			for(int i = 0; i < headgroupAtoms.length; i++)
				s += headgroupAtoms[i] + " ";
		} else s += "null";
		s += "\n\tReference Atoms: ";
		if(referenceAtoms != null) {
			for(int i = 0; i < referenceAtoms.length; i++)
				s += referenceAtoms[i] + " ";
			return s;
		} else return s += "null";
	}
}
