package testsupport;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Runs a program's main in its own JVM with the given working directory, as a user would, since
 * the programs write into the working directory and exit on errors.
 */
public class ProgramRunner {

	public final int exitCode;
	public final String output;

	private ProgramRunner(int exitCode, String output) {
		this.exitCode = exitCode;
		this.output = output;
	}

	public static ProgramRunner run(Path dir, String mainClass, String... args)
			throws IOException, InterruptedException {
		return run(dir, Map.of(), mainClass, args);
	}

	/** The same with env added to the program's environment (e.g. a PATH). */
	public static ProgramRunner run(Path dir, Map<String, String> env, String mainClass, String... args)
			throws IOException, InterruptedException {
		List<String> cmd = new ArrayList<String>();
		cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
		// Headless AWT lets programs that draw images run without a display.
		cmd.add("-Djava.awt.headless=true");
		cmd.add("-cp");
		// The path resolves against the test's own working directory and is made absolute, because
		// the child runs in dir.
		cmd.add(Paths.get("target", "classes").toAbsolutePath().toString());
		cmd.add(mainClass);
		// Everything after the main class reaches the program's main unchanged.
		cmd.addAll(Arrays.asList(args));
		// Output goes to a file rather than a pipe, so a program that writes much cannot block on
		// a full buffer.
		Path log = Files.createTempFile("run", ".out");
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true)
				.redirectOutput(log.toFile());
		// env is added to the inherited environment, replacing keys of the same name.
		pb.environment().putAll(env);
		Process p = pb.start();
		// Closing stdin means a program that reads input sees end of input at once.
		p.getOutputStream().close();
		// A run longer than 300 s is killed forcibly, then waited for so that exitValue() can be
		// read.
		if (!p.waitFor(300, TimeUnit.SECONDS))
			p.destroyForcibly().waitFor();
		String out = new String(Files.readAllBytes(log), StandardCharsets.UTF_8);
		Files.delete(log);
		return new ProgramRunner(p.isAlive() ? -1 : p.exitValue(), out);
	}
}
