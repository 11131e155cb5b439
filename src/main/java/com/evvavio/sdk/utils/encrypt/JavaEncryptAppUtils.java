/*
 * String helpers built on a single-byte XOR, plus a '*'-joined encoding and its splitter.
 * decryption and encrypt run the same loop, so either one undoes the other when given the same
 * num.
 */
package com.evvavio.sdk.utils.encrypt;

public class JavaEncryptAppUtils {
    public static void clear(Object obj) {
        System.gc();
    }

    /**
     * Bytes come from the platform default charset. Each byte is XOR-ed with the low 8 bits of num
     * and decoded again with the same charset, so bytes that form no valid character may not
     * survive the round trip.
     */
    public static String decryption(int num, String str) {
        byte[] qr = str.getBytes();
        for (int i = 0; i < qr.length; i++) {
            qr[i] = (byte) (qr[i] ^ num);
        }
        return new String(qr);
    }

    /**
     * No hashing happens here. It returns str*aa*bb, which mk can split back into its three parts.
     */
    public static String encodingMD5(String str, String aa, String bb) {
        return new StringBuilder(String.valueOf(str)).append("*").append(aa).append("*").append(bb).toString();
    }

    public static String encrypt(int num, String str) {
        byte[] qp = str.getBytes();
        for (int i = 0; i < qp.length; i++) {
            qp[i] = (byte) (qp[i] ^ num);
        }
        return new String(qp);
    }

    /**
     * Only the flag "-1" splits the trimmed text on '*'. Any other flag returns the one-element
     * notice array, and a null flag throws.
     */
    public static String[] mk(Object obj, String flag) {
        String[] name = {"对不起，您没有操作权限 "};
        if (flag.equals("-1")) {
            return obj.toString().trim().split("\\*");
        }
        return name;
    }
}
