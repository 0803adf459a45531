/*
 * Force field holding only a name; its tail atom lookup returns null.
 */
package dorvizo;

import lipids.LipidTail;

public class CustomFF extends ForceField {

	public CustomFF(String name)
	{
		super(name);
	}
	public String[][] getLipidTailAtomTypes(LipidTail tail)
	{
		return null;
	}
}
