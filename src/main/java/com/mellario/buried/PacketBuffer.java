package com.mellario.buried;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.BasicHttpEntity;

/**
 * The storage area of protocol packet.
 * 
 * Sevaral operations on the packet buffer is provided:
 * <ul>
 * <li>Put/Get bytes to the buffer</li>
 * <li>Read content from {@link InputStream}</li>
 * <li>Write the entire content to {@link OutputStream}</li>
 * <li>Write the entire content to File</li>
 * <li>Decode the bytes into a {@link String} object as utf-8</li>
 * </ul>
 */
@SuppressWarnings("deprecation")
public class PacketBuffer extends BasicHttpEntity {

    private static boolean defaultBigEndian = true;

    private boolean bigEndian;

    /**
     * Construct Packet Buffer with the current byte order
     */
    public PacketBuffer() {
        // Reuses whatever order the last constructor set, which is big-endian until some instance
        // picks otherwise.
        this(defaultBigEndian);
    }

    /**
     * Construct Packet Buffer with bigEndian
     * 
     * @param isBigEndian
     */
    public PacketBuffer(boolean isBigEndian) {
        // Records the order for later default-constructed instances; existing instances keep
        // their own order.
        defaultBigEndian = isBigEndian;
        bigEndian = isBigEndian;

        capacity = 2048;
        writePos = 0;

        this.buffer = new byte[capacity];
        super.setChunked(false);
    }

    /**
     * byteAtN returns byte N counting from the least significant end. For 0x0102030405060708L,
     * byteAt0 is 0x08 and byteAt7 is 0x01.
     */
    private static byte byteAt0(long i) {
        return ((byte) (int) ((i >> 0) & 0xFF));
    }

    private static byte byteAt1(long i) {
        return ((byte) (int) ((i >> 8) & 0xFF));
    }

    private static byte byteAt2(long i) {
        return ((byte) (int) ((i >> 16) & 0xFF));
    }

    private static byte byteAt3(long i) {
        return ((byte) (int) ((i >> 24) & 0xFF));
    }

    private static byte byteAt4(long i) {
        return ((byte) (int) ((i >> 32) & 0xFF));
    }

    private static byte byteAt5(long i) {
        return ((byte) (int) ((i >> 40) & 0xFF));
    }

    private static byte byteAt6(long i) {
        return ((byte) (int) ((i >> 48) & 0xFF));
    }

    private static byte byteAt7(long i) {
        return ((byte) (int) ((i >> 56) & 0xFF));
    }

    private static void putLongBE(byte[] b, int idx, long v) {

        // Big-endian puts the most significant byte at the lowest index.
        b[idx + 0] = byteAt7(v);
        b[idx + 1] = byteAt6(v);
        b[idx + 2] = byteAt5(v);
        b[idx + 3] = byteAt4(v);
        b[idx + 4] = byteAt3(v);
        b[idx + 5] = byteAt2(v);
        b[idx + 6] = byteAt1(v);
        b[idx + 7] = byteAt0(v);
    }

    private static void putLongLE(byte[] b, int idx, long v) {
        b[idx + 7] = byteAt7(v);
        b[idx + 6] = byteAt6(v);
        b[idx + 5] = byteAt5(v);
        b[idx + 4] = byteAt4(v);
        b[idx + 3] = byteAt3(v);
        b[idx + 2] = byteAt2(v);
        b[idx + 1] = byteAt1(v);
        b[idx + 0] = byteAt0(v);
    }

    public static void putLong(byte[] b, int idx, long v, boolean isBigEndian) {

        // Needs 8 bytes from idx. A 10-byte array with idx 3 needs 11 bytes and throws
        // ArithmeticException.
        if (b == null || b.length < idx + 8) {

            throw new ArithmeticException();
        }

        if (isBigEndian) {
            putLongBE(b, idx, v);
        } else {
            putLongLE(b, idx, v);
        }
    }

    public static byte[] toBytes(long v, boolean isBigEndian) {
        byte[] b = new byte[8];
        if (isBigEndian) {
            putLongBE(b, 0, v);
        } else {
            putLongLE(b, 0, v);
        }

        return b;
    }

