/*
 * Each counter is a file holding one decimal number, and add reads it, adds to it and writes it
 * back whole. Until init sets the folder, reads give 0 and writes do nothing. A missing, empty or
 * unparsable file also reads as 0, and any write failure is ignored.
 */
package com.elsavia.tagent.monitor;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Debug counters kept as small text files in the files dir's "tagent_monitor" folder: on_event.log
 * (events tracked), save_file.log (batches saved), get_file.log (batches read for upload) and
 * upl_suc.log (the counts at the last successful upload).
 */
public final class MonitorStats {
    private static File dir;

    private MonitorStats() {
    }

    public static void init(Context context) {
        dir = new File(context.getFilesDir(), "tagent_monitor");
        // If the folder can't be made, later writes fail inside write and are dropped, and reads
        // return 0.
        dir.mkdirs();
    }

    public static int eventCount() {
        return read("on_event.log");
    }

    public static int saveCount() {
        return read("save_file.log");
    }

    public static int getCount() {
        return read("get_file.log");
    }

    public static void add(String file, int count) {
        // For example, a file holding "7" with a count of 3 becomes "10". A negative count lowers
        // the value.
        write(file, read(file) + count);
    }

    public static void write(String file, int value) {
        write(file, String.valueOf(value));
    }

    public static void write(String file, String content) {
        if (dir == null) {
            return;
        }
        // FileOutputStream truncates the file, so it holds only the latest value.
        try (OutputStream out = new FileOutputStream(new File(dir, file))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignore) {
        }
    }

    private static int read(String file) {
        if (dir == null) {
            return 0;
        }
        try (InputStream in = new FileInputStream(new File(dir, file))) {
            // One read of at most 32 bytes is taken and trimmed, so "12\n" parses as 12.
            byte[] buffer = new byte[32];
            int count = in.read(buffer);
            return count > 0 ? Integer.parseInt(new String(buffer, 0, count, StandardCharsets.UTF_8).trim()) : 0;
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }
}
