/*
 * Static Android helpers that hash strings to hex, read device identifiers, check the active
 * network's transport, write files, and decode data from hex strings and int arrays. The
 * identifiers are hardware addresses, IMEI and MEID, and the serial number. Identifier readers
 * return an empty string or empty list rather than throwing when a system service or platform call
 * fails. unpackPayload relies on intsToBytes, bytesToInt and intToBytes, which all use big-endian
 * order, so the three must stay consistent.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import sdk.common.AppInfo;
import app.sdk.util.log.DebugLog;

public final class DeviceUtils2 {

    /**
     * type is a MessageDigest algorithm name; an empty input or type, or an unknown algorithm,
     * yields an empty string.
     */
    public static String hashString(String input, String type) {
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(type)) {
            return "";
        }

        try {
            MessageDigest digest = MessageDigest.getInstance(type);
            digest.update(input.getBytes(app.core.Constants.CHARSET));
            byte[] messageDigest = digest.digest();

            StringBuilder builder = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking keeps a negative byte to two digits, so -1 gives ff rather than
                // ffffffff. A lone digit is zero-padded, so 0x0A becomes 0a and then 0A after
                // upper-casing.
                String shaHex = Integer.toHexString(aMessageDigest & 0xFF);
                if (shaHex.length() == 1) {
                    builder.append('0');
                }
                builder.append(shaHex);
            }
            return builder.toString().toUpperCase(Locale.US);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Maps empty input and the literal text null to an empty string; anything else is returned
     * unchanged.
     */
    public static String sanitize(String input) {
        if (TextUtils.isEmpty(input) || TextUtils.equals("null", input)) {
            return "";
        } else {
            return input;
        }
    }

    public static String getMacAddress(String interfaceName) {
        if (TextUtils.isEmpty(interfaceName)) {
            return "";
        }
        try {
            NetworkInterface intf = NetworkInterface.getByName(interfaceName);
            if (intf == null) {
                return "";
            }
            byte[] mac = intf.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                return "";
            }
            StringBuilder macStrBuilder = new StringBuilder();
            for (byte b : mac) {
                // Each byte gets a trailing colon, so bytes 00 1A give 00:1A:. The last colon is
                // then dropped and lower-casing gives 00:1a. A missing interface, an empty address
                // or a SocketException yields an empty string instead.
                macStrBuilder.append(String.format("%02X:", b));
            }

            if (macStrBuilder.length() > 0) {
                macStrBuilder.deleteCharAt(macStrBuilder.length() - 1);
            }
            return toLowerCaseSafe(macStrBuilder.toString());
        } catch (SocketException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String toLowerCaseSafe(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        return input.toLowerCase(Locale.US);
    }

    /**
     * context must be non-null. The wlan0 interface is read directly when the manager is missing,
     * throws, or reports 02:00:00:00:00:00. A null WifiInfo alone gives an empty string.
     */
    public static String getWifiMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return getMacAddress("wlan0");
        } else {
            WifiInfo wifiInfo;
            try {
                wifiInfo = wifiManager.getConnectionInfo();
            } catch (Exception ex) {
                return getMacAddress("wlan0");
            }
            if (wifiInfo != null) {
                String mac = wifiInfo.getMacAddress();
                if ("02:00:00:00:00:00".equals(mac)) {
                    return getMacAddress("wlan0");
                }
                return toLowerCaseSafe(mac);
            } else {
                return "";
            }
        }
    }

    private static final String ENCODED_PASSWORD_KEY = "0933910847463829232312312";
    private static final String ALG_UTF8 = "UTF-8";

    /**
     * data must be non-null hex. It is parsed base 16 and XORed with ENCODED_PASSWORD_KEY read as
     * a decimal number, then its two's-complement bytes are decoded as UTF-8. Any failure returns
     * an empty string.
     */
    public static final String xorHexToString(String data) {
        if (data.length() == 0) {
            return "";
        } else {
            BigInteger result = new BigInteger(ENCODED_PASSWORD_KEY);
            try {
                return (new String((new BigInteger(data, 16)).xor(result).toByteArray(), ALG_UTF8));
            } catch (Exception ex) {
                return "";
            }
        }
    }

    /**
     * On API 26 and up, returns each slot's IMEI followed by the MEID, so a two-slot device gives
     * three entries. Below API 26 it returns a single device ID. Null IDs become empty strings.
     */
    public static List<String> getImeiList(Context context) {
        if (context == null) {
            return Collections.emptyList();
        }
        List<String> IDs = Collections.emptyList();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return IDs;
            }
            if (Build.VERSION.SDK_INT >= 26) { // Android 8.0 (API level 26)
                final int phoneCount = tm.getPhoneCount();
                IDs = new ArrayList<>(phoneCount + 1);
                for (int i = 0; i < phoneCount; i += 1) {
                    IDs.add(toLowerCaseSafe(tm.getImei(i)));
                }
                IDs.add(toLowerCaseSafe(tm.getMeid()));
            } else { // < Android 8.0
                IDs = new ArrayList<>(1);
                IDs.add(toLowerCaseSafe(tm.getDeviceId()));
            }
        } catch (Exception e) {
            IDs = Collections.emptyList();
            DebugLog.debug("DeviceUtil", AppInfo.newBuilder("getIMEI meets exception").append(e.getLocalizedMessage())
                    .toString());
        }
        return IDs;
    }

    public static String getSerialNumber() {
        String SerialNumber;

        // A failure of Build.getSerial on API 26 and up, such as a SecurityException, gives an
        // empty string.
        if (Build.VERSION.SDK_INT < 26) { // check Android 8.0 (API level 26)
            SerialNumber = toLowerCaseSafe(Build.SERIAL);
        } else {
            try {
                final String serial = Build.getSerial();
                SerialNumber = toLowerCaseSafe(serial);
            } catch (final Exception e) {
                e.printStackTrace();
                DebugLog.debug("DeviceUtil", "getSerialNumber meets exception" + e.getLocalizedMessage());
                SerialNumber = "";
            }
        }

        return SerialNumber;
    }

    @SuppressLint("MissingPermission")
    public static boolean isTransportActive(Context context, int transport) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        Network activeNetwork = null;
        NetworkCapabilities nc = null;
        try {
            activeNetwork = connectivityManager.getActiveNetwork();
            nc = connectivityManager.getNetworkCapabilities(activeNetwork);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.debug("AvlLog_NetworkUtil", Objects.toString(e.getLocalizedMessage()));
        }
        if (activeNetwork == null || nc == null) {
            return false;
        }

        return nc.hasTransport(transport);
    }

    public static void writeFile(byte[] data, File file) throws IOException {
        writeFile(data, file, false);
    }

    public static void writeFile(byte[] data, File file, boolean append) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(data);
            out.flush();
        } finally {
            // The stream is released even when write fails. A close failure is only logged, while
            // open and write failures still propagate.
            closeQuietly(out);
        }
    }

    /**
     * Null is ignored. IOException, NoSuchMethodError and VerifyError from close are printed and
     * logged; any other throwable propagates.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (final IOException e) {
            e.printStackTrace();
            DebugLog.debug("IOUtils", "close meets exception" + e.getLocalizedMessage());
        } catch (final NoSuchMethodError e) {
            e.printStackTrace();
            DebugLog.info("IOUtils", "Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
            DebugLog.info("IOUtils", "close meets NoSuchMethodError" + e.getLocalizedMessage());
        } catch (final VerifyError e) {
            e.printStackTrace();
            DebugLog.info("IOUtils", "close meets VerifyError" + e.getLocalizedMessage());
        }
    }

    /**
     * tp must be non-null. fko, lmk and the bytes parsed from tp form three chunks, and each
     * chunk's length must be a multiple of 4, otherwise an empty array is returned.
     */
    public static byte[][] unpackPayload(int[] fko, int[] lmk, String tp) {

        final byte[][] xlm = new byte[3][];
        xlm[0] = intsToBytes(fko);
        xlm[1] = intsToBytes(lmk);

        byte[] fl;
        int length;

        // For odd-length tp, length is rounded up to even and tp goes through AppInfo.padLeft,
        // which must yield that many characters for the pair loop to stay in range.
        if (tp.length() % 2 == 1) {
            length = tp.length() + 1;
            fl = new byte[length / 2];
            tp = AppInfo.padLeft("0", tp);
        } else {
            length = tp.length();
            fl = new byte[length / 2];
        }

        for (int xi = 0, dj = 0; dj < length; dj += 2) {
            fl[xi++] = (byte) Integer.parseInt(tp.substring(dj, dj + 2), 16);
        }
        xlm[2] = fl;

        // Each chunk is rotated right word by word; it then holds a length, the data
        // and the rotation to use for the next chunk.
        byte[] datas = new byte[xlm[0].length];

        // A positive value left by the previous chunk sets the next chunk's rotation; the first
        // chunk, or a non-positive value, uses the chunk's own length.
        int deleteLength = -1;

        int len1 = 0;

        for (int i = 0; i < 3; i++) {
            byte[] d = xlm[i];

            int dataLength;

            if (deleteLength > 0) {
                dataLength = deleteLength;
            } else {
                dataLength = d.length;
            }

            if (d.length % 4 != 0) {
                return new byte[0][];
            }

            byte[] deco = new byte[d.length];
            byte[] bs = new byte[4];
            int a, t;
            for (int j = 0; j < d.length; j += 4) {
                System.arraycopy(d, j, bs, 0, 4);
                a = DeviceUtils2.bytesToInt(bs);
                // Rotating right by t is a left rotation by dataLength mod 32: for 40, t is 24 and
                // 0x11223344 becomes 0x22334411. For a multiple of 32, t is 32; Java reduces both
                // shifts to no-ops, so the word is unchanged.
                t = 32 - (dataLength % 32);

                System.arraycopy(DeviceUtils2.intToBytes((a >>> t) | (a << 32 - t)), 0, deco, j, 4);
            }

            byte[] dataLengthBytes = new byte[4];
            System.arraycopy(deco, 0, dataLengthBytes, 0, 4);
            int len = DeviceUtils2.bytesToInt(dataLengthBytes);
            // The length word must leave room for itself and the trailing rotation word, so a
            // 16-byte chunk allows at most 8 data bytes.
            if (len < 0 || len > d.length - 4 - 4) {
                return new byte[0][];
            }

            byte[] bt = new byte[len];
            System.arraycopy(deco, 4, bt, 0, len);

            byte[] delLengthBytes = new byte[4];
            System.arraycopy(deco, len + 4, delLengthBytes, 0, 4);
            deleteLength = DeviceUtils2.bytesToInt(delLengthBytes);

            // datas is sized to chunk 0, so the three data parts together must fit in it or
            // arraycopy throws; unused bytes stay zero.
            System.arraycopy(bt, 0, datas, len1, len);
            len1 += len;
        }

        return new byte[][]{datas, DeviceUtils2.intToBytes(deleteLength)};
    }

    /**
     * Each int becomes four big-endian bytes: {1, -1} gives 00 00 00 01 FF FF FF FF.
     */
    public static byte[] intsToBytes(int[] ints) {
        int length = ints.length;
        int byteCount = length * 4;

        final byte[] bytes = new byte[byteCount];

        for (int i = 0; i < length; i++) {
            final int value = ints[i];
            System.arraycopy(intToBytes(value), 0, bytes, i * 4, 4);
        }
        return bytes;
    }

    /**
     * Reads only the first four bytes, so b needs at least four. Shifted bytes never overlap, so
     * the sum acts as an OR: 00 00 01 02 gives 258, and a leading FF gives a negative value.
     */
    public static int bytesToInt(byte[] b) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int shift = (4 - 1 - i) * 8;
            value += (b[i] & 0x000000FF) << shift;
        }
        return value;
    }

    /**
     * Inverse of bytesToInt: 258 gives 00 00 01 02.
     */
    public static byte[] intToBytes(int i) {
        byte[] iByte = new byte[4];
        iByte[0] = (byte) (0xff & (i >> 24));
        iByte[1] = (byte) (0xff & (i >> 16));
        iByte[2] = (byte) (0xff & (i >> 8));
        iByte[3] = (byte) (0xff & i);
        return iByte;
    }
}
