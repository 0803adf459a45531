package molecule;

/**
 * This class can attempt to identify a residue given its residue name alone.
 */
public class ResIdentifier {
	
	/**
	 * Parallel to residueLetter: the code at index i in residueLetter belongs to the name at index
	 * i here, so both arrays must be edited together and kept in the same order.
	 */
	static public String[] residues= {"ACE", "ALA", "ARG", "ASN", "ASP", "CYS", "GLU", "GLN", "GLY", "HIS", "ILE", "LEU",
		"LYS", "MET", "NHE", "PHE", "PRO", "SER", "THR", "TRP", "TYR", "VAL"};
	
	/**
	 * Terminal caps map to multi-character strings ("Ac-", "-NH2"), so a sequence built from these
	 * codes is not one character per residue.
	 */
	static public String[] residueLetter= {"Ac-", "A", "R", "N", "D", "C", "E", "Q", "G", "H", "I", "L",
		"K", "M", "-NH2", "F", "P", "S", "T", "W", "Y", "V"};
	
	static public int number= 24;
	
	static public String[] backboneAtoms= {"N", "CA", "C", "O"};
	
	/**
	 * Note: 'GLY' is technically a hydrophilic amino acid.
	 */
	static public String[] hydrophobics={"GLY","VAL","LEU","ILE","PRO","MET","PHE","TRP"};
	static public String[] hydrophilic={"SER","THR","TYR","CYS","ASN","GLN"};
	static public String[] positive={"LYS","ARG","HIS"};
	static public String[] negative={"ASP","GLU","POPG","DLPG","DSPG","DOPG","LPOPG"};
	static public String[] zwitterionic={"POPE","DOPE","DSPE"};
	
	/* ALL lipids MUST be entered here, otherwise they are not recognised as lipids. */
	public static String[] lipids={"DAPC","DLPA","DLPC","DLPE","DLPG","DLPS","DMPA","DMPC","DMPE","DMPG",
			"DMPS","DOPA","DOPC","DOPE","DOPG","DOPS","DPPA","DPPC","DPPE","DPPG","DPPS","DSPA","DSPC","DSPE",
			"DSPG","DSPS","LPPC","POPA","POPC","POPE","POPG","POPS","SAPC","SDPC","SOPC","LPOPG", "DMPC", "DUPC",
			"CHOL","CHL1", "SITO", "STIG", "PLPC", "PLPE", "PLPG", "LLPC", "LLPE", "DLIPC", "DLIPE", "SLPE"};
	public static String[] cholesterol={"CHOL","CHL1", "SITO", "STIG"}; // cholesterol and its variants.
	
	/* Area per lipid, indexed like the start of the lipids list. */
	public static double[] APL={63,62,67.4,67.4,63,63,63};
	
	/* List the ionic residues here. */
	static public String[] anions={"CL"};	// POSSIBLE BUG: might interfere with amino acid matching, test further!
	static public String[] cations={"K","NA","KFIX","POT"};	/* ToDo: Not distinguishing between ionic species at present, but in the future we may
								* wish to be more specific. */
	static public String[] water={"SOL","HOH","PW","WAT"};	// [!]Here we need to be wary because many dorvizo have highly differing definitions. 

	/**
	 * Indexed in pairs per chain, and phosphoChainMaxLengths holds one value per chain, indexed by
	 * the zero-based chain number used in getMaxChainLength.
	 */
	static public String[] phosphoChainEnds={"C22","C218","C32","C316"};	// unsaturated chain first!
	static public double[] phosphoChainMaxLengths={19.6889,17.9287};
	static public String[] phosphoChainEndsMartini={"GL2","C4A","C1B","C5B"};	// unsaturated chain first!
	static public double[] phosphoChainMaxLengthsMartini={18.8,17.54};

