/*
 * Fetches host, path and secret strings by index from a native library through JNI, decodes each
 * wrapped reply in Java, and caches the result per index in three separate maps. Each lookup draws
 * a fresh random nonce and passes it to the native call, then gives the same nonce to unwrap to
 * strip a SHA-256 keystream. The static initializer loads the library and arms it; if either step
 * throws, sLoaded stays false and each lookup yields and caches an empty string. A shared degraded
 * flag, set by reportTamper or by a link error, makes every lookup return an empty string and
 * empties the caches.
 */
package com.welrovel.bill.security;

import android.content.Context;

import com.welrovel.bill.application.MyApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 原生 API 入口：通过 JNI 获取 Host / Path / Secret，并在 Java 层解包、缓存。
 */
public class NativeGuard {

    // 索引常量
    public static final int IDX_HOST_MAIN = 0;
    public static final int IDX_HOST_ASSIST = 1;
    public static final int IDX_HOST_HUAWEI_OCR = 2;
    public static final int IDX_HOST_STOCK_SEARCH = 3;
    public static final int IDX_HOST_STOCK_QUERY = 4;
    public static final int IDX_HOST_FUND_QUERY = 5;
    public static final int IDX_HOST_TT_STOCK_SEARCH = 6;
    public static final int IDX_HOST_TT_STOCK_INFO = 7;
    public static final int IDX_HOST_IMAGE = 8;

    // 占位值，需替换为与原生层一致的盐
    private static final byte[] WRAP_SALT = {
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    };

    /**
     * Written only by the static initializer; it ends false when loadLibrary or nativeArm throws,
     * and then the three lookup methods skip JNI entirely.
     */
    private static boolean sLoaded;

    /**
     * Empty strings are cached as well, so a failed lookup is not retried until clearCaches runs.
     */
    private static final ConcurrentHashMap<Integer, String> sHostCache = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Integer, String> sPathCache = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Integer, String> sSecretCache = new ConcurrentHashMap<>();

    /**
     * Source of the per-call nonce that both the native side and unwrap must use.
     */
    private static final SecureRandom sRnd = new SecureRandom();

    static {
        try {
            System.loadLibrary("apisecurity");
            sLoaded = true;

            // Runs after sLoaded is set, so a throw here is caught by the same handler and resets
            // sLoaded to false.
            nativeArm(true);
        } catch (Throwable t) {
            sLoaded = false;
        }
    }

    // ===== JNI 声明（返回异或包裹的 hex）=====

    private static native String nativeGetHost3(Context ctx, int idx, long nonce);

    private static native String nativeGetPath3(Context ctx, int idx, long nonce);

    private static native String nativeGetSecret3(Context ctx, int idx, long nonce);

    private static native void nativeArm(boolean armed);

    private static native void nativeReportTamper();

    // ===== 上下文 =====
    private static Context ctx() {
        // Every native call receives the application instance as its Context.
        return MyApplication.getInstance();
    }

    // ===== 退化态 =====
    private static volatile boolean sDegraded = false;

    /**
     * Nothing in this class ever resets the flag to false, so degradation lasts for the life of
     * the process.
     */
    public static boolean degraded() {
        return sDegraded;
    }

    /**
     * 标记降级并立即清缓存。
     */
    private static void markDegraded() {
        sDegraded = true;
        // Drops values cached before degradation; later lookups return early and never read the
        // caches again.
        clearCaches();
    }

    /**
     * 清空全部缓存。
     */
    public static void clearCaches() {
        // Public; clearing without degrading makes the next lookup for each index call into native
        // code again.
        sHostCache.clear();
        sPathCache.clear();
        sSecretCache.clear();
    }

    // ===== 便捷访问 =====

    /**
     * 主 API Host（IDX_HOST_MAIN）。
     */
    public static String token() {
        // No native entry hands out a signing token, so requests go unsigned.
        return "";
    }

    public static String host() {
        return host(IDX_HOST_MAIN);
    }

    /**
     * 辅助域 Host（IDX_HOST_ASSIST）。
     */
    public static String assistHost() {
        return host(IDX_HOST_ASSIST);
    }

    // ===== 按索引取值 =====
    // 每次向原生层取值都附加一个本地随机 nonce，用于解包原生返回的包裹 hex；
    // 解包结果按索引缓存，失败时缓存空串。

