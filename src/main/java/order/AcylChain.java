/*
 * Accumulates per-carbon C-H bond order parameters for one acyl chain of one lipid type, split by
 * leaflet, and writes them as Xmgrace plots. indexAcylChainAtoms must first sort each lipid's
 * atoms into chain rows. newAcylChain then builds a force-field subclass: its setupAverages sizes
 * the sums, and its getOrderParameters adds samples and calls dump for this chain's own file.
 * Static state shared by all chains (double-bilayer flag, chain lengths, existence flags and the
 * pooled plotters) lets dumpAverages merge every chain into saturated and unsaturated plots, by
 * compartment when there are four leaflets, and optionally against a parallel control set.
 */
package order;

import box.MembraneBox;

import dorvizo.ForceField;

import histogram.Histogram;

import java.io.File;
import java.util.ArrayList;

import lipids.LipidType;

import molecule.Atom;
import molecule.Lipid;

import vector.Vector;

import xmgrace.XmgracePlotter;

public abstract class AcylChain{

	MembraneBox b;
	LipidType lipidType;
	ForceField ff;
	OrderParameters order;
	protected int chain, lipidTypeIndex;

	int[][] masterCounter; // number of C-H bond samples per leaflet and carbon

	/**
	 * Running sum of order parameter values per leaflet and carbon, not yet divided; dump and the
	 * static dumps divide it by masterCounter.
	 */
	double[][] average;
	/**
	 * Running sum of squared values, used with average to get the standard deviation as sqrt(E[x²]
	 * - mean²).
	 */
	double[][] avSquared;
	double[][] averageAngle;
	double[][] avSquaredAngle;

	XmgracePlotter out;
	/**
	 * Shared by all chains and created once by setupStaticWriters; the compartment plotters are
	 * only created for a double bilayer.
	 */
	static XmgracePlotter satCompOut, unsatCompOut;
	static XmgracePlotter satOrdParOut, unsatOrdParOut;
	
	/**
	 * Copied from the OrderParameters in the constructor and appended to this chain's output file
	 * name.
	 */
	protected String suffix = "";
	protected boolean isUnsat = false;
	/**
	 * Static, so the last constructed chain's box decides it for every chain and for the pooled
	 * dumps.
	 */
	protected static boolean isDoubleBilayer = false;
	protected static boolean staticWritersSetup = false, saturatedExists = false, 
			unsaturatedExists = false, useControl = false;
	public static boolean useHistograms = false;
	/**
	 * Number of carbon rows in the pooled plots, taken from the last constructed unsaturated or
	 * saturated chain; the static dumps read index j up to this in every chain of that kind.
	 */
	protected static int satLength, unsatLength;
	
	/**
	 * Indexed [leaflet][carbon]; only allocated when useHistograms is set before construction.
	 */
	Histogram[][] hist;
	
	/**
	 * Bilayer normals along z; getAngle picks one by leaflet parity.
	 */
	Vector up = new Vector(0,0,1);
	Vector down = new Vector(0,0,-1);

