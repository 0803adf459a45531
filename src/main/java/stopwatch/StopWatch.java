package stopwatch;

/**
 * Wall-clock timer: started when created and by start().
 */
public class StopWatch {
	long start;

	public StopWatch() {
		start();
	}

	public void start() {
		start = System.currentTimeMillis();
	}

	/**
	 * @return the milliseconds since the last start
	 */
	public long getElapsedTime() {
		// Based on the wall clock, so a change of the system time shifts the result.
		return System.currentTimeMillis() - start;
	}
}
