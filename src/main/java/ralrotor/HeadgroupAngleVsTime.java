package ralrotor;

/**
 * Headgroup angles over time (placeholder; filled by issue: PeptideLipidShells).
 */
public class HeadgroupAngleVsTime {
}
