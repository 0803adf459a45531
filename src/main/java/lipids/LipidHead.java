package lipids;

/**
 * Headgroup atom types of one lipid type and the reference atoms among them (first one is the
 * leaflet/orientation reference). Types are matched as regular expressions.
 */
public class LipidHead {

	private String[] headgroupAtoms;
	private String[] referenceAtoms;
	
	public LipidHead(String[] headgroupAtoms, String[] referenceAtoms) {
		// The arrays themselves are kept, so changes made by the caller show here.
		this.headgroupAtoms = headgroupAtoms;
		this.referenceAtoms = referenceAtoms;
	}
	
	public String[] getHeadgroupAtoms() {
		return headgroupAtoms;
	}
	
	public String[] getReferenceAtoms() {
		return referenceAtoms;
	}
}