	static public String[] dsChainEnds={"C22","C218","C32","C318"};	// identitcal long chains.
	static public double[] dsChainMaxLengths={20.4887,20.4887};
	static public String[] doChainEnds={"C22","C218","C32","C318"};	// Oliecyls.
	static public double[]	doChainMaxLengths={19.6889,19.6889};
	static public String[] dpChainEnds={"C1B","C1P","C2B","C2P"};	// identitcal short chains.
	static public double[] dpChainMaxLengths={17.9287,17.9287};
	// First branch of Hydrocarbons
	static public String[] phosphoOrderAtomTypes1={"C21","C22","C23","C24","C25","C26","C27","C28",
		"C29","C210","C211","C212","C213","C214","C215","C216","C217","C218"};
	// Atoms involved with unsaturation on the first chain.
	static public String[] phosphoOrderAtomTypes1Unsat={"C28","C29","C210","C211"};
	// Second branch of Hydrocarbons
	static public String[] phosphoOrderAtomTypes2={"C31","C32","C33","C34","C35","C36","C37","C38",
		"C39","C310","C311","C312","C313","C314","C315","C316"};
	static public String[] doOrderAtomTypes1={"C21","C22","C23","C24","C25","C26","C27","C28",	// First branch of Hydrocarbons
			"C29","C210","C211","C212","C213","C214","C215","C216","C217","C218"};
	static public String[] doOrderAtomTypes1Unsat={"C28","C29","C210","C211"};// (!) UnsatChain
	static public String[] doOrderAtomTypes2={"C31","C32","C33","C34","C35","C36","C37","C38",	// Second branch of Hydrocarbons
			"C39","C310","C311","C312","C313","C314","C315","C316","C317","C318"};
	static public String[] doOrderAtomTypes2Unsat={"C38","C39","C310","C311"};// (!) UnsatChain
	static public String[] dsOrderAtomTypes1={"C21","C22","C23","C24","C25","C26","C27","C28",
			"C29","C210","C211","C212","C213","C214","C215","C216","C217","C218"};
	static public String[] dsOrderAtomTypes2={"C31","C32","C33","C34","C35","C36","C37","C38",
			"C39","C310","C311","C312","C313","C314","C315","C316","C317","C318"};
			
	/**
	 * Membership here is tested with the queried atom type used as a regular expression against
	 * these entries.
	 */
	static public String[] phosphorous={"P","PO4","P8","P9","ROH"}; // ROH stands in for the phosphorous on cholesterol
	static public String[] pcRalrotor={"N"};
	static public String[] peRalrotor={"N","NH3"};
	static public String[] pgRalrotor={"OC3","GL0"};
	static public String[] lipidTailEnds={"C218","C5B"};
	
	
	public ResIdentifier(){

	}
	
	/**
	 * True if the argument is a residue.  This should be all the element parts of
	 * a residue, except water.
	 * @param s residue name
	 * @return True if this is a residue, false otherwise.
	 */
	static public boolean isResidue(String s){
		boolean isResidue=false;
		for (int i=0;i<residues.length;i++){
			if (s.equals(residues[i])){
				isResidue=true;
				break;
			}
		}
		return isResidue;
	}
	
	
	static public boolean isLipid(String s){
		boolean isLipid=false;
		for (int i=0;i<lipids.length;i++){
			if (s.equals(lipids[i])){
				isLipid=true;
				break;
			}
		}
		return isLipid;
	}
	
	/**
	 * Uses only the first atom's residue name, so the molecule must hold at least one atom; the
	 * same holds for every Molecule overload below.
	 */
	static public boolean isLipid(Molecule m){
		return isLipid(m.getAtom(0).getResName());
	}
	
	static public boolean isIon(String resname){
		boolean isIon=false;
		for (int i=0;i<anions.length;i++){
			if (resname.equals(anions[i])){
				isIon=true;
				break;
			}
		}
		// Returns as soon as an anion matches, so the cation list is searched only for names that
		// are not anions.
		if (isIon){
			return isIon;
		}
		for (int i=0;i<cations.length;i++){
			if (resname.equals(cations[i])){
				isIon=true;
				break;
			}
		}
		return isIon;
	}
	
