package shells;

/**
 * Analysis of lipid shells (placeholder; filled by issue: PeptideLipidShells).
 */
public class ShellAnalysis {
}
