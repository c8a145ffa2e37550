/*
 * Closes a Closeable, doing nothing for null and swallowing any IOException that close throws.
 */
package com.dralafen.inner;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
