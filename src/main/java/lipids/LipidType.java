package lipids;

import box.MembraneBox;

import dorvizo.Charmm;
import dorvizo.CustomFF;
import dorvizo.ForceField;
import dorvizo.Gromos;
import dorvizo.Martini;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;

import molecule.MoleculeIdentifier;

/**
 * One lipid residue name of a box with its tails and headgroup for one force field. Definitions
 * come from the built-in classes of this package, else from the lipid library: the default
 * resource /lipids/library.txt, loaded on first use, plus any file given to loadLibrary.
 */
public class LipidType {

	private String name;
	private int index;
	private ForceField ff;
	private LipidTail[] tails;
	private LipidHead head;

	/* Library entries, keyed by identifier and upper-case force field name (see key) */
	private static HashMap<String, CustomHead> libraryHeads = new HashMap<String, CustomHead>();
	private static HashMap<String, CustomTails> libraryTails = new HashMap<String, CustomTails>();
	/* Tail connecting atom type by upper-case force field name */
	private static HashMap<String, String> tailConnectors = new HashMap<String, String>();

	static {
		// Runs at class loading, so the default library is in place before any lookup. A failure
		// here fails the class's initialisation.
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				LipidType.class.getResourceAsStream("/lipids/library.txt")))) {
			parseLibrary(in, "/lipids/library.txt");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	private LipidType(String name, int index, ForceField ff) {
		this.name = name;
		this.index = index;
		this.ff = ff;
		
		// Built-in definitions are tried in this order: cholesterol, then the Berger DLPC, DMPC
		// and DOPC under GROMOS, then any DA* or DL* name under any force field.
		boolean chol = MoleculeIdentifier.isCholesterol(name);
		boolean gromos = "GROMOS".equals(ff.getName());
		
		if (chol) {
			tails = Cholesterol.loadTails(tails, ff);
			head = Cholesterol.loadHeadgroup(ff);
		} else if (gromos && name.equals("DLPC")) {
			tails = DLPC_berger.loadTails(tails, ff);
			head = DLPC_berger.loadHeadgroup(ff);
		} else if (gromos && name.equals("DMPC")) {
			tails = DMPC_berger.loadTails(tails, ff);
			head = DMPC_berger.loadHeadgroup(ff);
		} else if (gromos && name.equals("DOPC")) {
			tails = DOPC_berger.loadTails(tails, ff);
			head = DOPC_berger.loadHeadgroup(ff);
		} else if (name.startsWith("DA")) {
			tails = DA.loadTails(tails, ff);
		} else if (name.startsWith("DL")) {
			tails = DL.loadTails(tails, ff);
		}
		
		// the library fills what the built-in definitions leave empty
		CustomTails libTails = libraryTails.get(key(name, ff.getName()));
		// Library tails are used only when no built-in definition gave a first tail and the
		// library entry has Tail1.
		if ((tails == null || tails[0] == null) && libTails != null && libTails.tail1 != null)
			tails = libTails.loadTails(tails, ff);
		// A lipid without tails gets an empty array, so noOfTails is 0 and getTail returns null.
		if (tails == null || tails[0] == null)
			tails = new LipidTail[0];
		
		CustomHead libHead = libraryHeads.get(key(name, ff.getName()));
		// The library headgroup is used only when no built-in definition set one; the DA and DL
		// branches set none.
		if (head == null && libHead != null)
			head = libHead.loadHeadgroup();
	}
	
	/**
	 * One type per lipid residue name found in the box's molecules (by the residue name of each
	 * molecule's first atom): lipids and cholesterol known to MoleculeIdentifier, and names the
	 * library defines for ff. Types are in order of first appearance, which is their index.
	 */
	public static LipidType[] identifyLipidTypes(MembraneBox mb, ForceField ff) {
		ArrayList<LipidType> types = new ArrayList<LipidType>();
		ArrayList<String> names = new ArrayList<String>();
		
		for (int i = 0; i < mb.noOfMolecules(); i++) {
			// Only the first atom of each molecule decides its residue name. Names already seen
			// are skipped.
			String resName = mb.getMolecule(i).getAtom(0).getResName();
			if (!names.contains(resName) && (MoleculeIdentifier.isLipid(resName) 
					|| MoleculeIdentifier.isCholesterol(resName) 
					|| libraryHeads.containsKey(key(resName, ff.getName())))) {
				names.add(resName);
				// The index is the type's position in the returned array.
				types.add(new LipidType(resName, types.size(), ff));
			}
		}
		
		return types.toArray(new LipidType[types.size()]);
	}
	
	/**
	 * Maps a -ff name: charmm, gromos, martini (any case), or a force field the library gives a
	 * TailConnector, as a CustomFF. A library TailConnector also replaces a built-in one. Returns
	 * null for an unknown name.
	 */
	public static ForceField getForceField(String name) {
		ForceField ff;
		if (name.equalsIgnoreCase("charmm"))
			ff = new Charmm();
		else if (name.equalsIgnoreCase("gromos"))
			ff = new Gromos();
		else if (name.equalsIgnoreCase("martini"))
			ff = new Martini();
		else if (tailConnectors.containsKey(name.toUpperCase()))
			ff = new CustomFF(name);
		else
			return null;
		
		if (tailConnectors.containsKey(name.toUpperCase()))
			ff.tailConnector = tailConnectors.get(name.toUpperCase());
		return ff;
	}
	
	/**
	 * Adds the blocks of a library file to the library; a block for a lipid and force field (or a
	 * force field's TailConnector) already there replaces the old one.
	 */
	public static void loadLibrary(File f) {
		try (BufferedReader in = new BufferedReader(new FileReader(f))) {
			parseLibrary(in, f.getPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Reads blocks of "Key = values" lines separated by blank lines; "#" starts a comment.
	 */
	private static void parseLibrary(BufferedReader in, String source) throws IOException {
		CustomHead h = new CustomHead();
		CustomTails t = new CustomTails();
		String connector = null;
		boolean inBlock = false;
		int lineNo = 0;
		
		// The end of the input is handled like a blank line, so a last block without a trailing
		// blank line is still stored.
		for (String line = in.readLine(); ; line = in.readLine()) {
			lineNo++;
			// The comment is cut before the blank test, so a comment-only line ends a block.
			if (line != null && line.indexOf('#') >= 0)
				line = line.substring(0, line.indexOf('#'));
			
			if (line == null || line.trim().isEmpty()) {
				// end of a block
				if (inBlock) {
					// The error's line number is that of the line ending the block.
					if (h.forcefield == null || (h.id == null && connector == null))
						throw new IllegalArgumentException(source + ":" + lineNo 
								+ ": a library block needs ForceField and Identifier or TailConnector");
					// One block may set both a connector and a lipid entry.
					if (connector != null)
						tailConnectors.put(h.forcefield.toUpperCase(), connector);
					if (h.id != null) {
						// The same lipid and force field replaces the earlier entry, so a file
						// given to loadLibrary overrides the default resource.
						libraryHeads.put(key(h.id, h.forcefield), h);
						libraryTails.put(key(h.id, h.forcefield), t);
					}
					h = new CustomHead();
					t = new CustomTails();
					connector = null;
					inBlock = false;
				}
				if (line == null)
					break;
				continue;
			}
			
			int eq = line.indexOf('=');
			// A line with no '=' has the empty key and is rejected below. Keys are case-sensitive.
			String k = (eq < 0) ? "" : line.substring(0, eq).trim();
			// "Tail1 = C21 C22" gives {"C21", "C22"}.
			String[] v = (eq < 0) ? null : line.substring(eq + 1).trim().split("\\s+");
			inBlock = true;
			
			// The head and tails entries share the identifier and force field, keeping their keys
			// equal.
			if (k.equals("Identifier"))		h.id = t.identifier = v[0];
			else if (k.equals("ForceField"))	h.forcefield = t.ffName = v[0];
			else if (k.equals("HeadgroupAtoms"))	h.headgroupAtoms = v;
			else if (k.equals("ReferenceAtoms"))	h.referenceAtoms = v;
			else if (k.equals("Tail1"))		t.tail1 = v;
			else if (k.equals("Unsat1"))		t.unsat1 = v;
			else if (k.equals("Tail2"))		t.tail2 = v;
			else if (k.equals("Unsat2"))		t.unsat2 = v;
			else if (k.equals("UnsatSuffix"))	t.unsatSuffix = v[0];
			else if (k.equals("TailConnector"))	connector = v[0];
			else
				throw new IllegalArgumentException(source + ":" + lineNo 
						+ ": expected 'Key = values' with a library key, found: " + line.trim());
		}
	}
	
	private static String key(String id, String ffName) {
		return id + "\t" + ffName.toUpperCase();
	}
	
	/**
	 * Sets each tail's atom types from the force field (ff.getLipidTailAtomTypes).
	 */
	public void constructTailAtomTypes() {
		for (int i = 0; i < tails.length; i++)
			if (tails[i] != null)
				tails[i].setTailAtomTypes(ff.getLipidTailAtomTypes(tails[i]));
	}
	
	public String getName() {
		return name;
	}
	
	public int getIndex() {
		return index;
	}
	
	public ForceField getFF() {
		return ff;
	}
	
	/**
	 * Cholesterol counts one (sterol) tail; a lipid without any tail definition none.
	 */
	public int noOfTails() {
		return tails.length;
	}
	
	/**
	 * Null past the last tail.
	 */
	public LipidTail getTail(int i) {
		// Out of range only on the high side: a negative i throws.
		if (i >= tails.length)
			return null;
		return tails[i];
	}
	
	public String[] getTailCarbons(int i) {
		return tails[i].getCarbonChain();
	}
	
	/**
	 * Null when no definition gives this lipid a headgroup.
	 */
	public String[] getHeadgroupAtoms() {
		if (head == null)
			return null;
		return head.getHeadgroupAtoms();
	}
	
	public String[] getHeadgroupReferenceAtoms() {
		if (head == null)
			return null;
		return head.getReferenceAtoms();
	}
}
