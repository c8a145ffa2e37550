/*
 * Tests for the event-tracking SDK. initGism points its upload URL at the backend and initialises
 * it with app id "app1"; tests then track events and call onExitApp to flush them. A test either
 * waits for the backend to receive uploads or reads the batch files left under files/tagent,
 * decrypting them with stored and summing event counts with count.
 */
package com.privozo.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.elsavia.sdk.GismConfig;
import com.elsavia.sdk.GismEventBuilder;
import com.elsavia.sdk.GismSDK;
import com.elsavia.tool.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class GismTest extends GameTestBase {

    /**
     * Stored key of a register event: backtick-separated fields, each ending in a backtick.
     */
    private static final String REGISTER = "ev_id=register`success=true`type=phone`";

    private void initGism() {
        // commit writes synchronously, so the URL is in place before init reads it.
        PrefUtil.getPrefs(app).edit().putString("gism_server_url", backend.baseUrl() + "/upload").commit();
        GismSDK.init(GismConfig.newBuilder(app).appID("app1").appName("n").appChannel("ch").build());
    }

    private static void trackRegister() {
        GismSDK.onEvent(GismEventBuilder.onRegisterEvent().registerType("phone").isRegisterSuccess(true).build());
    }

    private static File[] batches(Context app) {
        // listFiles returns null when the directory does not exist, which counts as no batches.
        File[] files = new File(app.getFilesDir(), "tagent").listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files); // named by write time
        return files;
    }

    /** The stored batches, decrypted: Base64(IV || AES/CBC(lines)) with the key SHA-256(appId). */
    static String stored(Context app, String appId) {
        StringBuilder lines = new StringBuilder();
        try {
            // SHA-256 gives 32 bytes, so the key is AES-256.
            byte[] key = MessageDigest.getInstance("SHA-256").digest(appId.getBytes(StandardCharsets.UTF_8));
            for (File file : batches(app)) {
                byte[] data = Base64.getDecoder().decode(Files.readAllBytes(file.toPath()));
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // Each file is decrypted separately and appended in name order.
                aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
                lines.append(new String(aes.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return lines.toString();
    }

    /** The count stored under an event key, summed over the batches. */
    private int count(String key) {
        int total = 0;
        for (String line : stored(app, "app1").split("\n")) {
            if (line.startsWith(key + "ev_vl=")) {
                // Parses the number between "ev_vl=" and the next backtick. For the register key,
                // the line key + "ev_vl=2`..." gives 2. The backtick search starts at
                // key.length(), past the key's own backticks.
                total += Integer.parseInt(line.substring(key.length() + 6, line.indexOf('`', key.length())));
            }
        }
        return total;
    }

    @Test
    public void trackedEventsAreFlushedAndUploaded() {
        initGism();
        trackRegister();
        trackRegister();
        GismSDK.onExitApp();
        // Passes once the backend has an upload and no batch file is left behind.
        waitFor(() -> backend.uploads() > 0 && batches(app).length == 0);
    }

    @Test
    public void failedUploadKeepsTheCountedEvents() {
        // With the backend stopped the upload fails, so the events stay in the batch files.
        backend.stop();
        initGism();
        trackRegister();
        trackRegister();
        GismSDK.onEvent(GismEventBuilder.onPayEvent().payAmount(600).isPaySuccess(true).build());
        GismSDK.onExitApp();
        waitFor(() -> count(REGISTER) == 2);
        assertEquals(1, count("ev_id=pay`amount=600`success=true`"));
        assertEquals(0, backend.uploads());
    }

    @Test
    public void trackerReportsTheTimeAnActivityWasResumed() {
        backend.stop();
        initGism();
        // A plain activity is set up so the tracker records a resumed page.
        Robolectric.buildActivity(Activity.class).setup();
        long resumed = System.currentTimeMillis();
        // Spins until the wall clock has moved past the resume time, so the measured duration is
        // above zero.
        while (System.currentTimeMillis() <= resumed) {
            Thread.onSpinWait(); // the tracker measures wall-clock time
        }
        // Advances the main looper by five seconds of simulated time before the flush.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        GismSDK.onExitApp();
        waitFor(() -> stored(app, "app1").contains("ev_id=session`duration="));
        // Text after the session marker starts with the duration, ended by a backtick.
        String session = stored(app, "app1").split("ev_id=session`duration=")[1];
        assertTrue(session, Long.parseLong(session.substring(0, session.indexOf('`'))) > 0);
        assertTrue(session, session.contains("pages=android.app.Activity:"));
    }
}
