package com.talmelin.htdv2.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads assets and applies the asset format: every byte XORed with the key's bytes in turn.
 */
public class Ff {
    public static byte[] getBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * XOR with the key repeated, so the same call encodes and decodes.
     */
    public static byte[] enCrypt(byte[] data, byte[] key) {
        byte[] r = new byte[data.length];
        for (int i = 0; i < data.length; i++) r[i] = (byte) (data[i] ^ key[i % key.length]);
        return r;
    }
}