    private int capacity;

    private byte[] buffer;

    private int writePos;

    private int readPos = 0;

    private void putCharBE(char v) {
        buffer[writePos++] = (byte) (v >> 0x08);
        buffer[writePos++] = (byte) (v >> 0);
    }

    private void putPrefixedBytes(byte[] v) {
        // No capacity check here; the callers reserve room for the 4-byte length plus the data.
        int len = v.length;
        putInt(len);
        System.arraycopy(v, 0, buffer, writePos, len);
        writePos += len;
    }

    private void putIntBE(byte[] b, int pos, int v) {
        b[pos + 0] = (byte) (v >> 24);
        b[pos + 1] = (byte) (v >> 16);
        b[pos + 2] = (byte) (v >> 0x08);
        b[pos + 3] = (byte) (v >> 0);
    }

    private void putCharLE(char v) {
        buffer[writePos++] = (byte) (v >> 0);
        buffer[writePos++] = (byte) (v >> 0x08);
    }

    private void putIntLE(byte[] b, int pos, int v) {

        b[pos + 0] = (byte) (v >> 0);
        b[pos + 1] = (byte) (v >> 0x08);
        b[pos + 2] = (byte) (v >> 16);
        b[pos + 3] = (byte) (v >> 24);

    }

    /**
     * Writes an 8-byte record: a length word of 4, then n, both in the current byte order.
     */
    private void putLengthPrefixedInt(int n) {
        if (bigEndian) {
            putIntBE(this.buffer, this.writePos, 4);
            this.writePos += 4;

            putIntBE(this.buffer, this.writePos, n);
            this.writePos += 4;
        } else {
            putIntLE(this.buffer, this.writePos, 4);
            this.writePos += 4;

            putIntLE(this.buffer, this.writePos, n);
            this.writePos += 4;
        }

    }

    private void ensureCapacity(int len) {
        if (writePos + len > capacity) {
            // Grows to at least the needed size plus 128 spare bytes. For example, capacity 2048,
            // writePos 2000 and len 100 give a new capacity of 2276. Only the written bytes are
            // copied.
            capacity += len + 128;

            byte[] bBuffer = new byte[capacity];
            System.arraycopy(buffer, 0, bBuffer, 0, writePos);

            buffer = bBuffer;
        }
    }

    /**
     * Read the contents from inStream.
     * 
     * @param inStream is inputStream used to read from.
     * @param maxRead is max read length
     * @return The number of bytes read, or -1 at the end of the stream.
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public int readFrom(InputStream inStream, int maxRead) throws IOException {
        // Makes room for the largest possible read first, so the stream cannot write past the
        // array.
        ensureCapacity(maxRead);

        int realRead = inStream.read(buffer, writePos, maxRead);
        if (realRead > 0) {
            writePos += realRead;
        }

        return realRead;
    }

    /**
     * Put byte to the buffer
     * 
     * @param v is byte to insert
     * 
     * @see {@link #putBytes(byte[])} , {@link #putBytesRange(byte[], int, int)}
     */
    public void putByte(byte v) {
        ensureCapacity(1);
        buffer[writePos++] = v;
    }

    /**
     * Put char to the buffer
     * 
     * @param v char to insert
     */
    public void putChar(char v) {
        ensureCapacity(2);

        if (bigEndian) {
            putCharBE(v);
        } else {
            putCharLE(v);
        }
    }

    /**
     * Put int to the buffer
     * 
     * @param v is int to insert into the buffer
     * 
     * @see {@link #putBytes(byte[])} , {@link #putBytesRange(byte[], int, int)}, #putByte(byte)
     */
    public void putInt(int v) {
        ensureCapacity(4);
        if (bigEndian) {

            putIntBE(this.buffer, this.writePos, v);

        } else {

            putIntLE(this.buffer, this.writePos, v);
        }

        // Advances after the write; the helpers take an explicit position and do not move
        // writePos.
        this.writePos += 4;

    }

