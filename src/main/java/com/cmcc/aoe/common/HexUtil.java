package com.cmcc.aoe.common;

/**
 * 字节流转化处理
 */
public final class HexUtil {
	
	/**
	 * 字符转值
	 * @param c 字符
	 * @return int值
	 */
	private static int hexValue(char c) {
		// Lowercase letters also pass this test, and the & 0xF still gives 10 to 15, e.g. 'a': (97
		// - 65 + 10) & 0xF = 10. Input is not checked for being a hex digit.
		if (c >= 'A')
			return (((c - 65) + 10) & 0xF);
		if (c >= 'a') {
			return (((c - 97) + 10) & 0xF);
		}
		return (c - '0' & 0xF);
	}

	/**
	 * 字节对数转化为整数
	 * @param b 字节数据
	 * @return 处理后的整数
	 */
	public static int bytesToInt(byte[] b) {
		int temp = 0;
		for (int i = 0; i < 4; i++) {
			// Big-endian: b[0] is the high byte, e.g. {0, 0, 1, 2} gives 258. b needs at least 4
			// bytes.
			temp |= (b[i] & 0xFF) << ((4 - i - 1) * 8);
		}
		return temp;
	}
	
	/**
	 * 整数转化为字节对数
	 * @param i 整数
	 * @return 字节对数
	 */
	public static byte[] intToBytes(int i) {
		byte[] b = new byte[4];
		for (int j = 0; j < 4; j++) {
			// Big-endian, the inverse of bytesToInt: 258 gives {0, 0, 1, 2}.
			b[j] = (byte) (i >>> ((4 - j - 1) * 8));
		}
		return b;
	}

	/**
	 * 16进制字符串转化为字节
	 * @param hex 16进制字符串
	 * @return 字节
	 */
	public static byte[] hexToBytes(String hex) {
		// Two characters make one byte; with an odd length the last character is ignored.
		byte[] raw = new byte[hex.length() / 2];
		for (int i = 0, j = 0; j < raw.length; i++, j++) {
			char c1 = hex.charAt(i++);
			char c2 = hex.charAt(i);
			raw[j] = (byte) ((hexValue(c1) << 4) | hexValue(c2));
		}
		return raw;
	}

	/**
	 * 字节转化为16进制字符串
	 * @param raw 字节
	 * @return 16进制字符串
	 */
	public static String bytesToHex(byte[] raw) 	
	{
		
		StringBuffer hex = new StringBuffer(raw.length);
		 for (int i=0;i<raw.length;i++) { 
              // Single-digit values get a leading 0, so each byte becomes two uppercase
              // characters, e.g. 10 gives "0A".
              String s = Integer.toHexString(0xFF & raw[i]); 
              if (s.length() < 2)
             	 hex.append(0);
             hex.append(s.toUpperCase());
		 }
		 return hex.toString();
	}

}
