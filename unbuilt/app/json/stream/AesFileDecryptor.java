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
import u9f98u9c45u7c72u7cf4u8c9cu9c45.u9c45u7229u9f15u98b1u9b1au9f15.u7ac8u77e1u8836u9b1au9c45;
import u9b1au98b1.u9b1au8836u77e1u7cf4.u9b1au9b1au9dd9u8c9cu7c72.u9f98u9c45u7c72u7cf4u8c9cu9c45_2;

/**
 * AesFileDecryptor decrypts ciphertext to the file with specified string key and ciphertext stream using AES algorithm.
 */
public final class AesFileDecryptor {
    /**
     * Decrypt encrypted file with string key and AES algorithm. A failure is logged and thrown on
     * as IllegalStateException, so the caller does not read a stale output file.
     */
    public static final void decrypt(String key, InputStream inputStream, File outputFile) {
        u9f98u9c45u7c72u7cf4u8c9cu9c45_2.竈爩(key, "key");
        u9f98u9c45u7c72u7cf4u8c9cu9c45_2.竈爩(inputStream, "inputStream");
        u9f98u9c45u7c72u7cf4u8c9cu9c45_2.竈爩(outputFile, "outputFile");

        try {
            byte[] bytes = key.getBytes(u9b1au98b1.u8c9cu8c9cu7cf4u8836u9f15u8836u7cf4.u8836u9c45u9f15.蠶鱅鼕);
            u9f98u9c45u7c72u7cf4u8c9cu9c45_2.籲蠶鱅矡(bytes, "(this as java.lang.String).getBytes(charset)");
            SecretKeySpec secretKey = new SecretKeySpec(bytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            u9f98u9c45u7c72u7cf4u8c9cu9c45_2.籲蠶鱅矡(cipher, "Cipher.getInstance(ALGORITHM)");
            byte[] byteArray = new byte[16];
            cipher.init(2, secretKey, new IvParameterSpec(byteArray));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            while (true) {
                int read = inputStream.read(b);
                if (read != -1) {
                    byteArrayOutputStream.write(b, 0, read);
                } else {
                    byte[] doFinal = cipher.doFinal(byteArrayOutputStream.toByteArray());
                    u9f98u9c45u7c72u7cf4u8c9cu9c45_2.籲蠶鱅矡(doFinal, "cipher.doFinal(byteArray…tputStream.toByteArray())");
                    FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                    try {
                        fileOutputStream.write(doFinal);
                    } catch (Throwable e) {
                        u7ac8u77e1u8836u9b1au9c45.鱅簾颱齇爩齇鷙竈(fileOutputStream, e);
                        throw e;
                    }
                    u7ac8u77e1u8836u9b1au9c45.鱅簾颱齇爩齇鷙竈(fileOutputStream, null);
                    return;
                }
            }
        } catch (Exception e) {
            String tag = "\u8836\u9c45\u9f15";
            u9f98u9c45u7c72u7cf4u8c9cu9c45_2.籲蠶鱅矡(tag, "TAG");
            String stackTraceString = Log.getStackTraceString(e);
            u9f98u9c45u7c72u7cf4u8c9cu9c45_2.籲蠶鱅矡(stackTraceString, "Log.getStackTraceString(exception)");
            DebugLog.error(tag, stackTraceString);
            throw new IllegalStateException(e);
        }
    }
}
