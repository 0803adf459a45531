/*
 * Smooths every data set of an xmgrace file with a centred moving average that leaves out the
 * centre point, after dropping the dY column; the first and last points are kept as they are.
 * Plain mode averages once with half-width -smooth. Progressive mode runs -smooth passes with
 * half-widths 1, 2 and so on, each pass reading the previous pass's output.
 */
package programs;

import java.util.ArrayList;

import xmgrace.XmgraceDataSet;
import xmgrace.XmgracePlotter;
import xmgrace.XmgraceReader;

public class SmoothGraph {
	
	String inFile;
	String outFile = "output.agr";
	int lengthOfAverage = 15;
	boolean progressive = false;
	
	public SmoothGraph(String[] flags){
		for (int i=0; i<flags.length; i++){
			if (flags[i].matches("-f")){
				inFile = flags[i+1];
				i++;
			} else if (flags[i].matches("-o")){
				outFile = flags[i+1];
				i++;
			} else if (flags[i].matches("-smooth")){
				lengthOfAverage = Integer.parseInt(flags[i+1]);
				i++;
			} else if (flags[i].matches("-progressive") || flags[i].matches("-prog")){
				progressive = true;
			}
		}
		
		System.out.println("Using -smooth " + lengthOfAverage);
		if (progressive)
			System.out.println("Using progressive smoothing");
		
		ArrayList<XmgraceDataSet> dataSets = XmgraceReader.readFile(inFile);
		ArrayList<XmgraceDataSet> newData = new ArrayList<XmgraceDataSet>();
		for (int i=0; i<dataSets.size(); i++){
			dataSets.get(i).deleteDY();
		}
		
		if (progressive){
			ArrayList<XmgraceDataSet> lastData = new ArrayList<XmgraceDataSet>(); 
			clone(lastData, dataSets);
			clone(newData, dataSets);
	
			
			for (int i=0; i<dataSets.size(); i++){
				// With -smooth 0 no pass runs, so the output equals the input.
				for (int l=1; l<=lengthOfAverage; l++){
					newData.get(i).clear();
					newData.get(i).add(dataSets.get(i).getX(0), dataSets.get(i).getY(0));
					for (int x=1; x<lastData.get(i).size()-1; x++){
						double av = 0.0;
						int shift = l;
						if (x-shift < 0){
							shift = x;
						}
						if (x+shift >= lastData.get(i).size()-1){
							shift = lastData.get(i).size()-x-1;
						}
						for (int j = -shift; j <= shift; j++){
							if (j != 0)
								av += lastData.get(i).getY(x+j);
						}
						av /= (2*shift);
						
						newData.get(i).add(lastData.get(i).getX(x), av);
					}
					newData.get(i).add(dataSets.get(i).getX(dataSets.get(i).size()-1), dataSets.get(i).getY(dataSets.get(i).size()-1));		
					// Stored as a clone because newData's set is cleared at the start of the next
					// pass, which would otherwise empty the data that pass reads.
					lastData.set(i, newData.get(i).clone());
				}
			}
			XmgracePlotter out = new XmgracePlotter(outFile, lastData);
			out.writeDataSets();
			out.close();
			System.out.println("Data written to: " + outFile);
			
		} else {
			for (int i=0; i<dataSets.size(); i++){
				newData.add(new XmgraceDataSet(dataSets.get(i).getLegend()));
				newData.get(i).add(dataSets.get(i).getX(0), dataSets.get(i).getY(0));
				for (int x=1; x<dataSets.get(i).size()-1; x++){
					double av = 0.0;
					// The half-width shrinks near either end so the window stays inside the set:
					// with 10 points and -smooth 15, x=3 averages points 0 to 6 except 3 over 6,
					// and x=7 averages points 5, 6, 8 and 9 over 4.
					int shift = lengthOfAverage;
					if (x-shift < 0){
						shift = x;
					}
					if (x+shift >= dataSets.get(i).size()-1){
						shift = dataSets.get(i).size()-x-1;
					}
					for (int j = -shift; j <= shift; j++){
						if (j != 0)
							av += dataSets.get(i).getY(x+j);
					}
					// A smoothing length of zero keeps the point itself.
					av = shift == 0 ? dataSets.get(i).getY(x) : av / (2*shift);
					
					newData.get(i).add(dataSets.get(i).getX(x), av);
				}
				newData.get(i).add(dataSets.get(i).getX(dataSets.get(i).size()-1), dataSets.get(i).getY(dataSets.get(i).size()-1));		
			}
			XmgracePlotter out = new XmgracePlotter(outFile, newData);
			out.writeDataSets();
			out.close();
			System.out.println("Data written to: " + outFile);
		}
		
	}
	
	/**
	 * Replaces the contents of data with a clone of each set in dataToClone, in the same order.
	 */
	public static void clone(ArrayList<XmgraceDataSet> data, ArrayList<XmgraceDataSet> dataToClone){
		data.clear();
		for (int i=0; i<dataToClone.size(); i++){
			data.add(dataToClone.get(i).clone());
		}
	}
	
	public static void main(String[] flags) {new SmoothGraph(flags);}

}
