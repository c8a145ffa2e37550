package com.elsavia.tagent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.elsavia.tool.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stores the encrypted batches as files (named by write time, ".dat") in a folder under the app's
 * files dir. The files last read are deleted once their upload succeeded.
 */
public class FileStore {
    Callback callback;
    String keyValue;
    final BatchCipher cipher = new BatchCipher();
    private final File dir;
    private final List<File> readFiles = new ArrayList<>();

    public FileStore(Context context, TagentOptions options) {
        dir = new File(context.getFilesDir(), options.dirName);
    }

    boolean writeToFile(byte[] data) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        long name = System.currentTimeMillis();
        File file;
        while ((file = new File(dir, name + ".dat")).exists()) {
            name++;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            LogUtil.log("FileStore", "write fail " + e);
            file.delete();
            return false;
        }
    }

    /** The stored batches, oldest first; null when the folder does not exist. */
    List<String> readAll() {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        readFiles.clear();
        List<String> batches = new ArrayList<>();
        for (File file : files) {
            try (InputStream in = new FileInputStream(file)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, count);
                }
                batches.add(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                readFiles.add(file);
            } catch (IOException e) {
                LogUtil.log("FileStore", "read fail " + file + " " + e);
            }
        }
        return batches;
    }

    void deleteReadFiles() {
        for (File file : readFiles) {
            file.delete();
        }
        readFiles.clear();
    }

    /**
     * AES/CBC/PKCS5Padding with the SHA-256 of keyValue as key and a random IV; the output is
     * Base64 (no wrap) of IV followed by the ciphertext. Returns "" without a key or on failure.
     */
    final class BatchCipher {
        String encrypt(String content) {
            if (TextUtils.isEmpty(keyValue)) {
                return "";
            }
            try {
                byte[] key = MessageDigest.getInstance("SHA-256").digest(keyValue.getBytes(StandardCharsets.UTF_8));
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
                byte[] body = aes.doFinal(content.getBytes(StandardCharsets.UTF_8));
                byte[] out = Arrays.copyOf(iv, iv.length + body.length);
                System.arraycopy(body, 0, out, iv.length, body.length);
                return Base64.encodeToString(out, Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                LogUtil.log("FileStore", "encrypt fail " + e);
                return "";
            }
        }
    }

    /** Implemented by TagentManager, the store's owner. */
    public interface Callback {
    }
}
