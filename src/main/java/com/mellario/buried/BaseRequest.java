/*
 * Abstract base for a binary request and reply exchange. execute builds a PacketBuffer from the
 * subclass, posts it to the subclass's path, and reads a big-endian status int at byte 8 of the
 * reply. On success, the bytes after a 12-byte header are walked as entries, and each entry is
 * handed to onEntry, which fills the object createResult made. Three loops share one entry layout:
 * a 4-byte type, a 4-byte length, then that many payload bytes. They differ only in where each
 * entry is delivered.
 */
package com.mellario.buried;

import com.mellario.net.HttpHelper;
import com.mellario.net.TaskException;

/**
 * 网络接口请求封装
 *
 */
@Deprecated
public abstract class BaseRequest<T, E> {

	/**
	 * Set by createResult before parsing starts, so a subclass's onEntry can fill it in.
	 */
	protected T result;
	/**
	 * Status of the last reply; it is kept even when execute throws.
	 */
	protected int errorCode;

	protected abstract T createResult();
	protected abstract String getRequestPath();
	protected abstract PacketBuffer buildRequest(Object... argv);
	protected abstract void onEntry(byte buf[], int entryType, int offset, int length);
	

	public T execute(Object ...argv) throws TaskException {
		byte buffer[] = sendRequest(getRequestPath(), buildRequest(argv));
		int bufferLength = (buffer != null) ? buffer.length : 0;
		TaskException taskException = null;
		T result = null;
		// A null reply, or one shorter than 12 bytes, has no status field and ends in
		// TaskException code 100.
		if ((buffer != null) && (bufferLength >= 12)) {
			errorCode = readIntBE(buffer, 8);
			if (isSuccessCode(errorCode)) {
				// A success reply of exactly 12 bytes returns null instead of an empty result.
				if (12 < bufferLength) {
					this.result = createResult();
					// adjustOffset lets a subclass skip extra header bytes; entries are then read
					// until the end of the whole buffer.
					parseEntriesLegacy(buffer, adjustOffset(buffer, 12, bufferLength), bufferLength);
					result = this.result;
				}
				return result;
			} else {
				taskException = new TaskException(errorCode);
			}
		}
		if (taskException == null) {
			taskException = new TaskException(100);
		}
		throw taskException;
	}

	protected boolean isSuccessCode(int code) {
		return code == 2000;
	}

	protected byte[] sendRequest(String url, PacketBuffer buffer) throws TaskException{
		return HttpHelper.postBury(url, buffer);
	}
        
        /**
         * 校正请求偏移量
         * @param buffer
         * @param offset
         * @param bufferLength
         * @return 
         */
        protected int adjustOffset(byte buffer[], int offset, int bufferLength) {
            return offset;
        }

	public static int readShortBE(byte buffer[], int offset) {
		return BytesReader.readShort(buffer, offset, true);
	}


	public static int readIntBE(byte buffer[], int offset) {
		return BytesReader.readIntBE(buffer, offset);
	}

	public static long readLongBE(byte buffer[], int offset) {
		return BytesReader.readLong(buffer, offset, true);
	}

	public static String readStringField(byte buffer[], int offset, int length) {
		return BytesReader.readString(buffer, offset, length);
	}

	/**
	 * Bytes 00 00 00 05 00 00 00 02 41 42 at pos 12 give type 5 and length 2, with the payload at
	 * 20 and the next entry at 22.
	 */
	private int parseEntriesLegacy(byte buffer[], int pos, int targetOffset) {
		while (pos < targetOffset) {
			int entryType = readIntBE(buffer, pos);
			pos += 4;
			int length = readIntBE(buffer, pos);
			pos += 4;
                        onEntry(buffer, entryType, pos, length);
                        pos += length;
		}
                
                return pos;
	}

    protected final int parseEntriesAll(byte buffer[], int pos, int length) {
        // The end is fixed before the loop because length is reused as each entry's own length.
        final int targetOffset = pos + length;
        
        while (pos < targetOffset) {
            
            int entryType = readIntBE(buffer, pos);
            pos += 4;
            length = readIntBE(buffer, pos);
            pos += 4;
            
            // Every entry goes to onEntryParsed, not onEntry, so subclasses override that hook to
            // use this loop.
            onEntryParsed(buffer, entryType, pos, length);
            pos += length;
        }
        
        return pos;
    }
    
    protected int parseEntries(byte buffer[], int pos, int length,
            EntryParser<E> parser, E obj) {
        
        final int targetOffset = pos + length;
        while (pos < targetOffset) {
            
            int entryType = readIntBE(buffer, pos);
            pos += 4;
            length = readIntBE(buffer, pos);
            pos += 4;
            
            // A null parser still advances past each entry, so the returned position stays
            // correct.
            if (parser != null) {
                parser.parseEntry(obj, buffer, entryType, pos, length);
            }
            
            pos += length;
        }
        
        return pos;
    }

    /**
     * 对于所有entry都调用.
     * @param buffer
     * @param entryType 
     * @param offset 
     * @param length 
     */
    protected void onEntryParsed(byte[] buffer, int entryType, int offset, int length) {
        // 占位, subclass可以override
    }
    
    /**
     * Callback form of onEntry that receives the target object explicitly; parseEntries calls it
     * once per entry.
     */
    public interface EntryParser<E> {
        void parseEntry(E obj, byte buffer[], int entryType,
                            int offset, int length);
    }
}
