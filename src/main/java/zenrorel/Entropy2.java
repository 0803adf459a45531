package zenrorel;

import box.MembraneBox;

import io.StdOut;

import molecule.Lipid;

import xmgrace.XmgraceDataSet;
import xmgrace.XmgracePlotter;

/**
 * Mixing entropy from nearest-neighbour type pairs in each leaflet. It is plotted raw and divided
 * by sMax.
 */
public class Entropy2 {
	
	MembraneBox membrane;
	double[] entropy;
	double sMax;
	XmgracePlotter out;
	XmgracePlotter out2;
	double[][][] p;
	double[][] p_neighbor;
	
	XmgraceDataSet[] data;
	XmgraceDataSet[] data2;
	
	public Entropy2(MembraneBox membrane) {
		this.membrane = membrane;
		
		// Must come before getEntropy, which reads getHeadgroupReferenceAtoms()[0].
		Lipid.indexHeadgroupReferenceAtoms(membrane);
		
		// The plotters must exist before the addDataSet calls below.
		setupPlotters();
		
		// Check to see how many types there are
		// If there is only one type then this calculation is useless.
		if (membrane.getLipidTypes().length == 1) {
			StdOut.println("ERROR:  Only one lipid type was detected in this system.  To run the mixing/demixing entropy calculations you need at least two lipid types.");
			StdOut.println("Exiting...");
			System.exit(1);
		}

		calcMaxEntropy();
		
		// One extra slot holds the average, which is added last.
		data = new XmgraceDataSet[membrane.noOfLeaflets() + 1];
		data2 = new XmgraceDataSet[membrane.noOfLeaflets() + 1];
		for (int i = 0; i < membrane.noOfLeaflets(); i++) {
			data[i] = new XmgraceDataSet("Leaflet" + (i + 1));
			data2[i] = new XmgraceDataSet("Leaflet" + (i + 1));
			out.addDataSet(data[i]);
			out2.addDataSet(data2[i]);
		}
		
		data[data.length - 1] = new XmgraceDataSet("Average");
		data2[data2.length - 1] = new XmgraceDataSet("Average");
		
		// Add the average plots last
		out.addDataSet(data[data.length - 1]);
		out2.addDataSet(data2[data2.length - 1]);
		
	}
	
	public void calcMaxEntropy() {
		// Find the smallest lipid type
		int smallest = 0;
		int smallestValue = membrane.getLipidTypeCounts()[0];
		for (int i = 1; i < membrane.getLipidTypeCounts().length; i++) {
			if (membrane.getLipidTypeCounts()[i] < smallestValue) {
				smallestValue = membrane.getLipidTypeCounts()[i];
				smallest = i;
			}
		}
		
		// Find the ratio of the lipids
		double[] ratio = new double[membrane.getLipidTypeCounts().length];
		double total = 0;
		for (int i = 0; i < ratio.length; i++) {
			// Dividing by the smallest count and then normalising cancels out, leaving count /
			// total. For example, counts 30 and 90 give 0.25 and 0.75, so sMax ≈ 0.562.
			ratio[i] = (double)membrane.getLipidTypeCounts()[i] / membrane.getLipidTypeCounts()[smallest];
			total += ratio[i];
		}
		
		// Normalize the ratio
		for (int i = 0; i < ratio.length; i++) {
			ratio[i] /= total;
		}
		
		// Calculate the theoretical maximum entropy
		sMax = 0;
		for (int i = 0; i < ratio.length; i++) {
			sMax -= ratio[i] * Math.log(ratio[i]);
		}
		
		StdOut.println("\nTheoretical Maximum Entropy: " + String.format("%.3f", sMax));
	}
	
