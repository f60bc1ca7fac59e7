/*
 * Manages files cached in a fixed folder on external storage. downloadAndReplace deletes the old
 * file and its .bak copy, then starts FileCopyThread, whose result reaches the DownloadCallback
 * through CallbackHandler. downloadToFile does a blocking HTTP GET and writes the response body to
 * disk, copyFile copies between local files, and isCacheFileExists tests a full path. The copy,
 * download and delete helpers catch their own exceptions and report failure through a return value
 * or a log.
 */
package com.velnenia.enterance.Fragment;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.velnenia.config.AppConfig;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.SystemUtils;

/**
 * 缓存文件辅助类(支持从服务器下载文件到本地)
 */
public final class FileCacheHelper {

	/** 文件存储目录 */
	public static String cacheDir = Environment.getExternalStorageDirectory()
			.toString() + "/cmcc/file/";

	/** 首页楼层文件名 */
	public static String homeFloorFileName = "homefloor.xml";

	/** 文件缓存配置文件名 */
	public static String fileCacheFileName = "filecache.xml";

	/**
	 * 下载文件(由FileCopyThread下载到.bak文件，完成后交给CallbackHandler处理)
	 * 
	 * @param url
	 *            下载地址
	 * @param dir
	 *            本地存储目录
	 * @param fileName
	 *            本地存储文件名
	 * @param callback
	 *            回调
	 */
	public static void downloadAndReplace(String url, String dir,
			String fileName, DownloadCallback callback) {
		// Both deletions run before the thread starts so that old copies are gone first;
		// deleteFile also creates dir when it is missing.
		try {
			String tmpFileName = fileName + ".bak";

			// 删除原配置文件及其备份
			deleteFile(dir + fileName);
			deleteFile(dir + tmpFileName);

			CallbackHandler delHandler = new CallbackHandler(callback,
					dir, fileName);

			// 从网络下载并保存文件
			FileCopyThread downloadThread = new FileCopyThread(url,
					tmpFileName, dir, fileName, delHandler);
			// Returns at once. The result reaches the callback through CallbackHandler.
			downloadThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拷贝文件
	 */
	public static boolean copyFile(File sourceFile, File destinationFile,
			Boolean overwrite) {
		boolean bret = false;
		try {
			// Returns false at once when the source is missing, is a directory or can't be read;
			// nothing is created in that case.
			if (!(sourceFile.exists() && sourceFile.isFile() && sourceFile
					.canRead()))
				return false;
			if (!destinationFile.getParentFile().exists()) {
				destinationFile.getParentFile().mkdirs();
			}

			// 源文件存在,则先删除目标分区的同名文件
			if (destinationFile.exists() && overwrite) {
				destinationFile.delete();
			}

			// 开始复制文件
			FileInputStream fosfrom = new FileInputStream(sourceFile);
			// The nested finally blocks close the output stream and then the input stream even
			// when a read or write throws; bret becomes true only after the copy loop finishes.
			try {
				// 新文件
				FileOutputStream fosto = new FileOutputStream(destinationFile);
				try {
					byte bt[] = new byte[1024 * 5];
					int c;

					while ((c = fosfrom.read(bt)) > 0) {
						fosto.write(bt, 0, c);
					}
				} finally {
					fosto.close();
				}
			} finally {
				fosfrom.close();
			}

			bret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bret;
	}

	/**
	 * 文件是否存在
	 */
	public static boolean isCacheFileExists(String fileName) {
		boolean exists = false;

		// fileName is a full path here, not a name under cacheDir; null, an empty string or an
		// unmounted card gives false without building a File.
		if (fileName != null && fileName.length() != 0
				&& SystemUtils.isSdcardMounted()) {
			File file = new File(fileName);
			if (file.exists())
				return true;
		}
		return exists;
	}

	/**
	 * 下载文件并存文件
	 */
	protected static boolean downloadToFile(String url, String fileName,
			String dir) {
		boolean succ = false;
		try {
			String baseUrl = AppConfig.baseUrl;

			{
				if (SystemUtils.isSdcardMounted()) {
					String filePath = dir + fileName;

					HttpClient httpClient = new DefaultHttpClient();
					try {
						HttpResponse response;
						// URLs starting with "http" are used as given; anything else is appended
						// to AppConfig.baseUrl, so "img/a.xml" becomes baseUrl + "img/a.xml".
						if (url.startsWith("http"))
							response = httpClient.execute(new HttpGet(url));
						else
							response = httpClient.execute(new HttpGet(baseUrl
									+ url));

						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							HttpEntity httpEntity = response.getEntity();
							long total = httpEntity.getContentLength();
							InputStream content = httpEntity.getContent();
							if (content != null) {
								try {
									FileOutputStream fos = new FileOutputStream(filePath);
									try {
										byte[] b = new byte[1024];
										int readLength = 0;
										int count = 0;
										while ((readLength = content.read(b)) != -1) {
											count += readLength;
											fos.write(b, 0, readLength);
										}

										// 下载完成，关闭流
										if (count == total) {
											fos.flush();
											fos.close();
										}
									} finally {
										fos.close();
									}
								} finally {
									content.close();
								}
							}
						}
					} finally {
						// Shutting down the connection manager in finally releases the client's
						// connections whether the request succeeded or threw.
						httpClient.getConnectionManager().shutdown();
					}
				}
			}
			// Reached only when nothing above threw; any Exception or OutOfMemoryError is logged
			// and the method returns false.
			succ = true;
		} catch (Exception e) {
			LogUtils.error(e.toString());
		} catch (OutOfMemoryError e) {
			LogUtils.error("loadImageFromUrl---" + e.toString());
		}
		return succ;
	}

	/**
	 * 删除文件(父目录不存在时创建父目录)
	 * 
	 * @param filePathAndName
	 *            String 文件路径及名称
	 */
	private static void deleteFile(String filePathAndName) {
		try {
			File file = new File(filePathAndName);
			File dir = file.getParentFile();
			// When the parent directory exists, the file is deleted if it is there; when it is
			// missing, the directory is created instead. A path with no parent makes dir null, and
			// the resulting exception is caught and printed.
			if (dir.exists()) {
				if (file.exists()) {
					boolean bdelete = file.delete();
					LogUtils.debug("bdelete=" + bdelete);
				}
			} else {
				dir.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 回调接口:文件下载完毕
	 */
	public interface DownloadCallback {
		/**
		 * 回调函数
		 */
		void onFileReady(String filePath);
	}
}
