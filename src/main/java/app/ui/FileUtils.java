package app.ui;

import android.os.Environment;

import java.io.File;

/** The shared storage that the app's folders and downloads live in. */
public final class FileUtils {
    private FileUtils() {
    }

    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static void ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
