/*
 * Static helpers that turn message objects into the byte arrays sent over the connection. There
 * are two kinds of output. Binary frames (activation and SSL AOI pass) start with a three-byte
 * version, a one-byte type and a sequence number from HexUtil.intToBytes. Text bodies (post, push
 * state, registration) are CRLF-terminated header lines closed by a blank line. Text bodies are
 * UTF-8 encoded and, when NetworkUtils reports encryption enabled, encrypted as one block with
 * AoeConfig's key; if encryption fails, the error is raised as an IllegalStateException. The class
 * keeps no state between calls.
 */
package com.cmcc.aoe.message;

import com.cmcc.aoe.common.AoeConfig;
import com.cmcc.aoe.common.CryptoUtils;
import com.cmcc.aoe.common.HexUtil;
import com.cmcc.aoe.handler.NetworkUtils;
import com.cmcc.aoe.log.AoeLogger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class MessageBuilder {

   
    /**
     * The method is used to convert the headers to string.
     */   
    public static String formatHeaders(final HashMap<String, String> headers) {
        // Each entry becomes "key: value\r\n", written in the HashMap's iteration order, which
        // need not match insertion order. An empty map yields "", and a null value is written as
        // the text "null". For {"A":"1"} the result is "A: 1\r\n".
        String aHeadersString = "";
        Set<String> aKeys = headers.keySet();
        for (Iterator<String> aRunner = aKeys.iterator(); aRunner.hasNext();) {
            String aKey = aRunner.next();
            String aValue = headers.get(aKey); 
            String aCurHeaderStr = aKey + ": " + aValue + "\r\n";
            aHeadersString = aHeadersString + aCurHeaderStr;
        }
        return aHeadersString;
    }
    
    /**
     * Get Version Bytes.
     * @return byte[]
     */
    public static byte[] getVersionBytes() {
        // A new array is built on each call, so a caller that changes the returned bytes does not
        // affect later frames.
        byte[] aopVersionBytes = {1, 0, 0};
        AoeLogger.debug("AOEMSGCONSTRUCT", "aopVersionBytes: " + HexUtil.bytesToHex(aopVersionBytes));
        return aopVersionBytes;
    }
    
    /**
     * Converts the sequence number with HexUtil.intToBytes and logs it in hex; the frame builders
     * copy however many bytes this returns.
     */
    public static byte[] getMsgNumberBytes(final int msgSeqNumer) {
        byte[] msgNumberBytes = HexUtil.intToBytes(msgSeqNumer);
        AoeLogger.debug("AOEMSGCONSTRUCT", "msgNumberBytes: " + HexUtil.bytesToHex(msgNumberBytes));
        return msgNumberBytes;
    }

    /**
     * activate消息组包.
     * @param aoeMsg 消息
     */
    public static byte[] buildActivateMessage(final AoeMessage aoeMsg) {
        
        AoeLogger.verbose("AOEMSGCONSTRUCT", "createActivateMessage start");
        AoeLogger.debug("AOEMSGCONSTRUCT", "MSEQ: " + Integer.toString(aoeMsg.msgSeq));

        byte[] aopVersionBytes = null;

        // +===========================================================+
        // | Version(3Byte: 1字节主版本号+1字节次版本号+1字节修正版本号)     |
        // +===========================================================+
        // | Message Type(1Byte)   |
        // +===========================================================+
        // | MessageNumber（4Byte）|
        // +===========================================================+
        // | Reversed Field(4 Byte)      |
        // +===========================================================+

        aopVersionBytes = getVersionBytes();

        // The activation frame uses a fixed type value, while buildSslAoiPassMessage takes its
        // type from the request.
        byte aopMsgType = 3;
        
        byte[] aopMsgSeqBytes = getMsgNumberBytes(aoeMsg.msgSeq);
        // 预留字节
        byte[] aopReversedBytes = HexUtil.intToBytes(0);

        // The size adds up the version length, one type byte, four reserved bytes and the sequence
        // bytes; with a four-byte sequence that is 3 + 1 + 4 + 4 = 12 bytes. The reserved loop
        // below reads exactly four entries of intToBytes(0), so that array must hold at least
        // four.
        int aoeMsgSize = aopVersionBytes.length + 1 + 4 + aopMsgSeqBytes.length;

        byte[] msgByte = new byte[aoeMsgSize];
        // index is the shared write cursor. Fields are appended in layout order (version, type,
        // sequence, reserved), and each loop moves the cursor forward by the bytes it writes.
        int index = 0;
        for (int i = 0; i < aopVersionBytes.length; i++) {
            msgByte[index] = aopVersionBytes[i];
            index++;
        }
        msgByte[index] = aopMsgType;
        index++;
        for (int i = 0; i < aopMsgSeqBytes.length; i++) {
            msgByte[index] = aopMsgSeqBytes[i];
            index++;
        }

        for (int i = 0; i < 4; i++) {
            msgByte[index] = aopReversedBytes[i];
            index++;
        }
        AoeLogger.debug("AOEMSGCONSTRUCT", "msgByte: " + HexUtil.bytesToHex(msgByte));
        AoeLogger.verbose("AOEMSGCONSTRUCT", "createActivateMessage end");
        return msgByte;
    }
    
    
    public static byte[] buildSslAoiPassMessage(final DesKeyRequest keyMessage) throws UnsupportedEncodingException {
        AoeLogger.verbose("AOEMSGCONSTRUCT", "createSSLAOIPassMessage start");
        byte[] slAOIPassMessageBytes = null;
     // +===========================================================+
        // | Version(3Byte: 1字节主版本号+1字节次版本号+1字节修正版本号)     |
        // +===========================================================+
        // | Message Type(1Byte)   |
        // +===========================================================+
        // | MessageNumber（4Byte）|
        // +===========================================================+
        // | 验证信息长度（4Byte）   |
        // +===========================================================+
        // | 用户标识      |
        // +===========================================================+
        // | 用户密码      |
        // +===========================================================+
        byte[] aopVersionBytes = getVersionBytes();
     
        // The cast keeps only the low eight bits of msgType.
        byte aopMsgType = (byte) keyMessage.msgType;
     
        // The identifier block wraps the UTF-8 uid with a leading password flag and a trailing
        // zero byte; see buildUidBytes.
        byte[] aopUserIdentifierBytes = buildUidBytes(keyMessage.uid, keyMessage.hasPassword);
        
        byte[] aopMsgSeqBytes = getMsgNumberBytes(keyMessage.msgSeq);

        byte[] verifyLengthBytes;
        byte[] aopPasswordBytes = null;
        // The base size covers the version, the type byte, the identifier block, the four length
        // bytes and the sequence bytes.
        int aoeMsgSize = aopVersionBytes.length + 1 + aopUserIdentifierBytes.length + 4 
                + aopMsgSeqBytes.length;
        // With a password, the buffer grows by the password's UTF-8 length plus one byte; the copy
        // below never fills that extra byte, so it stays zero. The announced verification length
        // adds a fixed 16 regardless of the password's encoded length. Example: uid "ab" with
        // password "pw" gives a four-byte identifier block and a verification length of 20; with a
        // four-byte sequence the total is 3 + 1 + 4 + 4 + 4 + 2 + 1 = 19 bytes.
        if (keyMessage.hasPassword) {
            aopPasswordBytes = keyMessage.password.getBytes("UTF-8");
            aoeMsgSize += aopPasswordBytes.length + 1;
            verifyLengthBytes = HexUtil.intToBytes(aopUserIdentifierBytes.length + 16);
        } else {
            // Without a password, only the identifier block is counted, so uid "ab" announces 4.
            verifyLengthBytes = HexUtil.intToBytes(aopUserIdentifierBytes.length);
        }
        slAOIPassMessageBytes = new byte[aoeMsgSize];
        // Bytes are written as version, type, sequence, verification length, identifier block,
        // then password if present.
        int index = 0;
        for (int i = 0; i < aopVersionBytes.length; i++) {
            slAOIPassMessageBytes[index] = aopVersionBytes[i];
            index++;
        }
        slAOIPassMessageBytes[index] = aopMsgType;
        index++;
        for (int i = 0; i < aopMsgSeqBytes.length; i++) {
            slAOIPassMessageBytes[index] = aopMsgSeqBytes[i];
            index++;
        }
        for (int i = 0; i < 4; i++) {
            slAOIPassMessageBytes[index] = verifyLengthBytes[i];
            index++;
        }
        for (int i = 0; i < aopUserIdentifierBytes.length; i++) {
            slAOIPassMessageBytes[index] = aopUserIdentifierBytes[i];
            index++;
        }
        if (keyMessage.hasPassword && aopPasswordBytes != null) {
            for (int i = 0; i < aopPasswordBytes.length; i++) {
                slAOIPassMessageBytes[index] = aopPasswordBytes[i];
                index++;
            }
        }
        // 消息包含密码，只记录长度
        AoeLogger.debug("AOEMSGCONSTRUCT", "msg length = " + slAOIPassMessageBytes.length);
        AoeLogger.verbose("AOEMSGCONSTRUCT", "createSSLAOIPassMessage end");
        return slAOIPassMessageBytes;
    }

    

    /**
     * post消息组包.
     * @param aMsg 消息
     */
    public static byte[] buildPostMessageContent(final PostMessage aMsg) throws UnsupportedEncodingException {
        byte[] msgPostContentBytes = null;
        
        // The headers are built in one order but written in another below, so that the header
        // holding the blank line comes last.
        String aopReciverString = "DST: " + aMsg.dstName + "\r\n";
        byte[] recieverStringBytes = aopReciverString.getBytes("UTF-8");
        
        String aopSenderAPPId = "DstAPPID: " + aMsg.dstAppId + "\r\n";  
        byte[] mSenderAPPIdBytes = aopSenderAPPId.getBytes("UTF-8");
        
        // This header ends with the blank line that closes the header block, so it must be written
        // after every other header and directly before the body.
        String aopCharSetString = "Content-Encoding: " + aMsg.encoding + "\r\n\r\n";  
        byte[] mCharSetBytes = aopCharSetString.getBytes("UTF-8");
        
        byte[] mContentBytes = aMsg.content;
        
        // Content-Length counts the raw content bytes before any encryption. A 5-byte body gives
        // "Content-Length: 5\r\n", which is 19 bytes. A null content array throws a
        // NullPointerException here.
        String aopContentLengthString = "Content-Length: " + mContentBytes.length + "\r\n";
        byte[] mContentLengthBytes = aopContentLengthString.getBytes("UTF-8");
        
        // The buffer is sized to exactly the five parts, so the copy loops fill it with no padding
        // left over.
        int size = recieverStringBytes.length + mSenderAPPIdBytes.length + mCharSetBytes.length 
                + mContentBytes.length + mContentLengthBytes.length;
        
        msgPostContentBytes = new byte[size];
        int index = 0;
        for (int i = 0; i < recieverStringBytes.length; i++) {
            msgPostContentBytes[index] = recieverStringBytes[i];
            index++;
        }
        for (int i = 0; i < mSenderAPPIdBytes.length; i++) {
            msgPostContentBytes[index] = mSenderAPPIdBytes[i];
            index++;
        }
        // Content-Length is written before Content-Encoding so that the blank line inside the
        // encoding header stays last.
        for (int i = 0; i < mContentLengthBytes.length; i++) {
            msgPostContentBytes[index] = mContentLengthBytes[i];
            index++;
        }
        for (int i = 0; i < mCharSetBytes.length; i++) {
            msgPostContentBytes[index] = mCharSetBytes[i];
            index++;
        }
        for (int i = 0; i < mContentBytes.length; i++) {
            msgPostContentBytes[index] = mContentBytes[i];
            index++;
        }
    
  //支持加密功能
        byte[] encryBytes = null;
        // When encryption is on, the headers and body are encrypted together, and the
        // Content-Length header then describes the plaintext body, not the encrypted size.
        if (NetworkUtils.isEncryptionEnabled()) {
            try {
                // If encrypt throws, the exception is logged and rethrown unchecked.
                encryBytes = CryptoUtils.encrypt(msgPostContentBytes, AoeConfig.getKey());
            } catch (Exception e) {
                AoeLogger.error("AOEMSGCONSTRUCT", "postMsgContent: Exception:" + e.toString());
                throw new IllegalStateException("postMsgContent encryption failed", e);
            }       
        } else {
            encryBytes = msgPostContentBytes;
        }
        
        msgPostContentBytes = encryBytes;
        
        AoeLogger.debug("AOEMSGCONSTRUCT", "postMsgContent: " + HexUtil.bytesToHex(msgPostContentBytes));
        return msgPostContentBytes;
    }
    
    /**
     * Build message 推送透传数据组包.
     * @param aMsg 消息
     */
    public static byte[] buildPushStateContent(final PushStateMessage aMsg) throws UnsupportedEncodingException {
        // The state text goes into a single DST header followed by the blank line; for state "x"
        // the plaintext is "DST: x\r\n\r\n", 10 bytes.
        String aopContentString = "DST: " + aMsg.stateText + "\r\n";
        aopContentString += "\r\n";
        byte[] msgPushStateContentBytes = aopContentString.getBytes("UTF-8");
        
      //支持加密功能
        byte[] encryBytes = null;
        // This is the same encrypt-or-pass-through step as for the post body, applied to the whole
        // text.
        if (NetworkUtils.isEncryptionEnabled()) {
            try {           
                encryBytes = CryptoUtils.encrypt(msgPushStateContentBytes, AoeConfig.getKey());
            } catch (Exception e) {
                AoeLogger.error("AOEMSGCONSTRUCT", "msgPushStateContentBytes: Exception:" + e.toString());
                throw new IllegalStateException("msgPushStateContentBytes encryption failed", e);
            }
        } else {
            encryBytes = msgPushStateContentBytes;
        }
        
        msgPushStateContentBytes = encryBytes;
        
        AoeLogger.debug("AOEMSGCONSTRUCT", "msgPushStateContentBytes: " + HexUtil.bytesToHex(msgPushStateContentBytes));
        return msgPushStateContentBytes;
    }

    /**
     * Build sime card register message content.
     * @param aMsg 消息
     * @throws UnsupportedEncodingException 
     */
    public static byte[] buildRegContent(final RegMessage aMsg) throws UnsupportedEncodingException {
        String aopContentString = "";
        AoeLogger.debug("AOEMSGCONSTRUCT", "aMsg.mHasPhoneCard:" + aMsg.secure);
        // The IMSI header is included only for secure registrations, while the APN and ACCEPTED
        // headers are always present.
        if (aMsg.secure) {
            aopContentString += "IMSI: " + aMsg.imsi + "\r\n";
            AoeLogger.debug("AOEMSGCONSTRUCT", "aMsg.mIMSI:" + aMsg.imsi);
        }
        aopContentString += "APN: " + aMsg.apnName + "\r\n";
        AoeLogger.debug("AOEMSGCONSTRUCT", "aMsg.mAccepted:" + aMsg.appIds);
        aopContentString += "ACCEPTED: " + aMsg.appIds + "\r\n";

        // extraHeaders is appended verbatim, then one CRLF ends its line and a second forms the
        // blank line that closes the block. A null value is written as the text "null".
        aopContentString += aMsg.extraHeaders + "\r\n\r\n";
        
        AoeLogger.debug("AOEMSGCONSTRUCT", "msgStr:" + aopContentString);

        byte[] msgRegContentBytes = aopContentString.getBytes("UTF-8");
        AoeLogger.verbose("AOEMSGCONSTRUCT", "msgData=" + HexUtil.bytesToHex(msgRegContentBytes));
        
     //支持加密功能
        byte[] encryBytes = null;
        // The whole registration text, headers included, is either encrypted with AoeConfig's key
        // or returned as plain UTF-8.
        if (NetworkUtils.isEncryptionEnabled()) {
            try {
                // On failure the exception is logged at error level and rethrown unchecked.
                encryBytes = CryptoUtils.encrypt(msgRegContentBytes, AoeConfig.getKey());
            } catch (Exception e) {          
                AoeLogger.error("AOEMSGCONSTRUCT", "msgRegContentBytes: Exception:" + e.toString());
                throw new IllegalStateException("msgRegContentBytes encryption failed", e);
            }
        } else {
            encryBytes = msgRegContentBytes;
        }
        msgRegContentBytes = encryBytes;
        AoeLogger.debug("AOEMSGCONSTRUCT", "msgRegContentBytes: " + HexUtil.bytesToHex(msgRegContentBytes));
        return msgRegContentBytes;
    }
    
    /**
     * APP_ID+密码组包.
     * @param hasPasswrod 是否有密码 
     */
    public static byte[] buildUidBytes(final String uid, final boolean hasPasswrod) throws UnsupportedEncodingException {
        byte[] uidBytes = uid.getBytes("UTF-8");
        // The block is two bytes longer than the UTF-8 uid. Byte 0 is the flag (0 with a password,
        // 1 without), the uid follows, and the last byte is never written, so it stays zero. Uid
        // "abc" without a password gives [1, 'a', 'b', 'c', 0]. A null uid throws a
        // NullPointerException on the line above.
        byte[] aopUserIdentifierBytes = new byte[uidBytes.length + 2];            
        if (hasPasswrod) {
            aopUserIdentifierBytes[0] = 0;
        } else {
            aopUserIdentifierBytes[0] = 1;
        }
        for (int i = 0; i < uidBytes.length; i++) {
            aopUserIdentifierBytes[i + 1] = uidBytes[i];
        }
        AoeLogger.debug("AOEMSGCONSTRUCT", "uidBytes: " + HexUtil.bytesToHex(aopUserIdentifierBytes));
        return aopUserIdentifierBytes;
    }
   
    /**
     * Digest result message content.
     * @param msqNo 结果码
     * @throws UnsupportedEncodingException 
     */
    public static byte[] buildDigestResult(final int msqNo) throws UnsupportedEncodingException {
        
        String status = null;
        // Known codes get a space and a label appended; any other code is sent as its bare number.
        switch(msqNo) {
        case 200:
            status = " OK";
            break;
        case 401:
            status = " InvalidStructure";
            break;
        case 402:
            status = " WrongLength";
            break;
        case 403:
            status = " WrongVersion";
            break;
        case 404:
            status = " MseqDuplicate";
            break;
        case 405:
            status = " WrongParameterWords";
            break;
        case 406:
            status = " WrongParameterFormate";
            break;
        case 407:
            status = " LengthOverflow";
            break;
        case 408:
            status = " WrongImsi";
            break;
        default:
            status = "";
            break;
        }
        
        String msgDigestResultString = "";
        msgDigestResultString += Integer.toString(msqNo) + status;

        byte[] msgDigestResultBytes = msgDigestResultString.getBytes("UTF-8");
        // 转换成32字节
        byte[] msqResultBytes = new byte[32];
        // The text is copied into a fixed 32-byte array and the rest is left zero. The longest
        // result, "406 WrongParameterFormate", is 25 bytes, and a bare int is at most 11
        // characters, so the copy always fits. Code 200 gives "200 OK" followed by 26 zero bytes.
        for (int i = 0; i < msgDigestResultBytes.length; i++) { 
            msqResultBytes[i] = msgDigestResultBytes[i];      
        }
        AoeLogger.debug("AOEMSGCONSTRUCT", "msgDigestResultBytes: " + HexUtil.bytesToHex(msqResultBytes));
        return msqResultBytes;
    }
}