	/**
	 * Fills the lipid's acyl chain atom array with the atoms split into their respective acyl chains.
	 * These arrays must be passed a Lipid object that correctly specified the lipid types.
	 * @param lipid
	 */
	public static void indexAcylChainAtoms(Lipid lipid){

		// One slot per tail; a tail with no atom types keeps a null entry.
		Atom[][][] acylChain = new Atom[lipid.getType().noOfTails()][][];

		for(int chain=0; chain<acylChain.length; chain++){

			// Each row is one carbon group given as regex patterns matched against atom types; the
			// CHARMM subclass reads element 0 as the carbon and the rest as its hydrogens.
			String[][] atomTypes = lipid.getType().getTail(chain).getTailAtomTypes();
			if(atomTypes == null)	// a force field that builds no atom types (CustomFF): no chain
				continue;

			acylChain[chain] = new Atom[atomTypes.length][];

			// The search resumes after the last match, so a pattern that fits several atoms takes
			// the next one after the previous match, not the first in the lipid.
			int position=0;
			for(int i=0; i<atomTypes.length; i++){
				acylChain[chain][i] = new Atom[atomTypes[i].length];

				for(int j=0; j<atomTypes[i].length; j++){
					// String.matches needs the whole atom type to fit the pattern.
					for(int k=position; k<lipid.noOfAtoms(); k++){
						if( atomTypes[i][j].matches(lipid.getAtom(k).getAtomType()) ){
							acylChain[chain][i][j] = lipid.getAtom(k);
							position = k+1;
							break;
						}
					}

					// not found after the last match: search again from the first atom, once
					if(acylChain[chain][i][j] == null && position > 0){
						// Moving j back makes the loop retry the same pattern from atom 0; because
						// position is then 0, a second miss leaves the slot null and moves on.
						// Example: after a match at atom 30, a pattern only found at atom 5 is
						// missed from 31 onward, then found on the retry, and position becomes 6.
						position=0;
						j--;
					}
				}
			}
		}

		lipid.setAcylChainAtoms(acylChain);
	}
	
	
	/**
	 * Order matters here: suffix and isUnsat are set before setupWriters uses them, and
	 * setupAverages must run before the chain lengths are read from average[0]. setupAverages is a
	 * subclass method called before the subclass constructor body runs.
	 */
	public AcylChain(MembraneBox box, LipidType lipidType, int chain, OrderParameters orderParams){
		this.b = box;
		this.lipidType = lipidType;
		this.ff = lipidType.getFF();
		this.chain = chain;
		this.order = orderParams;
		
		this.suffix = orderParams.suffix;
		
		// A tail counts as unsaturated when its tail definition reports an unsaturated chain.
		if(lipidType.getTail(chain).getUnsatChain() != null){
			isUnsat = true;
		}
		
		isDoubleBilayer = box.isDoubleBilayer();
		
		lipidTypeIndex = lipidType.getIndex();

		setupAverages();
		
		setupWriters();
		
		if(useHistograms){
			
			// String.matches compares the whole name, so only the exact names CHARMM, GROMOS and
			// Martini size the histograms; GROMOS gets two fewer histogram columns and Martini one
			// fewer than the tail's atom-type rows.
			if(ff.getName().matches("CHARMM"))
				hist = new Histogram[box.noOfLeaflets()][lipidType.getTail(chain).getTailAtomTypes().length];
			else if(ff.getName().matches("GROMOS"))
				hist = new Histogram[box.noOfLeaflets()][lipidType.getTail(chain).getTailAtomTypes().length-2];
			else if(ff.getName().matches("Martini"))
				hist = new Histogram[box.noOfLeaflets()][lipidType.getTail(chain).getTailAtomTypes().length-1];

			// One histogram per leaflet and carbon over -90 to 90, the range of the angle in
			// degrees minus 90 that the CHARMM subclass adds.
			for(int l=0; l<hist.length; l++)
				for(int i=0; i<hist[l].length; i++)
					hist[l][i] = new Histogram(180, -90, 90);
		}
		
		// Every construction overwrites the shared length for its kind, using the leaflet-0 row
		// width of the sums.
		if(isUnsat){
			unsatLength = average[0].length;
		}else{
			satLength = average[0].length;
		}
	}

	public abstract void setupAverages();
	public abstract void getOrderParameters();
	public abstract void getOrderParameters(ArrayList<Lipid> lipids);
	
	/**
	 * The angle between the given CH bond vector and the bilayer normal of the leaflet
	 * @param carbon Position vector of the carbon atom
	 * @param hydrogen Position vector of the hydrogen atom
	 * @param leaflet Leaflet index; even leaflets use the downward normal
	 * @return The angle in radians
	 */
	public double getAngle(Vector carbon, Vector hydrogen, int leaflet){
		// Even leaflets take the downward normal, so the angle means the same thing in both
		// leaflets.
		if(leaflet%2 == 0){
			return Vector.angle(b.getSeparation(hydrogen, carbon), down);
		}
		return Vector.angle(b.getSeparation(hydrogen, carbon), up);
	}
	
