/*
 * Builds a path from a name under the app's cache directory, then either reads the whole file as
 * UTF-8 text or opens it as a stream. Failures come back as null instead of an exception, so every
 * caller has to check for null.
 */
package com.fenvezo.socialheadermaker;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Reads files of the app's cache directory; an absent file gives null.
 */
public class CacheFileReader {

    public static String readCacheFile(Context context, String name) {
        File file = new File(context.getCacheDir(), name);
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (IOException e) {
            // Any read error gives null, not only a missing file; a name that points to a
            // directory or an unreadable file does too.
            return null;
        }
    }

    public static InputStream openCacheFile(Context context, String name) {
        try {
            return new FileInputStream(new File(context.getCacheDir(), name));
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