	static public boolean isIon(Molecule m){
		return isIon(m.getAtom(0).getResName());
	}
	
	static public boolean isAnion(String resname){
		boolean isAnion=false;
		for (int i=0;i<anions.length;i++){
			// String.matches needs the whole name to match the pattern, so "CL" does not match
			// "CLA"; entries are read as regular expressions, not literal text.
			if (resname.matches(anions[i])){
				isAnion=true;
				break;
			}
		}		
		return isAnion;
	}
	
	static public boolean isAnion(Molecule m){
		return isAnion(m.getAtom(0).getResName());
	}
	
	static public boolean isCation(String resname){
		boolean isCation=false;
		for (int i=0;i<cations.length;i++){
			if (resname.matches(cations[i])){
				isCation=true;
				break;
			}
		}		
		return isCation;
	}
	
	static public boolean isCation(Molecule m){
		return isCation(m.getAtom(0).getResName());
	}
	
	static public boolean isWater(String resname){
		boolean isWater=false;
		for (int i=0;i<water.length;i++){
			if (resname.matches(water[i])){
				isWater=true;
				break;
			}
		}
		return isWater;
	}
	
	static public boolean isWater(Molecule m){
		return isWater(m.getAtom(0).getResName());
	}
	
	static public boolean isBackboneAtom(String atomType){
		boolean isBackboneAtom=false;
		for (int i=0;i<backboneAtoms.length;i++){
			if (atomType.equals(backboneAtoms[i])){
				isBackboneAtom=true;
				break;
			}
		}
		return isBackboneAtom;
	}
	
	static public boolean isHydrophobic(String resName){
		boolean isHydrophobic=false;
		for (int i=0;i<hydrophobics.length;i++){
			if (resName.equals(hydrophobics[i])){
				isHydrophobic=true;
				break;
			}
		}
		return isHydrophobic;
	}
	
	/**
	 * Returns true if the given residue is negatively charged.
	 * ToDo: alter this such that atomType can be given and it's relevant to the protonation
	 * state of the residue/atom.  Allow doubly protonated HIS to count as both negative/positive
	 */
	static public boolean isNegative(String resName){
		// Charged residues and free anions both count, so a lone "CL" is negative here as well as
		// an ion.
		boolean isNegative=false;
		for (int i=0;i<negative.length;i++){
			if (resName.equals(negative[i])){
				isNegative=true;
				break;
			}
		}
		for (int i=0;i<anions.length;i++){
			if (resName.equals(anions[i])){
				isNegative=true;
				break;
			}
		}
		return isNegative;
	}
	
	
	/**
	 * Returns true if the given residue is positively charged.
	 * ToDo: alter this such that atomType can be given and it's relevant to the protonation
	 * state of the residue/atom.  Allow doubly protonated HIS to count as both negative/positive
	 */
	static public boolean isPositive(String resName){
		// Cation names such as "NA" or "K" count as positive along with the basic amino acids.
		boolean isPositive=false;
		for (int i=0;i<positive.length;i++){
			if (resName.equals(positive[i])){
				isPositive=true;
				break;
			}
		}
		for (int i=0;i<cations.length;i++){
			if (resName.equals(cations[i])){
				isPositive=true;
				break;
			}
		}
		return isPositive;
	}
	
	
	/**
	 * Returns true if the given residue is zwitterionic
	 */
	static public boolean isZwitterionic(String resName){
		boolean isZwitterionic=false;
		for (int i=0;i<zwitterionic.length;i++){
			if (resName.equals(zwitterionic[i])){
				isZwitterionic=true;
				break;
			}
		}
		return isZwitterionic;
	}
	
	/**
	 * Lipid family is guessed from a substring of the name, tested in the order PO, DS, DO, DP; a
	 * name containing more than one key takes the first branch. Unknown names give an empty array,
	 * not null.
	 */
	public static String[] getChainEnds(String lipid){
		String[] s = {};
		if (lipid.contains("PO")){
			s=phosphoChainEnds;
		}
		else if (lipid.contains("DS")){
			s=dsChainEnds;
		}
		else if (lipid.contains("DO")){
			s=doChainEnds;
		}
		else if (lipid.contains("DP")){
			s=dpChainEnds;
		}
		return s;
	}
	