	/**
	 * Rewrites this chain's file from the running sums, so it reflects all samples added so far; x
	 * is the 1-based carbon number and each leaflet is its own data set. Example: samples 0.2 and
	 * 0.4 give sums 0.6 and 0.2 with count 2, so mean 0.3 and deviation sqrt(0.1 - 0.09) = 0.1.
	 */
	public void dump(){
		
		out.clearDataSets();
		
		for(int l=0; l<b.noOfLeaflets(); l++){
		
			for(int i=0; i<average[l].length; i++){

			
				// A carbon with no samples is skipped in that leaflet's data set instead of
				// dividing by zero.
				if(masterCounter[l][i] == 0){
					out.skipDataSet(l);
				}else{
					double av = average[l][i]/masterCounter[l][i];
					double stdDev = Math.sqrt(avSquared[l][i]/masterCounter[l][i] - av*av);
					
					out.addDataValue(l, i+1, av, stdDev);
				}
			}
		}

		out.writeDataSets();
	}
	
	public void setupWriters(){
		// The file name is lipid name, 1-based chain number and suffix; for example chain 0 of a
		// type named DPPC with an empty suffix gives DPPC1.agr.
		out = new XmgracePlotter(lipidType.getName()+(chain+1)+suffix+".agr");
		out.setTitle("Deuterium Order Parameters");
		out.setSubtitle(lipidType.getName());
		out.setXAxis("Carbon Number");
		out.setYAxis(XmgracePlotter.Scd);

		//A data set for each leaflet
		for(int l=0; l<b.noOfLeaflets(); l++){
			// Data set index l matches the leaflet index that dump passes to addDataValue.
			out.addDataSet("Leaflet"+(l+1));
		}
	}
	
	/**
	 * Sets the saturated and unsaturated existence flags from the given chains and builds only the
	 * pooled plotters those kinds need. dumpAverages calls it once, guarded by staticWritersSetup,
	 * after useControl is fixed, since useControl decides how many data sets each plotter gets.
	 */
	public static void setupStaticWriters(AcylChain[] chains){
		
		for(int i=0; i<chains.length; i++)
			if(chains[i].isUnsat)
				unsaturatedExists = true;				
			else
				saturatedExists = true;
		
		if(isDoubleBilayer){
			if(saturatedExists){
				satCompOut = new XmgracePlotter("saturated-compartments.agr");
				satCompOut.setTitle("Deuterium Order Parameters (Saturated)");
				satCompOut.setXAxis("Carbon Number");
				satCompOut.setYAxis(XmgracePlotter.Scd);
		
				// Data set order is fixed: 0 and 1 are the main set's inner and outer, 2 and 3 the
				// control's, matching the indices used in the compartment dumps.
				if(useControl){
					satCompOut.addDataSet("Shell (inner)");
					satCompOut.addDataSet("Shell (outer)");
					satCompOut.addDataSet("Control (inner)");
					satCompOut.addDataSet("Control (outer)");
				}else{
					satCompOut.addDataSet("Saturated (inner)");
					satCompOut.addDataSet("Saturated (outer)");
				}	
			}

			if(unsaturatedExists){
				unsatCompOut = new XmgracePlotter("unsaturated-compartments.agr");
				unsatCompOut.setTitle("Deuterium Order Parameters (Unsaturated)");
				unsatCompOut.setXAxis("Carbon Number");
				unsatCompOut.setYAxis(XmgracePlotter.Scd);
	
				if(useControl){
					unsatCompOut.addDataSet("Shell (inner)");
					unsatCompOut.addDataSet("Shell (outer)");
					unsatCompOut.addDataSet("Control (inner)");
					unsatCompOut.addDataSet("Control (outer)");
				}else{
					unsatCompOut.addDataSet("Unsaturated (inner)");
					unsatCompOut.addDataSet("Unsaturated (outer)");
				}
			}
		}
		
		if(saturatedExists){
			satOrdParOut = new XmgracePlotter("saturated-order-parameters.agr");
			satOrdParOut.setTitle("Deuterium Order Parameters (Saturated)");
			satOrdParOut.setXAxis("Carbon Number");
			satOrdParOut.setYAxis(XmgracePlotter.Scd);
			
			// Data set 0 holds the main chains and 1 the control chains, as the order-parameter
			// dumps expect.
			if(useControl){
				satOrdParOut.addDataSet("Shell");
				satOrdParOut.addDataSet("Control");
			}else{
				satOrdParOut.addDataSet("Saturated");
			}

		}
		
		if(unsaturatedExists){
			unsatOrdParOut = new XmgracePlotter("unsaturated-order-parameters.agr");
			unsatOrdParOut.setTitle("Deuterium Order Parameters (Unsaturated)");
			unsatOrdParOut.setXAxis("Carbon Number");
			unsatOrdParOut.setYAxis(XmgracePlotter.Scd);
			
			if(useControl){
				unsatOrdParOut.addDataSet("Shell");
				unsatOrdParOut.addDataSet("Control");
			}else{
				unsatOrdParOut.addDataSet("Unsaturated");
			}
		}

		staticWritersSetup = true;
	}

