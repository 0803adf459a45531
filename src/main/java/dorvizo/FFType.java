/*
 * Kind of force field, which each shown subclass constructor assigns to type.
 */
package dorvizo;

public enum FFType {
		AllAtom, UnitedAtom, CG
		

}
