package zenrorel;

/**
 * A lipid as Zenrorel sees it (placeholder; filled by issue: Zenrorel (the first analysis program) and MembraneThickness).
 */
public class ZenrorelLipid {
}