	public void getEntropy() {
		entropy = new double[membrane.noOfLeaflets()];
		
		// Define a probability matrix
		// <PA> = Probability of a lipid of type A being adjacent to all other lipids
		// <PB> = Probability of a lipid of type B being adjacent to all other lipids
		// then check the four possible combinations of <PA> and <PB>
		// <PAA> = Probability of a lipid of type A being adjacent to another lipid of type A
		// <PBB> = Probability of a lipid of type B being adjacent to another lipid of type B
		// <PAB> = Probability of a lipid of type A being adjacent to a lipid of type B
		// <PBA> = Probability of a lipid of type B being adjacent to a lipid of type A
		
		// p[Leaflet][Parent][Neighbor]
		// p[l][i][j]
		p = new double[membrane.noOfLeaflets()][membrane.noOfLipidTypes()][membrane.noOfLipidTypes()];
		// Both arrays are rebuilt on every call, so frames never accumulate.
		p_neighbor = new double[membrane.noOfLeaflets()][membrane.noOfLipidTypes()];
		
		for (int l = 0; l < membrane.noOfLeaflets(); l++) {
			for (int i = 0; i < membrane.noOfLipidsInLeaflet(l); i++) {
				// Find the closest lipid by head-group reference atom
				double distance = 1000000.0;
				int closestLipidIndex = -1;
				for (int j = 0; j < membrane.noOfLipidsInLeaflet(l); j++) {
					if (i != j) {
						// Only the first headgroup reference atom of each lipid is compared.
						double sep = membrane.getSeparation(membrane.getLipidsByLeaflet()[l][i].getHeadgroupReferenceAtoms()[0].getR(), membrane.getLipidsByLeaflet()[l][j].getHeadgroupReferenceAtoms()[0].getR()).mag();
						if (sep < distance) {
							distance = sep;
							closestLipidIndex = j;
						}
					}
				}
				// Each lipid adds one count to (own type, neighbour type), so the matrix need not
				// be symmetric.
				p[l][membrane.getLipidsByLeaflet()[l][i].getType().getIndex()][membrane.getLipidsByLeaflet()[l][closestLipidIndex].getType().getIndex()]++;
			}
		
			// Normalize the calculations
			// Sum all the elements in the matrix
			double probSum = 0;
			for (int i = 0; i < p[l].length; i++) {
				for (int j = 0; j < p[l][i].length; j++) {
					// probSum equals the number of lipids in the leaflet. If the leaflet is empty,
					// the division below gives NaN.
					probSum += p[l][i][j];
				}
			}
			for (int i = 0; i < p[l].length; i++) {
				for (int j = 0; j < p[l][i].length; j++) {
					// Divide each entry by the sum
					p[l][i][j] /= probSum;
					// p_neighbor[l][j] keeps track of the probability of a molecule being neighbors to anything to normalize the calculation
					p_neighbor[l][j] += p[l][i][j];
				}
			}
			
			double div = 0;
			for (int i = 0; i < p[l].length; i++) {
				for (int j = 0; j < p[l][i].length; j++) {
					if (p_neighbor[l][j] != 0) {
						// This gives -sum p(i,j) ln(p(i,j) / p(j)). For example, p(i,j) = 0.25 and
						// p(j) = 0.5 add 0.25 ln 2 ≈ 0.173.
						div = (p[l][i][j] / p_neighbor[l][j]);
						if (div > 0) {
							entropy[l] -= (p[l][i][j] * Math.log(div));
						}
					}
					
				}
			}
		}
		dump();
	}
	
	public void dump() {
		double average = 0;
		double average2 = 0;
		for (int i = 0; i < entropy.length; i++) {
			data[i].add(membrane.getTime(), entropy[i]);
			// Scaled by the theoretical maximum, so 1 means an ideal mix at these proportions.
			data2[i].add(membrane.getTime(), entropy[i] / sMax);
			average += entropy[i];
			average2 += entropy[i] / sMax;
		}
		average /= entropy.length;
		average2 /= entropy.length;
		
		data[data.length - 1].add(membrane.getTime(), average);
		data2[data2.length - 1].add(membrane.getTime(), average2);
		out.writeDataSets();
		out2.writeDataSets();
	}
	
	public void setupPlotters() {
		out = new XmgracePlotter("entropy.agr");
		out.setTitle("Entropy");
		out.setSubtitle(membrane);
		out.setXAxis("Time (ps)");
		out.setYAxis("S");
		
		out2 = new XmgracePlotter("entropy-scaled.agr");
		out2.setTitle("Entropy");
		out2.setSubtitle(membrane);
		out2.setXAxis("Time (ps)");
		out2.setYAxis("S");
	}
	
	public void close() {
		out.close();
		out2.close();
	}
	
}
