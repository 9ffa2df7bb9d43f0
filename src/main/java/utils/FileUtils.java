package utils;

import java.io.File;

public final class FileUtils {

    /** Deletes the file, or the directory with all it holds; true when the path was deleted. */
    public static boolean delete(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
