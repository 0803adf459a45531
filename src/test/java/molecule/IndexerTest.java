package molecule;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class IndexerTest {

	/** Ranges are stored as start/end pairs; an index apart from the last one starts a new range. */
	@Test
	void isolatedIndicesStayApart() {
		Indexer indexer = new Indexer();
		indexer.addGroup("leaflet1");
		// 5, 6 and 7 merge into the range 5 to 7, and 1 is stored as 1 to 1.
		for (int i : new int[] {1, 5, 6, 7, 9})
			indexer.addInteger(i);
		int[] stored = new int[indexer.size(0)];
		for (int i = 0; i < stored.length; i++)
			stored[i] = indexer.getInt(0, i);
		assertArrayEquals(new int[] {1, 1, 5, 7, 9}, stored);
	}
}