	/**
	 * Pools every saturated chain over all leaflets into one mean and standard deviation per
	 * carbon, adding raw sums and counts so each C-H sample weighs the same rather than each chain
	 * or leaflet. chains_control is indexed in step with chains, so when control is used it needs
	 * at least as many entries.
	 */
	private static void dumpSatOrderParameters(AcylChain[] chains, AcylChain[] chains_control){
		satOrdParOut.clearDataSets();

		
		// The leaflet count comes from the shared flag, not from a box: 4 for a double bilayer,
		// otherwise 2.
		int noOfLeaflets = 2;
		if(isDoubleBilayer) noOfLeaflets = 4;
		
		for(int j=0; j<satLength; j++){	
			double shellAv = 0.0;
			double shellAvSq = 0.0;
			
			double controlAv = 0.0;
			double controlAvSq = 0.0;
			
			int counts = 0;
			int controlCounts = 0;	
			
			for(int l=0; l<noOfLeaflets; l++){
				for(int i=0; i<chains.length; i++){
					if(!chains[i].isUnsat){
						shellAv += chains[i].average[l][j];
						shellAvSq += chains[i].avSquared[l][j];
						counts += chains[i].masterCounter[l][j];
					}

					if(useControl && !chains_control[i].isUnsat){
						controlAv += chains_control[i].average[l][j];
						controlAvSq += chains_control[i].avSquared[l][j];
						controlCounts += chains_control[i].masterCounter[l][j];
					}
				}
			}
			
			// Example: two chains with sums 3.0 and 1.0 over counts 10 and 10 give a pooled mean
			// of 4.0/20 = 0.2.
			shellAv /= counts;
			double stdDev = Math.sqrt(shellAvSq/counts - shellAv*shellAv);
			
			satOrdParOut.addDataValue(0, j+1, shellAv, stdDev);
			
			
			if(useControl){
				controlAv /= controlCounts;
				stdDev = Math.sqrt(controlAvSq/controlCounts - controlAv*controlAv);
				
				satOrdParOut.addDataValue(1, j+1, controlAv, stdDev);
			}
		}

		satOrdParOut.writeDataSets();
	}

