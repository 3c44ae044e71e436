/*
 * Encrypts and decrypts text with AES and carries the ciphertext as uppercase hex strings.
 * encryptWithSecret and decryptWithSecret take their key from NativeGuard.secret on each call and
 * return the input unchanged when that key is empty. decryptWithKey does the same with a key from
 * the caller. encryptWithIndex builds a 16-character key from an integer through padKey. The four
 * ...With... methods return null when any step throws.
 */
package com.welrovel.bill.utils;

import com.welrovel.bill.security.NativeGuard;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    //默认的加密算法
    private static final String ALGORITHM = "AES";

    /**
     * Fetched anew on every call, so each ...WithSecret method asks for it twice: once for the
     * empty check and once for the key.
     */
    private static String getSecretKey() {
        return NativeGuard.secret(500);
    }


    /**
     * 将16进制转换为二进制
     */
    public static byte[] hexToBytes(byte[] bt){
        // Two hex digits make one byte, so an odd count cannot be decoded. A pair that is not hex
        // makes parseInt throw NumberFormatException instead.
        if((bt.length%2)!=0){
            throw new IllegalArgumentException("长度不是偶数");
        }
        byte[] bt2=new byte[bt.length/2];
        for(int i=0;i<bt.length;i+=2){
            String item = new String(bt, i, 2);
            // 将hex 转换成byte "FF"->(byte)255
            byte val = (byte) Integer.parseInt(item, 16);
            bt2[i/2]=val;
        }
        return bt2;
    }
    /**
     * 二进制转字符
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String temp = null;
        for (byte b: bytes) {
            // Masking with 0xff stops sign extension, so (byte)-1 gives "ff" rather than
            // "ffffffff". Values under 16 give a single digit and get a leading zero.
            temp = Integer.toHexString(b&0xff);
            if (temp.length()==1){
                //1得到一位的进行补0操作
                sb.append("0");
            }
            sb.append(temp);
        }
        return sb.toString().toUpperCase();
    }

    public static String decryptWithSecret(String hex) {
        // Without the native library there is no secret: the text passes unchanged.
        if (getSecretKey().isEmpty()) return hex;
        try {
            return new String(aesDecrypt(hexToBytes(hex.getBytes()), getSecretKey()));
        } catch (Exception e) {
            return null;
        }
    }

    public static String decryptWithKey(String hex, String key) {
        if (key == null || key.isEmpty()) return hex;
        try {
            return new String(aesDecrypt(hexToBytes(hex.getBytes()), key));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解密
     * @param byteCon 待解密的byte[]
     * @param password 解密的密钥
     * @return 解密后的byte[]
     * @throws Exception
     */
    public static byte[] aesDecrypt(byte[] byteCon, String password) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        // The key is the password's bytes in the platform default charset, so init throws unless
        // they come to 16, 24 or 32 bytes.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(password.getBytes(), ALGORITHM));
        return cipher.doFinal(byteCon);
    }
    public static String encryptWithSecret(String content) {
        if (getSecretKey().isEmpty()) return content;
        try {
            return bytesToHex(aesEncrypt(content.getBytes(), getSecretKey()));
        } catch (Exception e) {
            return null;
        }
    }

    public static String encryptWithIndex(String content, int index) {
        try {
            return bytesToHex(aesEncrypt(content.getBytes(), padKey(index + "")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 加密
     * @param byteContent 待加密的byte[]
     * @param password 加密的密钥
     * @return 加密后的byte[]
     * @throws Exception
     */
    public static byte[] aesEncrypt(byte[] byteContent, String password) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(password.getBytes(), ALGORITHM));
        return cipher.doFinal(byteContent);
    }

    public static String padKey(String key) {
        // Pads to width 16 on the right and turns every space into '0', so "42" becomes
        // "4200000000000000". Longer keys keep their full length.
        return String.format("%-16s", key).replace(' ', '0');
    }

}
