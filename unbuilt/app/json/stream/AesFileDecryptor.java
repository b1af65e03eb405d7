/*
 * Decrypts an AES-CBC stream with PKCS5 padding into a file, using the UTF-8 bytes of a string as
 * the key. The whole input is read into memory first and decrypted in one doFinal call. Only after
 * that is the output file opened and written, so a wrong key or bad padding fails before the file
 * is touched. Any exception is logged with its stack trace and rethrown wrapped.
 */
package app.json.stream;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.sdk.util.log.DebugLog;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/**
 * AesFileDecryptor decrypts ciphertext to the file with specified string key and ciphertext stream using AES algorithm.
 */
public final class AesFileDecryptor {
    /**
     * Decrypt encrypted file with string key and AES algorithm. A failure is logged and thrown on
     * as IllegalStateException, so the caller does not read a stale output file.
     */
    public static final void decrypt(String key, InputStream inputStream, File outputFile) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        Intrinsics.checkNotNullParameter(outputFile, "outputFile");

        try {
            // The key bytes are used unchanged, so their length must be 16, 24 or 32 for AES. A
            // 16-character ASCII key gives 16 bytes; any other length makes init throw, which ends
            // in the IllegalStateException below.
            byte[] bytes = key.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
            SecretKeySpec secretKey = new SecretKeySpec(bytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            Intrinsics.checkNotNullExpressionValue(cipher, "Cipher.getInstance(ALGORITHM)");
            // The IV is one AES block of 16 zero bytes, so the first block only decrypts correctly
            // if it was encrypted with the same IV.
            byte[] byteArray = new byte[16];
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretKey, new IvParameterSpec(byteArray));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            while (true) {
                // The input is read until read returns -1, but this method never closes
                // inputStream.
                int read = inputStream.read(b);
                if (read != -1) {
                    byteArrayOutputStream.write(b, 0, read);
                } else {
                    byte[] doFinal = cipher.doFinal(byteArrayOutputStream.toByteArray());
                    Intrinsics.checkNotNullExpressionValue(doFinal, "cipher.doFinal(byteArray…tputStream.toByteArray())");
                    FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                    try {
                        fileOutputStream.write(doFinal);
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(fileOutputStream, e);
                        throw e;
                    }
                    CloseableKt.closeFinally(fileOutputStream, null);
                    return;
                }
            }
        } catch (Exception e) {
            String tag = "\u8836\u9c45\u9f15";
            Intrinsics.checkNotNullExpressionValue(tag, "TAG");
            String stackTraceString = Log.getStackTraceString(e);
            Intrinsics.checkNotNullExpressionValue(stackTraceString, "Log.getStackTraceString(exception)");
            DebugLog.error(tag, stackTraceString);
            throw new IllegalStateException(e);
        }
    }
}
