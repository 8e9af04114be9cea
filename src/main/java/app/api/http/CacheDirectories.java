/*
 * Keeps every cache folder under the app's private storage and turns arbitrary string keys into
 * fixed-length file names inside them. getCachePath hashes the key and joins the result with
 * getDirectory's folder. writeCache and the public write both go through the private write, which
 * creates a missing folder before writing. clear walks the folders in the order the enum lists
 * them.
 */
package app.api.http;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's cache folders: BARCODE and CART lie under filesDir, the others under cacheDir. A cache
 * key is stored as a file named by the key's hash.
 */
public class CacheDirectories {

    public enum CacheDirectory {
        API("api"), BARCODE("barcode"), CART("cart"), IMAGE("image");

        private final String directoryName;

        CacheDirectory(String directoryName) {
            this.directoryName = directoryName;
        }

        @Override
        public String toString() {
            return directoryName;
        }
    }

    /**
     * cacheDir may be emptied by the system when storage runs low, filesDir is not, so BARCODE and
     * CART outlive that while API and IMAGE may not.
     */
    public static File getDirectory(Context context, CacheDirectory directory) {
        boolean inFiles = directory == CacheDirectory.BARCODE || directory == CacheDirectory.CART;
        return new File(inFiles ? context.getFilesDir() : context.getCacheDir(), directory.toString());
    }

    public static String getCachePath(Context context, String key, CacheDirectory directory) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the 16-byte digest as unsigned, and %032x pads it to
            // 32 hex digits, so a digest starting with a zero byte still gives a 32-character name
            // such as "00…".
            String name = String.format("%032x", new BigInteger(1, digest));
            return new File(getDirectory(context, directory), name).getPath();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    public static boolean writeCache(Context context, String key, CacheDirectory directory, byte[] data, boolean append) {
        return write(getCachePath(context, key, directory), data, append);
    }

    public static boolean write(Context context, String path, byte[] data) {
        return write(path, data, false);
    }

    private static boolean write(String path, byte[] data, boolean append) {
        File file = new File(path);
        // The folder is created on first write; the result of mkdirs is not checked, and a missing
        // folder then surfaces as an IOException from the stream, which returns false.
        file.getParentFile().mkdirs();
        // append true adds to an existing file (writeCache can ask for this), false replaces it;
        // the stream is closed on every path.
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Empties every cache folder; with withFolders the folders themselves go too. */
    public static void clear(Context context, boolean withFolders) {
        for (CacheDirectory directory : CacheDirectory.values()) {
            File folder = getDirectory(context, directory);
            // listFiles gives null for a folder that was never created, so that folder is skipped.
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    // File.delete removes plain files and empty subfolders only; a non-empty
                    // subfolder, and then its parent folder, stay in place without an error.
                    file.delete();
                }
            }
            if (withFolders) {
                folder.delete();
            }
        }
    }

    public static void clearCache(Context context, boolean withFolders) {
        clear(context, withFolders);
    }
}
