/*
 * Buffers behaviour records as PacketBuffers and uploads them to the server together with per-code
 * files. addPacket and addRecord queue packets in the static pendingPackets list and call
 * flushToFile once flushThreshold is reached; flushToFile appends them to the records file from
 * getLogFile. run() flushes first, then for each code in uploadTypes posts the decrypted md file
 * and the records file plus data_buried_<code> from the cache directory, through
 * HttpHelper.postBury. Files are deleted only when the reply reports success or their content is
 * too large or empty. appContext must be set by a constructor call before any file lookup.
 */
package com.mellario.buried;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.fenneza.appstore.install.FileCache;
import com.mellario.net.HttpHelper;
import com.mellario.net.TaskException;

/**
 * 收集用户使用行为,用于提交服务端后进行数据的统计分析
 * 
 */
public abstract class BuriedUploader implements Runnable {

	/**
	 * run() uploads these codes in this order. Each code maps to the file "<code>_md.data" in
	 * mp_data/md, so 901 gives "901_md.data". With each code uploadBuriedData also sends the file
	 * that flushToFile writes, until the server takes it.
	 */
	private static final int[] uploadTypes = new int[] { 901, 902, 903, 904,
			905 };

	/**
	 * Shared by all instances. Every access in this class happens inside synchronized
	 * (pendingPackets), and uploadBuriedData takes the same lock, so a flush cannot append while
	 * the records file is being read or deleted.
	 */
	private static final List<PacketBuffer> pendingPackets = new ArrayList<PacketBuffer>(
			50);

	/**
	 * Static and overwritten by each constructor call. getCacheDirectory and getLogDirectory
	 * dereference it, so it must be set before either runs.
	 */
	private static Context appContext;

	/**
	 * Name of the records file. Per-code files add "_<code>", so code 901 gives data_buried_901.
	 */
	protected static final String dataFileName = "data_buried";

	/**
	 * 包缓冲到达3个的时候，写入文件
	 */
	public static int flushThreshold = 3;

	public BuriedUploader(Context context) {
		appContext = context.getApplicationContext();
	}

	protected abstract String getAppKey();

	protected abstract String getChannelId();

	protected abstract String getAppVersion();

	/** 额外的一些信息，默认为空定义此方法可在上报时取额外的一些信息 */
	protected String getExtraInfo() {
		return "";
	}

	/**
	 * 收集提交的数据
	 * 
	 * @param buffer
	 */
	public static void addPacket(PacketBuffer buffer) {
		synchronized (pendingPackets) {
			pendingPackets.add(buffer);
			// With the default threshold of 3, the third queued packet triggers a flush; a
			// threshold of 1 or less flushes on every add. A null buffer is queued here and later
			// skipped by flushToFile.
			if (pendingPackets.size() >= flushThreshold) {
				flushToFile();
			}
		}
	}

	/**
	 * 收集提交的数据
	 * 
	 * @param code
	 * @param json
	 */
	protected static void addRecord(int code, JSONObject json) {
		synchronized (pendingPackets) {
			PacketBuffer buffer = buildPacket(code, json);
			// buildPacket returns null for a null json or a failed encoding, and then nothing is
			// queued or flushed.
			if (buffer != null) {
				pendingPackets.add(buffer);
				if (pendingPackets.size() >= flushThreshold) {
					flushToFile();
				}
			}
		}
	}