	/**
	 * Same pooling as the saturated version, restricted to unsaturated chains and unsatLength
	 * carbons.
	 */
	private static void dumpUnsatOrderParameters(AcylChain[] chains, AcylChain[] chains_control){
		unsatOrdParOut.clearDataSets();

		
		int noOfLeaflets = 2;
		if(isDoubleBilayer) noOfLeaflets = 4;
		
		for(int j=0; j<unsatLength; j++){	
			double shellAv = 0.0;
			double shellAvSq = 0.0;
			
			double controlAv = 0.0;
			double controlAvSq = 0.0;
			
			int counts = 0;
			int controlCounts = 0;	
			
			for(int l=0; l<noOfLeaflets; l++){
				for(int i=0; i<chains.length; i++){
					if(chains[i].isUnsat){
						shellAv += chains[i].average[l][j];
						shellAvSq += chains[i].avSquared[l][j];
						counts += chains[i].masterCounter[l][j];
					}

					if(useControl && chains_control[i].isUnsat){
						controlAv += chains_control[i].average[l][j];
						controlAvSq += chains_control[i].avSquared[l][j];
						controlCounts += chains_control[i].masterCounter[l][j];
					}
				}
			}
			
			shellAv /= counts;
			double stdDev = Math.sqrt(shellAvSq/counts - shellAv*shellAv);
			
			unsatOrdParOut.addDataValue(0, j+1, shellAv, stdDev);
			
			
			if(useControl){
				controlAv /= controlCounts;
				stdDev = Math.sqrt(controlAvSq/controlCounts - controlAv*controlAv);
				
				unsatOrdParOut.addDataValue(1, j+1, controlAv, stdDev);
			}
		}

		unsatOrdParOut.writeDataSets();
	}

	
	/**
	 * Splits a four-leaflet double bilayer into compartments: leaflets 1 and 2 are pooled as
	 * inner, 0 and 3 as outer, each as a plain mean per carbon with no deviation.
	 */
	private static void dumpSatCompartments(AcylChain[] chains, AcylChain[] chains_control){
		satCompOut.clearDataSets();
		
		for(int j=0; j<satLength; j++){
			double inner = 0.0;
			double outer = 0.0;
			
			double inner_control = 0.0;
			double outer_control = 0.0;
			
			int innerCounter = 0;
			int outerCounter = 0;
			
			int innerCounter_control = 0;
			int outerCounter_control = 0;
			
			for(int l=0; l<4; l++){
				for(int i=0; i<chains.length; i++){
					if(l == 1 || l == 2){
						if(!chains[i].isUnsat){
							inner += chains[i].average[l][j];
							innerCounter += chains[i].masterCounter[l][j];
						}

						if(useControl && !chains_control[i].isUnsat){
							inner_control += chains_control[i].average[l][j];
							innerCounter_control += chains_control[i].masterCounter[l][j];
						}
					}else{
						if(!chains[i].isUnsat){
							outer += chains[i].average[l][j];
							outerCounter += chains[i].masterCounter[l][j];
						}
						
						if(useControl && !chains_control[i].isUnsat){
							outer_control += chains_control[i].average[l][j];
							outerCounter_control += chains_control[i].masterCounter[l][j];
						}
					}
				}
			}
			
			satCompOut.addDataValue(0, j+1, inner/innerCounter);
			satCompOut.addDataValue(1, j+1, outer/outerCounter);
			
			if(useControl){
				satCompOut.addDataValue(2, j+1, inner_control/innerCounter_control);
				satCompOut.addDataValue(3, j+1, outer_control/outerCounter_control);
			}
		}

		satCompOut.writeDataSets();
	}
	