	/*
	 * This method questions lipid name and returns the maximum stretched chain length.
	 * Exits if the lipid is not parameterised.
	 * @param lipid lipid name;
	 * @param chain index of the chain;
	 * @return maximum stretched chain length.
	 */
	public static double getMaxChainLength(String lipid, int chain)
	{
		double d=0;
		if(lipid.contains("PO"))
		{
			d=phosphoChainMaxLengths[chain];
		}
		else if (lipid.contains("DS"))
		{
			d=dsChainMaxLengths[chain];
		}
		else if (lipid.contains("DO"))
		{
			d=doChainMaxLengths[chain];
		}
		else if (lipid.contains("DP"))
		{
			d=dpChainMaxLengths[chain];
		}
		else
		{
			System.out.println("WARNING: unparameterised lipid: "+lipid);
			System.exit(1);
		}
		return d;
	}
	
	/*
	 * Provide a lipid name and return APL.  For other lipids need to add
	 */
	public static double getAPL(String lipid)
	{
		// NaN is returned when no lipid name matches, so callers must test with Double.isNaN
		// rather than ==.
		double d=Double.NaN;
		// Only the names that have an APL entry are searched. The loop has no break, so when a name
		// appears more than once among them the last matching index decides which entry is read.
		for (int i=0;i<APL.length;i++)
		{
			// The argument is the regular expression here, so a name with pattern characters can
			// match several entries.
			if (lipids[i].matches(lipid))
			{
				d=APL[i];
			}
		}
		return d;
	}
	
	/**
	 * PO lipids have one unsaturated chain and DO lipids two; every other name, including
	 * saturated DS lipids, gives 0.
	 */
	public static int numberOfUnsatChains(String lipid){
		if (lipid.contains("PO")){
			return 1;
		}
		else if (lipid.contains("DO")){
			return 2;
		}
		else if (lipid.contains("Ds")){
			return 0;
		}
		return 0;
	}
	
	/**
	 * Returns an ordered array of the atom types in the specified carbon chain,
	 * so that the position of the histogram bins (which should be representative 
	 * of the position along the chain) can be determined.
	 * @param lipid
	 * @param chain
	 * @return
	 */
	public static String[] getOrderAtomTypes(String lipid, int chain){
		if (lipid.contains("PO")){
			return getPhosphoOrderAtomTypes(chain);
		}
		else if (lipid.contains("DO")){
			return getDOOrderAtomTypes(chain);
		}
		else if (lipid.contains("DS")){
			return getDSOrderAtomTypes(chain);
		}
		return null;
	}
	
	/**
	 * Returns an array of atom types involved with unsaturation, so that the 
	 * first atom can be determined.
	 * @param lipid
	 * @param chain
	 * @return
	 */
	public static String[] getOrderAtomTypesUnsat(String lipid, int chain){
		if (lipid.contains("PO") && chain==1){
			return phosphoOrderAtomTypes1Unsat;
		}
		else if (lipid.contains("DO") && chain==1){
			return doOrderAtomTypes1Unsat;
		}
		else if (lipid.contains("DO") && chain==2){
			return doOrderAtomTypes2Unsat;
		}
		return null;
	}
	
	public static String[] getPhosphoOrderAtomTypes(int chain){
		if (chain==1){
			return phosphoOrderAtomTypes1;
		}
		else if (chain==2){
			return phosphoOrderAtomTypes2;
		}
		return null;
	}
	public static String[] getDOOrderAtomTypes(int chain){
		if (chain==1){
			return doOrderAtomTypes1;
		}
		else if (chain==2){
			return doOrderAtomTypes2;
		}
		return null;
	}
	