    public void putByteField(int fieldId, byte v) {
        // Each field is the id, a 4-byte length, then the value, so the room needed is 8 plus the
        // value size.
        ensureCapacity(4 + 4 + 1);
        putInt(fieldId);
        putInt(1);
        buffer[writePos++] = v;
    }

    public void putCharField(int fieldId, char v) {
        ensureCapacity(4 + 4 + 2);
        putInt(fieldId);

        // The length word is written big-endian whatever the current order; the char after it
        // follows bigEndian.
        putIntBE(buffer, writePos, 2);
        writePos += 4;
        putChar(v);
    }

    public void putIntField(int fieldId, int v) {
        ensureCapacity(4 + 4 + 4);

        putInt(fieldId);
        putLengthPrefixedInt(v);

    }

    public void putLongField(int fieldId, long v) {
        ensureCapacity(4 + 4 + 8);

        putInt(fieldId);
        // As in putCharField, the length word is big-endian and the value follows the current
        // order.
        putIntBE(buffer, writePos, 8);
        writePos += 4;

        putLong(v);
    }

    public void putBytesField(int fieldId, byte[] b) {
        // A null or empty array writes nothing, not even the id.
        if (b == null || b.length == 0) {
            return;
        }

        ensureCapacity(4 + 4 + b.length);

        putInt(fieldId);
        putPrefixedBytes(b);
    }

    /**
     * Put long to the buffer
     * 
     * @param v is long to insert into the buffer
     * 
     * @see {@link #putBytes(byte[])} , {@link #putBytesRange(byte[], int, int)}, {@link #putByte(byte)}
     *      #putInt(int)
     */
    public void putLong(long v) {
        ensureCapacity(8);
        if (bigEndian) {

            putLongBE(this.buffer, this.writePos, v);

        } else {

            putLongLE(this.buffer, this.writePos, v);
        }

        this.writePos += 8;

    }

    /**
     * Put the b array to the packet buffer
     * 
     * @param b is bytes to put into the buffer
     * 
     * @see {@link #putBytesRange(byte[], int, int)} , {@link #putByte(byte)}, {@link #putInt(int)} ,
     *      {@link #putLong(long)}
     */
    public void putBytes(byte[] b) {
        // A null or empty array is a no-op.
        if (b == null || b.length == 0) {
            return;
        }

        putBytesRange(b, 0, b.length);
    }

    public void setBuffer(byte[] b, int len) {
        // Adopts b as the storage without copying. writePos becomes len and readPos is left as it
        // is.
        buffer = b;
        capacity = b.length;
        writePos = len;
    }

    /**
     * Put the partial of the storage array to the packet buffer.
     * 
     * @param b storage array to be insert into the buffer
     * @param pos is the begining position of b to insert.
     * @param len is the length of the b.
     * 
     * @see {@link #putBytes(byte[])} ,
     */
    public void putBytesRange(byte[] b, int pos, int len) {

        if (b == null || b.length == 0) {
            return;
        }

        ensureCapacity(len);

        System.arraycopy(b, pos, buffer, writePos, len);
        this.writePos += len;
    }

