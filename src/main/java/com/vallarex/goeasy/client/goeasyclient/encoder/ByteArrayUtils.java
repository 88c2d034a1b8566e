/*
 * Converts between primitives and big-endian byte arrays and joins arrays, for building and
 * reading message frames. The int and long readers wrap the array in an in-memory stream and read
 * from its start.
 */
package com.vallarex.goeasy.client.goeasyclient.encoder;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ByteArrayUtils {

    /**
     * Big-endian, so 1 becomes {0,0,0,1}.
     */
    public static byte[] intToByteArray(int res) {
        return ByteBuffer.allocate(4).putInt(res).array();
    }

    /**
     * Reads only the first four bytes, big-endian, and ignores any bytes after them. With fewer
     * than four bytes, readInt throws EOFException, which ends up as IllegalStateException.
     */
    public static int bytesToInt(byte[] src) {
        DataInputStream di = new DataInputStream(new ByteArrayInputStream(src));
        try {
            return di.readInt();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException("Can not convert to int value.");
        }finally {
            // Closing an in-memory stream is not expected to fail, so any close error is ignored.
            try {
                di.close();
            }catch (IOException e){

            }
        }
    }

    /**
     * Returns a new array of array1 followed by array2: lengths 4 and 8 give a 12-byte result.
     * Neither input is changed.
     */
    public static byte[] combineByteArray(byte[] array1, byte[] array2) {
        byte[] result = new byte[array1.length + array2.length];

        System.arraycopy(array1, 0, result, 0, array1.length);
        System.arraycopy(array2, 0, result, array1.length, array2.length);

        return result;
    }

    public static byte[] longToByteArray(long res) {
        return ByteBuffer.allocate(8).putLong(res).array();
    }

    /**
     * Same as bytesToInt but needs eight bytes; extra bytes are ignored.
     */
    public static long bytesToLong(byte[] src) {
        DataInputStream di = new DataInputStream(new ByteArrayInputStream(src));
        try {
            return di.readLong();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException("Can not convert to long value.");
        }finally {
            try {
                di.close();
            }catch (IOException e){

            }
        }
    }
}
