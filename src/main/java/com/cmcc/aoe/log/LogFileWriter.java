/*
 * Runs one background thread that appends queued log lines to numbered files in logDir, each
 * capped at maxLogSize. run takes the head of pendingLines, writes it in UTF-8 with CRLF, flushes,
 * and only then removes it; once the file reaches the cap it asks getCurrentLogFile for the next
 * one. getCurrentLogFile keeps at most two files named prefix + number + suffix, deleting the
 * older when both are full. When run ends it clears instance, so getInstance builds a new thread
 * on the next line.
 */
package com.cmcc.aoe.log;

import com.cmcc.aoe.common.AoeConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class LogFileWriter extends Thread {
	private static String logFilePrefix = "AOEService";
	private static String logFileSuffix = ".log";
	public static String logDir = AoeConfig.dataDir + "log/";
	public static String logZipPath = AoeConfig.dataDir + "log.zip";
	/**
	 * 1048576 bytes, checked after each write, so a file can pass it by up to one line.
	 */
	private static long maxLogSize = 1024 * 1024; 
	private static String FLAG = "AOEFileLogger";
	
	private static LogFileWriter instance = null;
	
	private boolean stopped;
	private File currentFile;
	private BufferedOutputStream currentStream;
	/**
	 * Shared with AoeLogger; both the queue in arrival order and the monitor for wait and notify.
	 */
	ArrayList pendingLines;

	/**
	 * synchronized so concurrent first calls yield a single writer.
	 */
	public static synchronized LogFileWriter getInstance() {
		if (instance == null)
			instance = new LogFileWriter();
		// A thread that ended, after an exception or without a writable file, set instance to null,
		// so the next call builds and starts a new one.
		if (instance.getState() == State.NEW)
			instance.start();
		return instance;
	}

	public LogFileWriter() {
		super();
		stopped = false;
		currentFile = null;
		currentStream = null;
		pendingLines = new ArrayList();
	}
	
	public final void run() {
		AoeLogger.debug(FLAG, "[run]");
		File logFileDir = new File(logDir);
		if(!logFileDir.exists()) {
			boolean res = logFileDir.mkdirs();
			if (!res) {
				AoeLogger.warn(FLAG, "[getCurrentLogFile] make log file dir failed");
			}
		}
		File[] files = logFileDir.listFiles();
		if(files != null) {
			// A lone file named like this would otherwise be reused by getCurrentLogFile as the
			// single existing file; its name parses to number 0.
			if(files.length == 1 && files[0].getName().equals("aoeservice.log")) {
				files[0].delete();
			}
		}
		
		try {
			currentFile = getCurrentLogFile();
			// Without a writable file run returns at once: queued lines are dropped and the next line
			// starts a new writer.
			if (currentFile != null && currentFile.canWrite()) {
				AoeLogger.debug(FLAG, "[run] log file:" + currentFile.toString());
				AoeLogger.debug(FLAG, "[run] name: " + currentFile.getName());
				currentStream = new BufferedOutputStream(new FileOutputStream(currentFile, true));
				while (!stopped) {
					if(pendingLines.size() > 0) {
						String line;
						synchronized (pendingLines) {
							line = (String)pendingLines.get(0);
						}
						line += "\r\n";
						currentStream.write(line.getBytes("UTF-8"));
						currentStream.flush();
						synchronized (pendingLines) {
							pendingLines.remove(0);
						}
						// Rotation is checked after every line, not before it.
						if(currentFile.length() >= maxLogSize) {
							AoeLogger.debug(FLAG, "[run] log file: " + currentFile.toString() + "is full");
							currentStream.close();
							currentFile = getCurrentLogFile();
							AoeLogger.debug(FLAG, "[run] new log file: " + currentFile.toString());
							currentStream = new BufferedOutputStream(new FileOutputStream(currentFile, true));
						}
					}
					else {
						synchronized (pendingLines) {
							try {
								// Rechecked under the lock: a line queued after the unlocked size
								// check has already notified, so waiting now would leave it stuck.
								if (pendingLines.size() == 0)
									pendingLines.wait();
							} catch (InterruptedException e) {
								AoeLogger.error(FLAG, "[run] e: " + e.getMessage());
							}
						}
					}
				}
			}
			// Clearing the static reference lets getInstance replace this thread.
			instance = null;
		} catch (Exception e) {
			AoeLogger.error(FLAG, "[run] e: " + e.getMessage());
			e.printStackTrace();
			if (currentStream != null) {
				try {
					currentStream.close();
				} catch (IOException ignored) {
				}
			}
			instance = null;
		}
	}
	
	private static File getCurrentLogFile() {
		File currentFile = null;
		
		File logFileDir = new File(logDir);
		if(!logFileDir.exists()) {
			boolean res = logFileDir.mkdirs();
			if (!res) {
				AoeLogger.warn(FLAG, "[getCurrentLogFile] make log file dir failed");
				return currentFile;
			}
		}
		
		File[] files = logFileDir.listFiles();
		if(files == null || files.length == 0) {
			// no log file yet
			String filename = String.valueOf(logFilePrefix) + 0 + logFileSuffix;
			currentFile = new File(logDir, filename);
		}
		else if(files.length == 1){
			// single log file: reuse it, or start the next one when full
			currentFile = files[0];
			// For example a full AOEService3.log gives AOEService4.log.
			if(currentFile.length() >= maxLogSize) {
				int currentNum = extractNumFromFileName(currentFile.getName());
				int nextNum = currentNum + 1;
				String filename = String.valueOf(logFilePrefix) + nextNum + logFileSuffix;
				currentFile = new File(logDir, filename);
			}
		}
		else if(files.length == 2){
			// two log files: reuse one with room, else drop the older and start the next one
			currentFile = files[0];
			// files[0] with room is kept as it is.
			if(currentFile.length() < maxLogSize) {
				
			}
			else {
				File aFile1 = files[1];
				if(aFile1.length() < maxLogSize) {
					currentFile = aFile1;
				}
				else {
					// Both full: the higher number is kept, the lower deleted, and the next is one
					// more, e.g. 4 and 5 full gives delete 4, create 6.
					int nameNum1 = extractNumFromFileName(currentFile.getName());
					int nameNum2 = extractNumFromFileName(aFile1.getName());
					int newNameNum = 0;
					if(nameNum1 > nameNum2) {
						// Numbering wraps at Integer.MAX_VALUE: with the other file at 0, the MAX
						// file is deleted and 1 is created; otherwise the other file is deleted
						// and 0 is created.
						if(nameNum1 == Integer.MAX_VALUE) {
							if(nameNum2 == 0) {
								currentFile.delete();
								newNameNum ++;
							}
							else {
								aFile1.delete();
							}
						}
						else {
							aFile1.delete();
							newNameNum = nameNum1 + 1;
						}
					}
					else {
						if(nameNum2 == Integer.MAX_VALUE) {
							if(nameNum1 == 0) {
								aFile1.delete();
								newNameNum = nameNum1 + 1;
							}
							else {
								currentFile.delete();
							}
						}
						else {
							currentFile.delete();
							newNameNum = nameNum2 + 1;
						}
					}
					String filename = String.valueOf(logFilePrefix) + newNameNum + logFileSuffix;
					currentFile = new File(logDir, filename);
				}
			}
		}
		else {
			// Three or more files: all are removed and numbering restarts at 0.
			for (int i = 0; i < files.length; i++)
				files[i].delete();
			String filename = String.valueOf(logFilePrefix) + 0 + logFileSuffix;
			currentFile = new File(logDir, filename);
		}
		
		// If createNewFile throws, the nonexistent File is still returned and run's canWrite check
		// rejects it.
		if(!currentFile.exists()) {
			try {
				boolean res = currentFile.createNewFile();
				if(!res) {
					AoeLogger.error(FLAG, "[getCurrentLogFile] make log file failed");
					currentFile = null;
				}
			} catch (IOException e) {
				AoeLogger.error(FLAG, "[getCurrentLogFile] e: " + e.getMessage());
			}
		}

		return currentFile;
	}
	
	/**
	 * Takes the text between prefix and suffix, e.g. "AOEService12.log" gives 12; text that
	 * doesn't parse, such as an empty one, gives 0.
	 */
	private static int extractNumFromFileName(String aName) {
		AoeLogger.debug(FLAG, "[extractNumFromFileName] aName: " + aName);
		int num = 0;
		try {
			String nameNum = aName.substring(logFilePrefix.length(), aName.indexOf(logFileSuffix));
			AoeLogger.debug(FLAG, "[extractNumFromFileName] nameNum: " + nameNum);
			num = Integer.parseInt(nameNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AoeLogger.debug(FLAG, "[extractNumFromFileName] num: " + num);
		return num;
	}
}
