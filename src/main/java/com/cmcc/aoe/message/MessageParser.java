package com.cmcc.aoe.message;

import com.cmcc.aoe.common.HexUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Reads the frames that the AOI server sends. A frame is version (3 bytes), type (1 byte),
 * MSEQ (4 bytes), body length (4 bytes) and body. A response body starts with a 32-byte result
 * block ("200 OK", zero padded), as the client's own responses do. Text parts are header lines
 * "NAME: value" ending in CRLF; an empty line ends them.
 */
public final class MessageParser {

	/**
	 * Reads the properties of a push ("NAME=value;NAME=value").
	 */
	public static RegistrationInfo parse(int pushType, String pushProperty) throws UnsupportedEncodingException {
		if (pushProperty == null || pushProperty.length() <= 0) {
			return null;
		}
		RegistrationInfo info = new RegistrationInfo();
		for (String entry : pushProperty.split(";")) {
			int idx = entry.indexOf('=');
			if (idx <= 0) {
				continue;
			}
			String name = entry.substring(0, idx).trim().toUpperCase();
			String value = entry.substring(idx + 1).trim();
			if (name.equals("DST")) {
				info.dstName = value;
			} else if (name.equals("SESSIONID")) {
				info.sessionId = value;
			} else if (name.equals("DSTAPPID")) {
				info.dstAppId = value;
			} else if (name.equals("APN")) {
				info.apnName = value;
			} else if (name.equals("ENCODINGTYPE")) {
				info.encodingType = Integer.parseInt(value);
			} else if (name.equals("CONTENT")) {
				info.contentText = value;
			} else if (name.equals("SERVERADDRESS")) {
				info.serverAddress = value;
			} else if (name.equals("SECURE")) {
				info.secure = value.equals("1") || value.equalsIgnoreCase("true");
			} else if (name.equals("ACK")) {
				info.ackEnabled = value.equals("1") || value.equalsIgnoreCase("true");
			}
		}
		return info;
	}

	/**
	 * Reads the properties of a notification (ENCODINGTYPE=1 with CONTENT=<image url> for an image);
	 * the key becomes the session id.
	 */
	public static RegistrationInfo parseNotiProperty(String notiKey, String notiProperty) throws UnsupportedEncodingException {
		RegistrationInfo info = parse(0, notiProperty);
		if (info != null) {
			info.sessionId = notiKey;
		}
		return info;
	}

	/**
	 * Registration response: result block, then TOKEN and HEARTBEAT lines.
	 */
	public static AppRegResponse parseRegRspMessage(byte[] data) throws UnsupportedEncodingException {
		AppRegResponse msg = new AppRegResponse();
		readResponse(msg, data, 2);
		HashMap<String, String> headers = readHeaders(data, 12 + 32);
		msg.tokenList = headers.get("TOKEN");
		msg.heartbeatText = headers.get("HEARTBEAT");
		return msg;
	}

	/**
	 * Notification: header lines APPID, MSGID, TASKID, PUSHTYPE, PUSHPROPERTY, NOTIKEY,
	 * NOTIPROPERTY and Content-Length, an empty line, then the data for the app.
	 */
	public static NotiMessage parseNotifyMessage(byte[] data) throws UnsupportedEncodingException {
		NotiMessage msg = new NotiMessage();
		msg.errorCode = readHeader(msg, data, 5);
		if (msg.errorCode != 200) {
			return msg;
		}
		int end = indexOfBlankLine(data, 12);
		if (end < 0) {
			msg.errorCode = 401;
			return msg;
		}
		HashMap<String, String> headers = readHeaders(data, 12);
		msg.appId = headers.get("APPID");
		msg.msgId = headers.get("MSGID");
		msg.taskId = headers.get("TASKID");
		msg.pushProperty = headers.get("PUSHPROPERTY");
		msg.notiKey = headers.get("NOTIKEY");
		msg.notiProperties = headers.get("NOTIPROPERTY");
		try {
			if (headers.get("PUSHTYPE") != null) {
				msg.pushType = Integer.parseInt(headers.get("PUSHTYPE"));
			}
		} catch (NumberFormatException e) {
			msg.errorCode = 406;
			return msg;
		}
		if (msg.appId == null || msg.appId.length() <= 0) {
			msg.errorCode = 405;
			return msg;
		}
		int start = end + 4;
		int length = data.length - start;
		if (headers.get("CONTENT-LENGTH") != null) {
			int given = Integer.parseInt(headers.get("CONTENT-LENGTH"));
			if (given > length) {
				msg.errorCode = 402;
				return msg;
			}
			length = given;
		}
		msg.msgContent = new String(data, start, length, "UTF-8");
		return msg;
	}

	/**
	 * Bye from the server: the client answers it and disconnects.
	 */
	public static BaseMessage parseByeMessage(byte[] data) throws UnsupportedEncodingException {
		BaseMessage msg = new BaseMessage();
		msg.errorCode = readHeader(msg, data, 9);
		return msg;
	}

	public static BaseMessage parsePostRspMessage(byte[] data) throws UnsupportedEncodingException {
		BaseMessage msg = new BaseMessage();
		readResponse(msg, data, 8);
		return msg;
	}

	public static BaseMessage parsePushStateRspMessage(byte[] data) throws UnsupportedEncodingException {
		BaseMessage msg = new BaseMessage();
		readResponse(msg, data, 12);
		return msg;
	}

	/**
	 * Reads type and MSEQ; returns 200, or 401 (too short), 402 (length field wrong), 403 (version).
	 */
	private static int readHeader(AoeMessage msg, byte[] data, int type) {
		msg.msgType = type;
		if (data.length < 12) {
			return 401;
		}
		byte[] four = new byte[4];
		System.arraycopy(data, 4, four, 0, 4);
		msg.msgSeq = HexUtil.bytesToInt(four);
		if (data[0] != 1 || data[1] != 0 || data[2] != 0) {
			return 403;
		}
		System.arraycopy(data, 8, four, 0, 4);
		if (HexUtil.bytesToInt(four) != data.length - 12) {
			return 402;
		}
		return 200;
	}

	/**
	 * Reads a response: the code is the number at the start of the result block.
	 */
	private static void readResponse(BaseMessage msg, byte[] data, int type) throws UnsupportedEncodingException {
		msg.errorCode = readHeader(msg, data, type);
		if (data.length >= 15) {
			try {
				msg.responseCode = Integer.parseInt(new String(data, 12, 3, "UTF-8"));
			} catch (NumberFormatException e) {
				msg.responseCode = 401;
			}
		}
	}

	private static int indexOfBlankLine(byte[] data, int from) {
		for (int i = from; i + 3 < data.length; i++) {
			if (data[i] == '\r' && data[i + 1] == '\n' && data[i + 2] == '\r' && data[i + 3] == '\n') {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Header lines from offset up to the first empty line or the end; names in upper case.
	 */
	private static HashMap<String, String> readHeaders(byte[] data, int offset) throws UnsupportedEncodingException {
		HashMap<String, String> headers = new HashMap<String, String>();
		if (offset >= data.length) {
			return headers;
		}
		int end = indexOfBlankLine(data, offset);
		String text = new String(data, offset, (end < 0 ? data.length : end) - offset, "UTF-8");
		for (String line : text.split("\r\n")) {
			int idx = line.indexOf(':');
			if (idx > 0) {
				headers.put(line.substring(0, idx).trim().toUpperCase(), line.substring(idx + 1).trim());
			}
		}
		return headers;
	}
}
