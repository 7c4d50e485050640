package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads and writes small text files and streams.
 */
public class ResourceReader {

    /** Reads the whole stream and closes it; an empty charset name means UTF-8. */
    public static String read(InputStream in, String charsetName) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return charsetName.isEmpty() ? out.toString(StandardCharsets.UTF_8.name()) : out.toString(charsetName);
        }
    }

    /** "" when the file is missing or unreadable. */
    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static void writeFile(String content, String path) {
        try {
            Files.write(new File(path).toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void makeDirs(String dir) {
        new File(dir).mkdirs();
    }
}