	public static String[] getDSOrderAtomTypes(int chain){
		if (chain==1){
			return dsOrderAtomTypes1;
		}
		else if (chain==2){
			return dsOrderAtomTypes2;
		}
		return null;
	}
	
	/**
	 * Returns true if this is a phosphorous atom.
	 * @param atomType
	 * @return
	 */
	public static boolean isPhosphorous(String atomType){
		boolean isP=false;
		for (int i=0;i<phosphorous.length;i++){
			// No break, so the loop always scans the whole list; the result is only true or false,
			// so this costs time but not correctness.
			if (phosphorous[i].matches(atomType)){
				isP=true;
			}
		}
		return isP;
	}
	
	public static boolean isTerminalResidue(Atom a){
		boolean isTerminal=false;
		
		return isTerminal;
	}
	
	/**
	 * Returns the one-letter code corresponding to the residue.  Exits if the
	 * residue name is not known.
	 * @param resName
	 * @return
	 */
	public static String getResidueLetter(String resName){
		String residueLetter=null;
		for (int i=0;i<residues.length;i++){
			// The first matching index selects the letter from the parallel residueLetter array.
			if (resName.matches(residues[i])){
				residueLetter=ResIdentifier.residueLetter[i];
				break;
			}
		}
		if (residueLetter==null){
			System.out.println("Warning: Unknown resname '"+resName+"'.  Please check your input file, or if you think this is a mistake, ammend the ResIdentifier class.  Exiting...");
			System.exit(1);
		}
		return residueLetter;
	}
	
	/**
	 * Returns true if the specified atomType corresponds to the lipid headgroup
	 * of a PE (phosphoethanolamine) lipid.
	 * @param atomType
	 * @return true if the specified atomType corresponds to the lipid headgroup
	 * of a PE (phosphoethanolamine) lipid.
	 */
	public static boolean isPEHeadgroupAtom(String atomType){
		boolean isHeadgroup=false;
		for (int i=0;i<peRalrotor.length;i++){
			if (peRalrotor[i].equals(atomType)){
				isHeadgroup=true;
				break;
			}
		}
		return isHeadgroup;
	}
	
	/**
	 * Returns true if the specified atomType corresponds to the lipid headgroup
	 * of a PG (phosphoglycerol) lipid.
	 * @param atomType
	 * @return true if the specified atomType corresponds to the lipid headgroup
	 * of a PG (phosphoglycerol) lipid.
	 */
	public static boolean isPGHeadgroupAtom(String atomType){
		boolean isHeadgroup=false;
		for (int i=0;i<pgRalrotor.length;i++){
			if (pgRalrotor[i].equals(atomType)){
				isHeadgroup=true;
				break;
			}
		}
		return isHeadgroup;
	}
	
	/**
	 * Returns true if the specified atomType corresponds to the last atom
	 * on the lipid tail.
	 * @param atomType
	 * @return true if the specified atomType corresponds to the last atom
	 * on the lipid tail.
	 */
	public static boolean isLastCarbon(String atomType){
		boolean isLastCarbon=false;
		for (int i=0;i<lipidTailEnds.length;i++){
			if (lipidTailEnds[i].equals(atomType)){
				isLastCarbon=true;
				break;
			}
		}
		return isLastCarbon;
	}
	
	/**
	 * Returns true if this molecule is a protein (i.e. first atom resName matches a residue).
	 */
	public static boolean isProtein(Molecule m){
		// A molecule counts as protein when its first atom has a standard residue name; the
		// terminal caps ACE and NHE count too.
		boolean isResidue=false;
		if (ResIdentifier.isResidue(m.getAtom(0).getResName())){
			isResidue=true;
		}
		return isResidue;
	}
	
	public static boolean isCholesterol(String name)
	{
		for (int i=0;i<cholesterol.length;i++)
		{
			// Full-match regular expression: "CHOL" matches only "CHOL", not "CHOLX".
			if (name.matches(cholesterol[i]))
			{
				return true;
			}
		}
		return false;
	}
	
}
