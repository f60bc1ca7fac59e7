/*
 * Static helpers that decode fixed-width integers, chars and UTF-8 strings from a byte array at an
 * offset, in big- or little-endian order. Each public reader picks the order and hands the bytes
 * to a pack helper, whose first argument is always the most significant byte. Little-endian
 * readers simply pass the same bytes in reverse. An offset too close to the array end raises
 * ArrayIndexOutOfBoundsException.
 */
package com.mellario.buried;

import java.io.UnsupportedEncodingException;

public class BytesReader {
	private BytesReader() {}
	
	private static char packBytesToChar(byte byte0, byte byte1) {
        // Only the low byte is masked; the char cast drops the high byte's sign bits, so 0x80,0x01
        // gives 0x8001.
        return (char) ((byte0 << 8) | (byte1 & 0xff));
    }

    public static char readChar(byte[] src, int offset, boolean isBigEndian) {
        char value = 0;
        if(isBigEndian) {
            value = readCharBig(src, offset);
        } else {
            value = readCharLittle(src, offset);
        }
        
        return value;
    }

    public static int readIntBE(byte[] src, int offset) {
        return readIntBigEndian(src, offset);
    }

   private static long packBytesToLong(byte byte0, byte byte1, byte byte2, byte byte3,
           byte byte4, byte byte5, byte byte6, byte byte7) {
       // Each byte is masked before shifting so a negative byte cannot fill the higher bits with
       // ones; 0x80 followed by seven zero bytes gives Long.MIN_VALUE.
       return (((long) byte0 & 0xffL) << 56)
               | (((long) byte1 & 0xffL) << 48)
               | (((long) byte2 & 0xffL) << 40)
               | (((long) byte3 & 0xffL) << 32)
               | (((long) byte4 & 0xffL) << 24)
               | (((long) byte5 & 0xffL) << 16)
               | (((long) byte6 & 0xffL) << 8)
               | (((long) byte7 & 0xffL) << 0);
   }

    public static String readString(byte[] buffer, int offset, int length) {

        String ss = null;

        try {
            // The utf-8 charset is always present in Java, so the platform-charset fallback is not
            // expected to run.
            ss = new String(buffer, offset, length, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ss = new String(buffer, offset, length);
        }

        return ss;
    }

    private static char readCharLittle(byte[] src, int offset) {
        return packBytesToChar(src[offset + 1], src[offset + 0]);
    }

    private static short packBytesToShort(byte byte0, byte byte1) {
        // The cast keeps the low 16 bits, so 0xFF,0xFE reads as -2.
        return (short) ((byte0 << 8) | (byte1 & 0xff));
    }

    public static short readShort(byte[] src, int offset, boolean isBigEndian) {
        return isBigEndian ? readShortBig(src, offset):readShortLittle(src, offset);
    }

    private static char readCharBig(byte[] src, int offset) {
        return packBytesToChar(src[offset + 0], src[offset + 1]);
    }

    public static int readInt(byte[] src, int offset, boolean isBigEndian) {
        return isBigEndian ? readIntBigEndian(src, offset) : readIntLittle(src, offset);
    }

    public static long readLong(byte[] src, int offset, boolean isBigEndian) {
        return isBigEndian? readLongBig(src, offset) : readLongLittle(src, offset);
    }
    
    private static short readShortLittle(byte[] src, int offset) {
        return packBytesToShort(src[offset + 1], src[offset + 0]);
    }

    private static short readShortBig(byte[] src, int offset) {
        return packBytesToShort(src[offset + 0], src[offset + 1]);
    }

    /**
     * Each masked byte sits in its own lane, so addition never carries and equals OR; bytes 01 02
     * 03 04 give 0x04030201.
     */
    private static int readIntLittle(byte[] src, int offset) {
    	// 这里的&也是有必要的, 在最高位是1的时候, 表达式会认为是整型, 自动加上了前导符1, 导致计算结果和预期不同
        return (src[offset] & 0xff) + ((src[offset + 1] << 8) & 0xff00) 
                + ((src[offset + 2] << 16) &0xff0000) + ((src[offset + 3] << 24) & 0xff000000);
    }

    private static int readIntBigEndian(byte[] src, int offset){

        // Bytes 0x12,0x34,0x56,0x78 give lanes 0x12000000, 0x340000, 0x5600 and 0x78, combined as
        // 0x12345678; a first byte of 0x80 or more makes the int negative.
        int b0 = ((src[offset]<<24)&0xff000000);
        int b1=((src[offset+1]<<16)&0xff0000);
        int b2=((src[offset+2]<<8)&0xff00);
        int b3=(src[offset+3])&0xff;

        int number= b0|b1|b2|b3;

        return number;
    }

    private static long readLongLittle(byte[] src, int offset) {
        return packBytesToLong(src[offset + 7],src[offset + 6],src[offset + 5],src[offset + 4], 
                src[offset + 3], src[offset + 2], src[offset + 1], src[offset + 0]);
    }

    private static long readLongBig(byte[] src, int offset) {
        return packBytesToLong(src[offset + 0],src[offset + 1],src[offset + 2],src[offset + 3], 
                src[offset + 4], src[offset + 5], src[offset + 6], src[offset + 7]);
    }
}
