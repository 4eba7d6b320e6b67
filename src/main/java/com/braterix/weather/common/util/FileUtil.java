/*
 * Resolves the app's cache and upload folders and writes byte arrays into them as whole files.
 * makeDir creates both folders, and save also creates its own folder, so writes work without an
 * earlier makeDir.
 */
package com.braterix.weather.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.braterix.weather.App;

/**
 * The app's two folders: cache (splash image) and upload (downloaded APKs).
 */
public final class FileUtil {

    private FileUtil() {
    }

    private static File cacheDir() {
        return new File(App.getAppContext().getCacheDir(), "cache");
    }

    private static File uploadDir() {
        // getExternalFilesDir returns null when external storage is unavailable, so upload then
        // falls back to the internal files folder.
        File external = App.getAppContext().getExternalFilesDir(null);
        return new File(external != null ? external : App.getAppContext().getFilesDir(), "upload");
    }

    public static void makeDir() {
        cacheDir().mkdirs();
        uploadDir().mkdirs();
    }

    public static File getFile2Cache(String name) {
        return new File(cacheDir(), name);
    }

    public static File save2Cache(String name, byte[] data) throws IOException {
        return save(cacheDir(), name, data);
    }

    public static File save2Upload(String name, byte[] data) throws IOException {
        return save(uploadDir(), name, data);
    }

    private static File save(File dir, String name, byte[] data) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        // FileOutputStream truncates an existing file, so saving under a used name replaces it.
        // The finally block closes the stream even when write throws, and the IOException still
        // reaches the caller.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        return file;
    }
}
