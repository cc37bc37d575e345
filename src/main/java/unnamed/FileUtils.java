/*
 * File helpers of the crash SDK: read a file's lines joined by a separator, write text, delete a
 * file or a folder with all it holds.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Stateless static file helpers.
 */
public abstract class FileUtils {
    public static String readFile(String path, String separator) throws IOException {
        return readText(new File(path), separator);
    }

    public static String readText(File file, String separator) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The separator goes only between lines: lines "a" and "b" with "," give "a,b". An
                // empty file gives "", and line terminators are dropped.
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(line);
            }
        }
        return sb.toString();
    }

    public static void write(File file, String text, boolean append) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            // If the folders cannot be made, the FileWriter below throws IOException.
            parent.mkdirs();
        }
        // With append true the text is added at the end; with false the file is replaced.
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(text);
        }
    }

    public static boolean delete(File file) {
        // listFiles returns null for a plain file, so only folders recurse. Children go first
        // because File.delete fails on a non-empty folder, and the result reports only this file.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
