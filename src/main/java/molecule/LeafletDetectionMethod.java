package molecule;

/**
 * Ways a lipid's leaflet can be assigned.
 */
public enum LeafletDetectionMethod
{
	INDEXER,
	SIMPLE, //direction of location relative to the geocentric position of the bilayer
	VECTOR, //direction of lipid placement relative to the local geocentric position of the bilayer
	SMART
}
