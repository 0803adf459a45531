package xmgrace;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the data sets of a Grace (.agr) file or a GROMACS .xvg file.
 */
public class XmgraceReader {
	
	/**
	 * Matched against the whole command after @ and the surrounding blanks are removed. Unlike
	 * TARGET and TYPE, it is case sensitive.
	 */
	private static final Pattern LEGEND = Pattern.compile("s(\\d+)\\s+legend\\s+\"(.*)\"");
	private static final Pattern TARGET = Pattern.compile("target\\s+G\\d+\\.S(\\d+)", Pattern.CASE_INSENSITIVE);
	private static final Pattern TYPE = Pattern.compile("type\\s+(\\w+)", Pattern.CASE_INSENSITIVE);
	
	/**
	 * Lines starting with # are comments; @ lines give legends ("@ sN legend"), the set of the next
	 * block ("@target G0.SN", else the set after the highest one so far) and its type ("@type xy" or
	 * "xydy", kept until changed); "&" ends a block. In an xy block, several y columns are several
	 * sets sharing x, numbered on from the block's first set (as `gmx energy` writes); an xydy block
	 * is one set of x, y, dy. Sets come back in order of their number, with their legends.
	 */
	public static ArrayList<XmgraceDataSet> readFile(String fileName) {
		TreeMap<Integer, XmgraceDataSet> sets = new TreeMap<Integer, XmgraceDataSet>();
		HashMap<Integer, String> legends = new HashMap<Integer, String>();
		boolean xydy = false;
		int target = -1;		// set number given by @target for the next block
		int first = -1;			// first set number of the current block, -1 between blocks
		
		try {
			BufferedReader in = new BufferedReader(new FileReader(fileName));
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				// Blank and # lines are skipped anywhere, even inside a block.
				if (line.isEmpty() || line.startsWith("#")) continue;
				if (line.startsWith("@")) {
					String command = line.substring(1).trim();
					Matcher m;
					if ((m = LEGEND.matcher(command)).matches())
						legends.put(Integer.parseInt(m.group(1)), m.group(2));
					else if ((m = TARGET.matcher(command)).matches())
						target = Integer.parseInt(m.group(1));
					else if ((m = TYPE.matcher(command)).matches())
						xydy = m.group(1).equalsIgnoreCase("xydy");
				} else if (line.startsWith("&")) {
					// The next data line then picks a new first set number.
					first = -1;
				} else {
					// A non-numeric column throws NumberFormatException out of readFile, since
					// only IOException is caught.
					String[] columns = line.split("\\s+");
					double[] values = new double[columns.length];
					for (int i = 0; i < columns.length; i++)
						values[i] = Double.parseDouble(columns[i]);
					if (first < 0) {
						// For example, after a 4-column xy block filled sets 0 to 2, an untargeted
						// block starts at set 3.
						first = target >= 0 ? target : (sets.isEmpty() ? 0 : sets.lastKey() + 1);
						// @target applies to one block only.
						target = -1;
					}
					if (xydy) {
						// Columns past the third are ignored; fewer than three throw.
						getSet(sets, first).add(values[0], values[1], values[2]);
					} else {
						for (int i = 1; i < values.length; i++)
							getSet(sets, first + i - 1).add(values[0], values[i]);
					}
				}
			}
			in.close();
		} catch (IOException e) {
			throw new UncheckedIOException("Unable to read " + fileName, e);
		}
		
		ArrayList<XmgraceDataSet> result = new ArrayList<XmgraceDataSet>();
		for (Integer n : sets.keySet()) {
			// Legends of set numbers that got no data are dropped; a set without a legend keeps
			// null.
			sets.get(n).legend = legends.get(n);
			result.add(sets.get(n));
		}
		return result;
	}
	
	private static XmgraceDataSet getSet(TreeMap<Integer, XmgraceDataSet> sets, int n) {
		if (!sets.containsKey(n))
			sets.put(n, new XmgraceDataSet());
		return sets.get(n);
	}
}