	/**
	 * 构造数据包
	 * 
	 * @param code
	 *            协议
	 * @param json
	 *            要提交的数据
	 * @return 数据包，json为空或编码失败时返回null
	 */
	public static PacketBuffer buildPacket(int code, JSONObject json) {

		if (json != null) {
			PacketBuffer buffer = new PacketBuffer();
			// Field 13000 carries the code and field 14001 the JSON text as UTF-8 bytes.
			// uploadMdData builds its packet with the same two fields.
			buffer.putIntField(13000, code);
			try {
				String info = json.toString();
				String temp = "数据收集:" + info;
				StorageUtils.logError(temp);
				buffer.putBytesField(14001, info.getBytes("utf-8"));
				return buffer;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 构造数据包
	 * 
	 * @param code
	 *            协议
	 * @param json
	 *            要提交的数据
	 * @return 数据包，json为空或编码失败时返回null
	 */
	protected static PacketBuffer createPacket(int code, JSONObject json) {

		if (json != null) {
			PacketBuffer buffer = new PacketBuffer();
			buffer.putIntField(13000, code);
			try {
				String info = json.toString();
				String temp = "数据收集:" + info;
				StorageUtils.logError(temp);
				buffer.putBytesField(14001, info.getBytes("utf-8"));
				return buffer;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static File getBuriedFile(int type) {
		File directory = getLogDirectory();
		if (directory == null) {
			// 取不到外部存储设备的位置
			directory = getCacheDirectory();
			if (directory == null) {
				return null;
			}
		}
		File file = new File(directory, dataFileName + "_" + type);
		if (!file.exists()) {
			boolean create = false;
			try {
				create = file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (!create) {
				file = null;
			}
		}
		return file;
	}

	/**
	 * 写入文件
	 */
	public static void flushToFile() {
		synchronized (pendingPackets) {
			if (pendingPackets.size() > 0) {
				File file = getLogFile();
				// Without a writable file, the buffered packets stay queued for the next flush.
				if (file == null) {
					return;
				}
				FileOutputStream output = null;
				try {
					output = new FileOutputStream(file, true);
					for (PacketBuffer buffer : pendingPackets) {
						if (buffer == null) {
							continue;
						}
						buffer.writeTo(output);
					}
					// 仅在全部写入成功后清空缓冲
					pendingPackets.clear();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (output != null) {
						StorageUtils.closeQuietly(output);
					}
				}
			}
		}
	}

	@Override
	public final void run() {
		// Writes buffered records first, then uploads each code's md file and the records file.
		// The method is final, so subclasses cannot change this sequence.
		flushToFile();
		for (int code : uploadTypes) {
			uploadMdData(code);
			uploadBuriedData(code);
		}
	}

	/**
	 * 
	 * <pre>
	 * 功能说明: 从Md文件中读取报文并发送成功后删除文件
	 * </pre>
	 * 
	 * @param code
	 */
	private void uploadMdData(int code) {
		// Holds FileCache.lock across the read, the post and the delete of the md file.
		synchronized (FileCache.lock) {
			File file = FileCache.getNestedFile(
					"mp_data" + File.separator + "md", code + "_md.data");
			if (file == null || !file.exists()) {
				return;
			}
			try {
				byte[] data = FileCache.readDecryptedFile(file);
				// Content that decrypts to null or to empty text is deleted without being sent.
				if (data == null) {
					file.delete();
					return;
				}

				String info = new String(data);
				if (TextUtils.isEmpty(info)) {
					file.delete();
					return;
				}

				// Wraps the stored text in brackets, so content such as {"a":1},{"b":2} is sent as
				// [{"a":1},{"b":2}].
				info = "[" + info + "]";

				PacketBuffer buffer = new PacketBuffer();
				buffer.putIntField(13000, code);
				buffer.putBytesField(14001, info.getBytes("utf-8"));

				byte[] result = HttpHelper.postBury(getAppKey(), buffer);
				{
					int i = 0;
					if (result != null) {
						int len = result.length;
						while (i < len) {
							// The reply is parsed as a run of records: an int result code, an int
							// body size, then the body. Only result 1 with a body that starts with
							// the int 2000 deletes the file. For example, a 12-byte reply 1, 4,
							// 2000 moves i from 0 to 4, 8 and 12, and the loop ends.
							int retCode = BytesReader.readIntBE(result, i);
							i += 4;
							int bodySize = BytesReader.readIntBE(result, i);
							i += 4;
							if (retCode == 1) {
								if (BytesReader.readIntBE(result, i) == 2000) {
									if (file != null && file.exists()) {
										file.delete();
									}
								}
							}
							i = i + bodySize;
						}
					}
				}
			} catch (Exception e) {
				// Any exception leaves the md file in place for the next run.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取数据记录文件，并提交到服务端
	 */
	private void uploadBuriedData(int code) {
		synchronized (pendingPackets) {
			File file = getLogFile();
			File cacheFile = BuriedUploader.getCacheDirectory();
			if (cacheFile != null) {
				cacheFile = new File(cacheFile, dataFileName + "_" + code);
			}

			int mdLen = 0;
			if (file != null && file.exists()) {
				mdLen = (int) file.length();
				// Files above 300 * 1024 = 307200 bytes are deleted without being sent.
				if (mdLen > 300 * 1024) {// 大于300k则删除
					file.delete();
					mdLen = 0;
					file = null;
				}
			}

			int cacheLen = 0;
			if (cacheFile != null && cacheFile.exists()) {
				cacheLen = (int) cacheFile.length();
				if (cacheLen > 300 * 1024) {// 大于300k则删除
					cacheFile.delete();
					cacheLen = 0;
					cacheFile = null;
				}
			}

			int totalLen = mdLen + cacheLen;
			if (totalLen == 0) {
				return;
			}
			byte[] bytes = new byte[totalLen];
			int offset = 0;
			if (mdLen > 0) {
				offset = readInto(file, mdLen, bytes, offset);
			}

			if (cacheLen > 0) {
				// readInto's limit is an end index, not a count. With mdLen 1000 and cacheLen 500,
				// the first call fills bytes 0-999 and this call fills 1000-1499, which is why it
				// is passed totalLen and not cacheLen.
				offset = readInto(cacheFile, totalLen, bytes, offset);
			}
			PacketBuffer packet = new PacketBuffer();

			// The concatenated file bytes become the packet buffer as they are, with no fields
			// added.
			packet.setBuffer(bytes, bytes.length);
			byte[] result = null;
			try {
				Log.d("MBuried", "Start uploading buried data..");
				result = HttpHelper.postBury(getAppKey(), packet);
				int i = 0;
				if (result != null) {
					int len = result.length;
					while (i < len) {
						int retCode = BytesReader.readIntBE(result, i);
						i += 4;
						int bodySize = BytesReader.readIntBE(result, i);
						i += 4;
						if (retCode == 1) {
							// A success record deletes both files; without one they stay for the
							// next run. Only TaskException is caught here, so other runtime
							// exceptions leave run().
							if (BytesReader.readIntBE(result, i) == 2000) {
								if (file != null && file.exists()) {
									file.delete();
								}
								if (cacheFile != null && cacheFile.exists()) {
									cacheFile.delete();
								}
							}
						}
						i = i + bodySize;
					}
				}
			} catch (TaskException e) {
				e.printStackTrace();
			}
		}
	}

	private int readInto(File file, int totalLen, byte[] bytes, int offset) {
		if (file != null) {
			try {
				FileInputStream input = new FileInputStream(file);
				int hasRead = 0;
				try {
					// Reads until offset reaches totalLen or read returns -1. A read exception
					// stops the loop early and leaves the rest of the array as zeros.
					while (hasRead != -1 && offset < totalLen) {
						int toRead = totalLen - offset;
						try {
							hasRead = input.read(bytes, offset, toRead);
							offset = offset + hasRead;
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
					}
				} finally {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return offset;
	}

	/**
	 * 获取收集用户数据的文件
	 * 
	 * @return
	 */
	protected static File getLogFile() {
		File directory = getLogDirectory();
		if (directory == null) {
			// 取不到外部存储设备的位置
			directory = getCacheDirectory();
			if (directory == null) {
				return null;
			}
		}
		// flushToFile and uploadBuriedData both use this file. It is recreated empty when missing,
		// so after a successful upload the next lookup returns a zero-length file.
		File file = new File(directory, dataFileName);
		if (!file.exists()) {
			boolean create = false;
			try {
				create = file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (!create) {
				file = null;
			}
		}
		return file;
	}

	protected static File getCacheDirectory() {
		return appContext.getCacheDir();
	}

	protected static File getLogDirectory() {
		// Returns null only when StorageUtils gives no external directory; callers then fall back
		// to getCacheDirectory.
		File directory = StorageUtils.getExternalDir();
		if (directory != null) {
			directory = new File(directory, appContext.getPackageName()
					+ "/log");
			if (!directory.exists()) {
				directory.mkdirs();
			}
		}
		return directory;
	}

}
