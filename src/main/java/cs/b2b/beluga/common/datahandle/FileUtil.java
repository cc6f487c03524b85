package cs.b2b.beluga.common.datahandle;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Whole-file reads and writes for the tools.
 */
public class FileUtil {

	public static String readFileToString(String fileName, String encoding) throws IOException {
		return readBigFileContentDirectlyWithEncoding(fileName, encoding);
	}

	public static String readBigFileContentDirectlyWithEncoding(String fileName, String encoding) throws IOException {
		return new String(Files.readAllBytes(new File(fileName).toPath()), encoding);
	}

	/**
	 * All bytes in the platform charset, line ends kept as they are.
	 */
	public static String readBigFileContentDirectly(String fileName) throws IOException {
		return new String(Files.readAllBytes(new File(fileName).toPath()), Charset.defaultCharset());
	}

	/**
	 * Reads UTF-8 text line by line; every line, the last one included, ends with CRLF.
	 */
	public static String readBigFileContent(String fileName) throws IOException {
		StringBuilder sb = new StringBuilder();
		try (BufferedReader reader = Files.newBufferedReader(new File(fileName).toPath(), StandardCharsets.UTF_8)) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				sb.append(line).append("\r\n");
			}
		}
		return sb.toString();
	}

	public static void writeToFile(String fileName, String content) throws IOException {
		writeToFileWithEncoding(fileName, content, "UTF-8");
	}

	public static void writeToFileWithEncoding(String fileName, String content, String encoding) throws IOException {
		Files.write(new File(fileName).toPath(), content.getBytes(encoding));
	}
}