    public boolean appendToFile(File file) {
        boolean success = false;

        // An empty buffer returns false without opening or creating the file.
        if (writePos <= 0) {
            return success;
        }

        RandomAccessFile raf = null;

        try {
            raf = new RandomAccessFile(file, "rw");
            // Seeking to the current end appends, so existing file content is kept.
            raf.seek(file.length());

            raf.write(buffer, 0, writePos);

            success = true;

        } catch (IOException e) {

            success = false;

        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Try to write to the specified outputStream
     * 
     * @param out is outputStream to be write
     * @return true if it succeed false if it failed
     */
    public boolean tryWriteTo(OutputStream out) {
        boolean result = false;

        // A null stream or an empty buffer counts as failure.
        if (writePos <= 0 || out == null) {
            return result;
        }

        try {
            out.write(buffer, 0, writePos);
            out.flush();
            result = true;
        } catch (IOException e) {
            // Ignore
        }

        return result;
    }

    /**
     * Convert packet buffer content to bytes[]
     * 
     * @return bytes[]
     * 
     * @see {@link #toString()}
     */
    public byte[] toByteArray() {

        // Returns a copy of exactly the written bytes, so later writes do not change it.
        byte[] tmp = new byte[writePos];

        System.arraycopy(buffer, 0, tmp, 0, writePos);

        return tmp;
    }

    /**
     * Decode the written bytes of the storage, starting at {@code len}, into a string by the utf-8
     * 
     * @param off Not used
     * @param len The beginning position of buffer content
     * @return The String of decoded
     * @throws Exception if the bytes can not be decoded
     */
    public String decodeUtf8(int off, int len) throws Exception {

        try {
            return new String(buffer, len, writePos - len, "utf-8");

        } catch (Exception e) {
            throw e;
        }

    }

    public void reset() {
        // Keeps the array and its capacity; old bytes stay until overwritten.
        this.readPos = 0;

        this.writePos = 0;
    }

    public void skipBytes(int len) {
        this.readPos += len;
    }

    public int length() {
        return writePos;
    }

    public void setReadPosition(int readPos) {
        this.readPos = readPos;
    }

    public int getReadPosition() {
        return readPos;
    }

    public byte[] readBytes(int bytesLen) {
        // Bounds are checked against writePos, so only written bytes can be read.
        if (writePos < readPos + bytesLen) {
            throw new ArrayIndexOutOfBoundsException();
        }

        byte[] buf = new byte[bytesLen];

        System.arraycopy(this.buffer, readPos, buf, 0, bytesLen);

        this.readPos += bytesLen;

        return buf;

    }

    /**
     * @return the next integer in the buffer in the configured byte order.
     */
    public int readInt() {

        if (writePos < readPos + 4) {
            throw new ArrayIndexOutOfBoundsException();
        }

        int v = BytesReader.readInt(buffer, readPos, bigEndian);

        readPos += 4;

        return v;
    }

    /**
     * @return the next string of specified length in the buffer, or null if the length is not positive.
     */
    public String readString(int length) {

        String v = null;

        if (length <= 0) {
            v = null;
        } else {

            if (writePos < readPos + length) {
                throw new ArrayIndexOutOfBoundsException();
            }

            // Decodes with the platform default charset, unlike toString, which uses utf-8.
            v = new String(buffer, readPos, length);
            readPos += length;
        }

        return v;
    }

    /**
     * @return the next short in the buffer in the configured byte order.
     */
    public short readShort() {

        if (writePos < readPos + 2) {
            throw new ArrayIndexOutOfBoundsException();
        }

        short v = BytesReader.readShort(buffer, readPos, bigEndian);

        readPos += 2;

        return v;
    }

    public char readChar() {

        if (writePos < readPos + 2) {
            throw new ArrayIndexOutOfBoundsException();
        }

        char v = BytesReader.readChar(buffer, readPos, bigEndian);

        readPos += 2;

        return v;
    }

    @Override
    public long getContentLength() {
        // The HTTP entity length is the number of bytes written, not the capacity.
        return writePos;
    }

    public byte readByte() {
        if (writePos < readPos + 1) {
            throw new ArrayIndexOutOfBoundsException();
        }

        byte v = buffer[readPos];

        readPos += 1;

        return v;
    }

    /**
     * @return the next long in the buffer in the configured byte order.
     */
    public long readLong() {

        if (writePos < readPos + 8) {
            throw new ArrayIndexOutOfBoundsException();
        }

        long v = BytesReader.readLong(buffer, readPos, bigEndian);

        readPos += 8;

        return v;

    }

    @Override
    public String toString() {
        String s;
        try {
            // utf-8 is supported on every Java platform, so the fallback is not expected to run.
            s = new String(buffer, 0, writePos, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            s = super.toString();
        }

        return s;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // A null stream is ignored silently.
        if (out == null) {
            return;
        }
        // Sets the content length before writing so it matches the bytes sent.
        setContentLength(writePos);
        out.write(buffer, 0, writePos);
        out.flush();
    }

}
