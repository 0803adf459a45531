package molecule;

import java.util.Comparator;

public class LipidComparator implements Comparator<Lipid>
{
	/**
	* Lipids are ordered by their index
	*/
	
	@Override
	public int compare(Lipid a, Lipid b)
	{
		// Ascending by index; equal indices compare as equal.
		return a.getIndex() - b.getIndex();
	}
}
