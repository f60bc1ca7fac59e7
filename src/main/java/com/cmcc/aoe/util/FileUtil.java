package com.cmcc.aoe.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Files of the log upload.
 */
public final class FileUtil {

	/**
	 * Zips the files of dir (not its sub folders) into zipPath.
	 */
	public static void zip(File dir, String zipPath) {
		File[] files = dir.listFiles();
		ZipOutputStream out = null;
		try {
			File zipFile = new File(zipPath);
			if (zipFile.getParentFile() != null) {
				zipFile.getParentFile().mkdirs();
			}
			out = new ZipOutputStream(new FileOutputStream(zipFile));
			if (files != null) {
				for (File file : files) {
					if (file.isFile()) {
						out.putNextEntry(new ZipEntry(file.getName()));
						out.write(readBytes(file.getPath()));
						out.closeEntry();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @return the file's bytes, an empty array when it cannot be read
	 */
	public static byte[] readBytes(String path) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			byte[] buff = new byte[4096];
			int len;
			while ((len = in.read(buff)) > 0) {
				bytes.write(buff, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bytes.toByteArray();
	}
}