    public static String host(int idx) {
        // Checked before the cache, so values resolved earlier are not handed out once degraded.
        if (sDegraded) return "";
        String wrapped = sHostCache.get(idx);
        if (wrapped != null) return wrapped;
        String resolved = "";
        if (sLoaded) {
            try {
                // A new nonce for each native call; the same value must reach unwrap or the
                // keystream will not match the one used to wrap.
                long nonce = sRnd.nextLong();
                resolved = unwrap(nativeGetHost3(ctx(), idx, nonce), nonce);
            } catch (UnsatisfiedLinkError ule) {
                // A missing native method degrades the whole class; any other throwable leaves
                // resolved empty, and that empty value is still cached below.
                markDegraded();
            } catch (Throwable ignore) {
            }
        }
        // Caches the result even on failure, so a second call for the same idx returns it from the
        // map without touching native code.
        sHostCache.put(idx, resolved);
        return resolved;
    }

    /**
     * Same flow as host(int), using its own cache and native entry.
     */
    public static String path(int idx) {
        if (sDegraded) return "";
        String wrapped = sPathCache.get(idx);
        if (wrapped != null) return wrapped;
        String resolved = "";
        if (sLoaded) {
            try {
                long nonce = sRnd.nextLong();
                resolved = unwrap(nativeGetPath3(ctx(), idx, nonce), nonce);
            } catch (UnsatisfiedLinkError ule) {
                markDegraded();
            } catch (Throwable ignore) {
            }
        }
        sPathCache.put(idx, resolved);
        return resolved;
    }

    /**
     * Same flow as host(int), using the secret cache and native entry.
     */
    public static String secret(int idx) {
        if (sDegraded) return "";
        String wrapped = sSecretCache.get(idx);
        if (wrapped != null) return wrapped;
        String resolved = "";
        if (sLoaded) {
            try {
                long nonce = sRnd.nextLong();
                resolved = unwrap(nativeGetSecret3(ctx(), idx, nonce), nonce);
            } catch (UnsatisfiedLinkError ule) {
                markDegraded();
            } catch (Throwable ignore) {
            }
        }
        sSecretCache.put(idx, resolved);
        return resolved;
    }

    /**
     * 上报篡改给原生层，并进入降级态。
     */
    public static void reportTamper() {
        try {
            // The native report is skipped when the library never loaded, and any error it throws
            // is swallowed.
            if (sLoaded) nativeReportTamper();
        } catch (Throwable ignore) {
        }
        // Degradation happens whether or not the native report succeeded.
        sDegraded = true;
        clearCaches();
    }

    // ===== 包裹 keystream 解包 =====
    // hex 解码后，与 SHA-256(nonce 小端字节 + WRAP_SALT + 计数器) 生成的 keystream 逐块异或还原；
    // 格式非法或结果含不可打印字符时返回空串。
    private static String unwrap(String wrappedHex, long nonce) {
        // Null or empty native output decodes to an empty string.
        if (wrappedHex == null || wrappedHex.isEmpty()) return "";
        // Two hex digits per byte, so an odd length cannot be decoded.
        if ((wrappedHex.length() & 1) != 0) return "";
        int hexLen = wrappedHex.length();
        int size = hexLen / 2;
        byte[] xored = new byte[size];
        for (int i = 0; i < size; i++) {
            // Character.digit accepts upper- and lower-case hex and returns -1 for anything else,
            // which rejects the whole input.
            int hi = Character.digit(wrappedHex.charAt(i * 2), 16);
            int lo = Character.digit(wrappedHex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) return "";
            xored[i] = (byte) ((hi << 4) | lo);
        }

        // Little-endian: nonce 0x0102 gives nb = {0x02, 0x01, 0, 0, 0, 0, 0, 0}.
        byte[] nb = new byte[8];
        for (int i = 0; i < 8; i++) {
            nb[i] = (byte) ((nonce >>> (i * 8)) & 0xFF);
        }
        try {
            byte[] plain = new byte[size];
            int off = 0;
            int counter = 0;
            while (off < size) {
                // One 32-byte digest per block; for 40 bytes, counter 0 covers bytes 0–31 and
                // counter 1 covers bytes 32–39.
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(nb);
                digest.update(WRAP_SALT);
                // Only the low byte of the counter enters the digest.
                digest.update((byte) (counter & 0xFF));
                byte[] block = digest.digest();
                int n = Math.min(32, size - off);
                for (int i = 0; i < n; i++) {
                    plain[off + i] = (byte) (xored[off + i] ^ block[i]);
                }
                off += n;
                counter++;
            }
            // 逐字节判定可打印 ASCII，任何字节不在 [0x20, 0x7E] 即降空
            for (int i = 0; i < size; i++) {
                int b = plain[i] & 0xFF;
                if (b < 0x20 || b > 0x7E) {
                    return "";
                }
            }
            // Every byte already passed the printable check, so the US-ASCII decoding maps one
            // byte to one char.
            return new String(plain, StandardCharsets.US_ASCII);
        } catch (Throwable t) {
            // Any failure, such as SHA-256 being unavailable, yields an empty string.
            return "";
        }
    }
}