	/**
	 * Same compartment split as dumpSatCompartments, for unsaturated chains.
	 */
	private static void dumpUnsatCompartments(AcylChain[] chains, AcylChain[] chains_control){

		unsatCompOut.clearDataSets();
		
		for(int j=0; j<unsatLength; j++){
			double inner = 0.0;
			double outer = 0.0;
			
			double inner_control = 0.0;
			double outer_control = 0.0;
			
			int innerCounter = 0;
			int outerCounter = 0;
			
			int innerCounter_control = 0;
			int outerCounter_control = 0;
			
			for(int l=0; l<4; l++){
				for(int i=0; i<chains.length; i++){
					if(l == 1 || l == 2){
						if(chains[i].isUnsat){
							inner += chains[i].average[l][j];
							innerCounter += chains[i].masterCounter[l][j];
						}

						if(useControl && chains_control[i].isUnsat){
							inner_control += chains_control[i].average[l][j];
							innerCounter_control += chains_control[i].masterCounter[l][j];
						}
					}else{
						if(chains[i].isUnsat){
							outer += chains[i].average[l][j];
							outerCounter += chains[i].masterCounter[l][j];
						}
						
						if(useControl && chains_control[i].isUnsat){
							outer_control += chains_control[i].average[l][j];
							outerCounter_control += chains_control[i].masterCounter[l][j];
						}
					}
				}
			}
			
			unsatCompOut.addDataValue(0, j+1, inner/innerCounter);
			unsatCompOut.addDataValue(1, j+1, outer/outerCounter);
			
			if(useControl){
				unsatCompOut.addDataValue(2, j+1, inner_control/innerCounter_control);
				unsatCompOut.addDataValue(3, j+1, outer_control/outerCounter_control);
			}
		}

		unsatCompOut.writeDataSets();
	}
	

