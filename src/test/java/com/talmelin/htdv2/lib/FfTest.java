/*
 * Checks that getBytes reads a stream longer than its 8192-byte buffer in full, and that XOR with
 * a repeating key encodes and then decodes back to the same data.
 */
package com.talmelin.htdv2.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Random;

import org.junit.Test;

public class FfTest {
    @Test
    public void readsWholeStreamAndXorRoundTrips() throws Exception {
        byte[] data = new byte[20000];
        new Random(1).nextBytes(data);
        assertArrayEquals(data, Ff.getBytes(new ByteArrayInputStream(data)));
        byte[] key = {1, 2, 3};
        byte[] coded = Ff.enCrypt(data, key);
        // Byte 4 uses key[4 % 3], which is 2.
        assertEquals((byte) (data[4] ^ 2), coded[4]);
        assertArrayEquals(data, Ff.enCrypt(coded, key));
    }
}
