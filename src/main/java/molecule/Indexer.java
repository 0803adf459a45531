package molecule;

import io.StdOut;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * Each group stores inclusive index ranges as start/end pairs: adding 1,2,3,7,8,9 leaves
 * [1,3,7,9].
 */
public class Indexer 
{
	ArrayList<String> grpName;
	ArrayList<ArrayList<Integer>> grpIndices;
	int noOfGroups;
	boolean firstAtom = true;
	

	public Indexer()
	{
		grpName = new ArrayList<String>();
		grpIndices = new ArrayList<ArrayList<Integer>>();
	}
	
	
	public void addGroup(String name)
	{		
		grpName.add(name);
		grpIndices.add(new ArrayList<Integer>());
		noOfGroups++;
	}
	
	
	/**
	 * addGroup must come first, since values always go to the newest group. The value after a
	 * range start closes that range (a value that does not follow the start closes it at the
	 * start and starts a new range), and a later consecutive value extends the closed range's end.
	 */
	public void addInteger(int value)
	{
		int size = grpIndices.get(noOfGroups-1).size();
		
		if (size == 0)//if this was the first, always add
			grpIndices.get(noOfGroups-1).add(value);
		else if (size % 2 == 1)//if the previous atom added started a range, this one ends it
		{
			if (grpIndices.get(noOfGroups-1).get(size-1) != value-1)//not sequential: the range holds its start alone
				grpIndices.get(noOfGroups-1).add(grpIndices.get(noOfGroups-1).get(size-1));
			grpIndices.get(noOfGroups-1).add(value);            	
		}
		else if (grpIndices.get(noOfGroups-1).get(size-1) == value-1)//if the previous atom was sequential
		{
			grpIndices.get(noOfGroups-1).set(size-1, value);
		}
		else
		{
			grpIndices.get(noOfGroups-1).add(value);
		}
	}
	
	
	public int noOfGroups()
	{
		return noOfGroups;
	}
	
	
	public int size(int index)
	{
		return grpIndices.get(index).size();
	}
	
	
	public int getInt(int index, int i)
	{
		return grpIndices.get(index).get(i);
	}
	

	public String getGroupName(int index)
	{
		return grpName.get(index);
	}
	
	
	/**
	 * Currently splits group and leaflet by checking if 'leaflet' is in the group name, and is used to assign individual lipid leaflet assingment.
	 */
	public boolean isLeafletGroup(int index)
	{
		if (grpName.get(index).toLowerCase().contains("leaflet"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	
	public int getLeafletFromGroup(int index)
	{
		int l = -1;
		
		try
		{
			// Uses only the last character of the name, minus one: "leaflet1" gives 0. A non-digit
			// leaves -1, so only names ending in 1 to 5 pass.
			l = Integer.parseInt(new StringBuilder().append(grpName.get(index).charAt(grpName.get(index).length()-1)).toString())-1;
		}
		catch (NumberFormatException n) {}
		
		if (l < 0 || l > 4)
		{
			StdOut.println("ERROR: We identified an unknown index group (" + grpName.get(index) + ") while loading the index file.  Exiting...");
			System.exit(1);
		}
		
		
		
		return l;
	}
	
	
	public void printToFile(String outFile) 
	{
		try 
		{
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(outFile)));
			
			out.println("Printing " + noOfGroups + " groups");
			
			for (int i = 0; i < noOfGroups; i++)
			{
				out.println(getGroupName(i));
				
				int counter = 0;
				
				for (int j = 0; j < size(i); j++)
				{
					out.print(getInt(i, j) + " ");
					
					// Indices are written 15 per line.
					if (++counter == 15)
					{
						out.println();
						counter = 0;
					}
				}

				if (counter != 0)
					out.println();
			}

			out.close();
		} 
		catch (IOException e)
		{
			System.out.println("Unable to write " + outFile + ": " + e.getMessage());
		}
	}
}
