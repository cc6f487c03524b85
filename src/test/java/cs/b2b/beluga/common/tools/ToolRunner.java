package cs.b2b.beluga.common.tools;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/**
 * Starts a command-line tool as a user does: a new JVM on the test class path, in a given
 * working folder, returning what it printed.
 */
public final class ToolRunner {

	private ToolRunner() {
	}

	public static String run(Path workingFolder, Class<?> mainClass, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(
				Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), mainClass.getName()));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).directory(workingFolder.toFile()).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		process.waitFor();
		return output;
	}

	/**
	 * Copies a folder tree of the project, such as TestCases/EDI_To_XML, to the target folder.
	 */
	public static void copyTree(Path source, Path target) throws IOException {
		try (Stream<Path> paths = Files.walk(source)) {
			for (Path from : (Iterable<Path>) paths::iterator) {
				Path to = target.resolve(source.relativize(from).toString());
				if (Files.isDirectory(from)) {
					Files.createDirectories(to);
				} else if (!from.getFileName().toString().startsWith("paserout_")
						&& !from.getFileName().toString().equals("functionalack_output.xml")) {
					Files.copy(from, to);
				}
			}
		}
	}

	/**
	 * Runs an auto-test runner on a copy of its shipped cases (TestCases/<kind>) plus a group
	 * "zz_broken", a copy of one shipped group in which one expected file has "from" replaced by
	 * "to". The runner starts in a folder beside the copied TestCases, as it reads ../TestCases.
	 */
	public static String runOnCasesWithABrokenCopy(Path root, Class<?> runner, String kind, String group, String expectedFile,
			String from, String to) throws Exception {
		Path cases = root.resolve("TestCases/" + kind);
		copyTree(Paths.get("TestCases/" + kind), cases);
		copyTree(Paths.get("TestCases/" + kind + "/" + group), cases.resolve("zz_broken"));
		Path expected = cases.resolve("zz_broken/" + expectedFile);
		Files.writeString(expected, Files.readString(expected).replace(from, to));
		return run(Files.createDirectories(root.resolve("work")), runner);
	}
}
