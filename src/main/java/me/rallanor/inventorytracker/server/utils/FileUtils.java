package me.rallanor.inventorytracker.server.utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

public class FileUtils {

    /**
     * Creates the file (or the directory when directory is true) and its parent folders if they
     * don't exist yet.
     */
    public static File createFile(String path, boolean directory) {
        File file = new File(path);
        if (directory) {
            file.mkdirs();
            return file;
        }
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
}