	/**
	 * Merges each chain's per-leaflet histograms into one per carbon and writes each into the
	 * histograms directory, named after the lipid type and the first pattern of that carbon's
	 * atom-type row.
	 */
	public static void dumpHistograms(AcylChain[] chains){
		
		new File("histograms").mkdirs();
		
		// Local array indexed [chain][carbon], separate from each chain's hist field.
		Histogram[][] hist = new Histogram[chains.length][];
		
		for(int i=0; i<chains.length; i++){

			hist[i] = new Histogram[chains[i].hist[0].length];
			
			for(int j=0; j<chains[i].hist[0].length; j++)
				hist[i][j] = new Histogram(180, 0, 180);
			
			for(int l=0; l<chains[i].hist.length; l++)
				for(int j=0; j<chains[i].hist[l].length; j++)
					hist[i][j].add(chains[i].hist[l][j]);
			
			for(int j=0; j<hist[i].length; j++){
				// GROMOS histograms start one row later in the atom-type table, so column j is
				// named after row j+1; other force fields use row j.
				int k=j;
				if(chains[i].ff.getName().matches("GROMOS"))
					k = j + 1;
				
				XmgracePlotter out = new XmgracePlotter("histograms/"
						+chains[i].lipidType.getName()
						+"_"+chains[i].lipidType.getTail(chains[i].chain).getTailAtomTypes()[k][0]
								+".agr", false);
				out.setXAxis("Angle (deg)");

				hist[i][j].dump(out);
			}
		}
	}
	
	
	/**
	 * Writes the merged histograms twice: once from leaflets 1 and 2 into histograms_inner and
	 * once from leaflets 0 and 3 into histograms_outer, the same compartment split as the order
	 * parameter dumps.
	 */
	public static void dumpHistogramsComp(AcylChain[] chains){
		
		new File("histograms_inner").mkdirs();
		
		Histogram[][] hist = new Histogram[chains.length][];
		
		for(int i=0; i<chains.length; i++){

			hist[i] = new Histogram[chains[i].hist[0].length];
			
			for(int j=0; j<chains[i].hist[0].length; j++)
				hist[i][j] = new Histogram(180, 0, 180);
			
			for(int l=0; l<chains[i].hist.length; l++)
				if(l == 1 || l == 2)
					for(int j=0; j<chains[i].hist[l].length; j++)
						hist[i][j].add(chains[i].hist[l][j]);
			
			for(int j=0; j<hist[i].length; j++){
				int k=j;
				if(chains[i].ff.getName().matches("GROMOS"))
					k = j + 1;
				
				XmgracePlotter out = new XmgracePlotter("histograms_inner/"
						+chains[i].lipidType.getName()
						+"_"+chains[i].lipidType.getTail(chains[i].chain).getTailAtomTypes()[k][0]
								+".agr", false);
				out.setXAxis("Angle (deg)");

				hist[i][j].dump(out);
			}
		}
		
		new File("histograms_outer").mkdirs();
		
		hist = new Histogram[chains.length][];
		
		for(int i=0; i<chains.length; i++){

			hist[i] = new Histogram[chains[i].hist[0].length];
			
			for(int j=0; j<chains[i].hist[0].length; j++)
				hist[i][j] = new Histogram(180, 0, 180);
			
			for(int l=0; l<chains[i].hist.length; l++)
				if(l == 0 || l == 3)
					for(int j=0; j<chains[i].hist[l].length; j++)
						hist[i][j].add(chains[i].hist[l][j]);
			
			for(int j=0; j<hist[i].length; j++){
				int k=j;
				if(chains[i].ff.getName().matches("GROMOS"))
					k = j + 1;
				
				XmgracePlotter out = new XmgracePlotter("histograms_outer/"
						+chains[i].lipidType.getName()
						+"_"+chains[i].lipidType.getTail(chains[i].chain).getTailAtomTypes()[k][0]
								+".agr", false);
				out.setXAxis("Angle (deg)");

				hist[i][j].dump(out);
			}
		}
	}

	
	/**
	 * The first call turns on control mode if a control set is given and builds the static
	 * plotters, so later calls cannot change useControl. Each call then rewrites the compartments
	 * (double bilayer only), the pooled saturated and unsaturated plots, and the histograms when
	 * enabled.
	 */
	public static void dumpAverages(AcylChain[] chains, AcylChain[] chains_control){

		if(! staticWritersSetup){
			if(chains_control != null){
				useControl = true;
			}
			
			setupStaticWriters(chains);
		}

		if(isDoubleBilayer){
			if(saturatedExists){
				dumpSatCompartments(chains, chains_control);
			}
			if(unsaturatedExists){
				dumpUnsatCompartments(chains, chains_control);
			}
		}

		if(saturatedExists){
			dumpSatOrderParameters(chains, chains_control);
		}

		if(unsaturatedExists){
			dumpUnsatOrderParameters(chains, chains_control);
		}
		
		if(useHistograms && isDoubleBilayer)
			dumpHistogramsComp(chains);
		
		if(useHistograms)
			dumpHistograms(chains);
	}
	
	/**
	 * Without a control set, only the main data sets are written.
	 */
	public static void dumpAverages(AcylChain[] chains){
		dumpAverages(chains, null);
	}
	
	/**
	 * Only changes the field; the output file name was already built in the constructor, so a
	 * later suffix does not rename this chain's file.
	 */
	public void setSuffix(String suffix){
		this.suffix = suffix;
	}
	
	/**
	 * Picks the subclass by the force field's exact name and returns null for any other name.
	 */
	public static AcylChain newAcylChain(MembraneBox box, LipidType lipidType, int chain, OrderParameters orderParams){
		
		if(lipidType.getFF().getName().matches("CHARMM")){
			return new AcylChainCharmm(box, lipidType, chain, orderParams);
		}

		if(lipidType.getFF().getName().matches("GROMOS")){
			return new AcylChainGromos(box, lipidType, chain, orderParams);
		}

		if(lipidType.getFF().getName().matches("Martini")){
			return new AcylChainMartini(box, lipidType, chain, orderParams);
		}

		return null;
	}
	
	public static void dumpHistograms(AcylChain[] chains, AcylChain[] chains_control){
		System.out.println("I haven't written the histogram order parameters code yet");
	}
}
