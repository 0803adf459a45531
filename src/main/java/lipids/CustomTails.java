/*
 * Holds a user-defined tail description in public fields and builds LipidTail objects from it: one
 * tail or two, depending on whether tail2 is set. toString renders the fields in the same layout
 * as CustomHead.
 */
package lipids;

import dorvizo.ForceField;

public class CustomTails {
	public String	identifier = null;
	public String	ffName = null;
	public String[]	tail1 = null;
	public String[]	tail2 = null;
	public String[]	unsat1 = null;
	public String[]	unsat2 = null;
	public String unsatSuffix = null;
	
	public LipidTail[] loadTails(LipidTail[] tails, ForceField ff) {
		// The tails argument is replaced, not filled, so callers must use the returned array;
		// identifier and unsatSuffix go to every tail, and the tail index is 0 or 1.
		if(tail2 == null) {
			tails = new LipidTail[1];
			tails[0] = new LipidTail(identifier, tail1, unsat1, unsatSuffix, ff, 0);
		} else {
			tails = new LipidTail[2];
			tails[0] = new LipidTail(identifier, tail1, unsat1, unsatSuffix, ff, 0);
			tails[1] = new LipidTail(identifier, tail2, unsat2, unsatSuffix, ff, 1);
		}
		return tails;
	}
	
	@Override
	public String toString() {
		String s;
		// Null fields and arrays print as the word null, so a half-filled definition can still be
		// shown.
		s  = "\tIdentifier: ";
		if(identifier == null) s += "null";
		else s += identifier;
		s += "\n\tForceField: ";
		if(ffName == null) s += "null";
		else	s += ffName;
		s += "\n\tTail 1: ";
		if(tail1 != null) {
			for(int i = 0; i < tail1.length; i++)
				s += tail1[i] + " ";
		}
		else s += "null";
		s += "\n\tUnsaturated Tail 1: ";
		if(unsat1 != null) {
			for(int i = 0; i < unsat1.length; i++)
				s += unsat1[i] + " ";
		}
		else s += "null";
		s += "\n\tTail 2: ";
		if(tail2 != null) {
			for(int i = 0; i < tail2.length; i++)
				s += tail2[i] + " ";
		}
		else s += "null";
		s += "\n\tUnsaturated Tail 2: ";
		if(unsat2 != null) {
			for(int i = 0; i < unsat2.length; i++)
				s += unsat2[i] + " ";
		} else s += "null";
		s += "\n\tUnsaturated Suffix: ";
		if(unsatSuffix == null) s += "null";
		else s += unsatSuffix;
		
		return s;
	}
}
