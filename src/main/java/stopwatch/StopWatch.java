package stopwatch;

/**
 * Timer (placeholder; filled by issue: SurfaceMapper (the standalone program) and PoreAnalyser).
 */
public class StopWatch {
	public StopWatch() {
	}
}
