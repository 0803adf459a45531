/*
 * Reads the xmgrace data sets of -f and replaces each point's Y with its DY value, turning off the
 * DY column. It writes the result to -o, which defaults to stddevs.agr.
 */
package programs;

import java.util.ArrayList;

import xmgrace.XmgraceDataSet;
import xmgrace.XmgracePlotter;
import xmgrace.XmgraceReader;

public class PlotStdDevs {
	
	
	String inFile;
	String outFile="stddevs.agr";
	
	public PlotStdDevs(String[] args) {
		
		
		for (int i=0;i<args.length;i++){
			
			// Each option takes the next argument and skips it. Any other argument is ignored.
			if (args[i].matches("-f")) {inFile=args[i+1]; i++;}	
			else if (args[i].matches("-o")) {outFile=args[i+1]; i++;}	
			}
		
		ArrayList<XmgraceDataSet> dataSets=XmgraceReader.readFile(inFile);
		
		// Replace each Y value by its standard deviation
		for (int i=0;i<dataSets.size();i++) {
			dataSets.get(i).useDY=false;
			for (int j=0;j<dataSets.get(i).size();j++) {
				dataSets.get(i).setY(j, dataSets.get(i).getDY(j));
			}
			
		}
		
		XmgracePlotter out = new XmgracePlotter(outFile,dataSets);
		out.writeDataSets();
		System.out.println("Written "+outFile);
	}

	
	
	public static void main(String [] args){
		
		new PlotStdDevs(args);
	}
	
	
}
