/*
 * Downloads an app's apk into a temp file, resuming from segment progress saved in a database, and
 * renames it to the final apk once every byte has arrived. A DownloadTask runs on a DownloadThread
 * and passes its request packet to a SegmentDownloader. The downloader learns the file size, picks
 * sdcard or phone storage, preallocates the temp file and splits it into one or two byte ranges.
 * Each range is fetched by its own SegmentThread in chunked requests that write at the range's
 * offset and add to a shared byte counter, which the downloader polls every 50 ms. Outcomes and
 * progress go to a BatchUpdater.Callback.
 */
package com.mellario.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fenneza.appstore.download.DownloadRecord;
import com.mellario.MP_Application;
import com.mellario.account.FileCache;
import com.mellario.buried.BytesReader;
import com.mellario.buried.DeviceInfo2;
import com.mellario.buried.PacketBuffer;
import com.mellario.buried.StorageUtils;
import com.mellario.buried.StoreConfig;
import com.mellario.codec.TypedDecoder;
import com.mellario.d.crypto.PackageChecker;
import com.mellario.d.net.ShortLinkResolver;
import com.mellario.entry.DownloadInfo;
import com.mellario.net.HttpHelper;
import com.mellario.net.TaskException;
import com.mellario.task.DownloadThread;
import com.mellario.task.TaskExecutor;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A downloader for app apk.
 */
public final class DownloadFiles {

    /**
     * Optional folder name added under the package-named sdcard directory; when it is null or
     * empty, files go straight into that directory.
     */
    public static String subDir;

    /**
     * Status codes that ProgressListener uses as message arg1 values; the CHECK_ and LOAD_ sets
     * share the same numbers (1 ok, 2 paused, 3 failed, 4 cancelled).
     */
    final static int CHECK_FAILED = 3;
    final static int CHECK_CANCELLED = 4;
    final static int CHECK_PAUSED = 2;
    final static int CHECK_OK = 1;

    final static int LOAD_FAILED = 3;
    final static int LOAD_PAUSED = 2;
    final static int LOAD_CANCELLED = 4;
    final static int LOAD_OK = 1;
    final static int STATUS_DONE = 5;
    final static int STATUS_ERROR = 6;


    final static String BATCH_INFOS_KEY = "infos:beatch";

    /**
     * Bytes asked for per range request: 160 KiB (163,840), or five times that when
     * HttpHelper.networkState is 2.
     */
    private final static int BUFFER_CHUNK_SIZE = 1024 * 160;
	/**
	 * Shared counter used only to give each segment thread a distinct "t_N" name.
	 */
	private static int threadSequence = 0;

    static final class DownloadTask implements
			Runnable {

        /**
         * One downloader per task; it holds the cancel flag and the in-flight flag that cancel()
         * reads.
         */
        private final SegmentDownloader worker;
        private DownloadInfo downloadInfo;
        private DownloadThread workerThread;
        private Context context;
        private boolean running;
        private boolean fromOpenStore;

        public DownloadTask(Context context, DownloadInfo downloadInfo) {
            super();
            worker = new SegmentDownloader();
            this.context = context;
            this.downloadInfo = downloadInfo;
        }
        /**
         * Restores the event listener cached in the FileCache under the DownloadRecord key for
         * this info. When nothing is cached, or decoding throws, the info's listener is left as it
         * was. ProgressListener calls this on success when no listener is set.
         */
        final void loadEventListener(DownloadInfo info) {
            byte[] data = FileCache.getInstance(MP_Application.appContext)
            			.readCached((Object) DownloadRecord.buildKey(info));

            if (data != null && data.length > 0) {
                try {
                	TypedDecoder<DownloadRecord> codec = new TypedDecoder<DownloadRecord>();
                    info.setmEventListener(codec.decode(data, 0, data.length,
                    		DownloadRecord.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
		/**
		 * Builds the base packet shared by the size request and every chunk request: app id (field
		 * 2000), version code (2001), channel (83) and access path (2027). The callers append the
		 * range fields 2009 and 2010.
		 */
		private PacketBuffer buildRequestParams() {
			PacketBuffer w = new PacketBuffer();
            w.putIntField(2000, downloadInfo.mAppID);
            w.putIntField(2001, downloadInfo.mVersionCode);
            w.putBytesField(83,
                    StorageUtils.toUtf8Bytes(DeviceInfo2.channel));
            w.putBytesField(2027, 
                    StorageUtils.toUtf8Bytes(downloadInfo.mAccessPath));
			return w;
		}

		public final DownloadInfo getDownloadInfo() {
			return downloadInfo;
		}

		public final boolean isRunning() {
			return running;
		}

		/**
		 * Sets the flag that runDownload's polling loop checks, so cancellation normally takes
		 * effect at the next 50 ms poll. The thread is aborted at once only while the apk info
		 * request is in flight and the info is in the delete state.
		 */
		public final synchronized void cancel() {
			worker.cancelled = true;
			if (workerThread != null && worker.downloadStarted
					&& (downloadInfo.getState() == DownloadInfo.STATUS_DELETE)) {
				workerThread.abort();
			}
		}

		public final void run() {
			running = true;
			// The cast requires this runnable to be executed by a DownloadThread; on any other
			// thread it throws ClassCastException before the download starts.
			workerThread = (DownloadThread) Thread.currentThread();
			// Blocks until the download ends, fails or is cancelled; results arrive through the
			// ProgressListener, and running stays true meanwhile.
			worker.start(context, buildRequestParams(), downloadInfo,
					new ProgressListener(this), fromOpenStore);
			running = false;
		}

	}
	private DownloadFiles() {

    }

    /** Deletes the downloaded file and resets the progress. */
    public static void resetDownload(DownloadInfo info) {
        // The file is deleted asynchronously on the TaskExecutor while progress is reset at once;
        // mFilePath keeps its old value.
        String filePath = info.mFilePath;
        if (filePath != null) {
            TaskExecutor.execute(new FileDeleter(filePath));
        }
        info.mDownProgress = 0;
    }

    /**
     * Checks whether the apk of the specified app version is already downloaded,
     * and records its path if so.
     */
    public static boolean isApkDownloaded(Context context, DownloadInfo info) {
        String f = findDownloadedFile(context, info);

        if (f != null) {
            File file = new File(f);
            if (file.exists()) {
                // A file counts as downloaded only if Android can parse it as a package archive
                // and both its version code and package name match the info. A null parse result,
                // from a damaged or partial file, also leads to deletion so that a fresh download
                // replaces it.
                PackageInfo pkg = context.getPackageManager()
                        .getPackageArchiveInfo(f, PackageManager.GET_ACTIVITIES);
                if (pkg != null && pkg.versionCode == info.mVersionCode
                		&& pkg.packageName.equals(info.mPackageName)) {
                    info.mFilePath = f;
                    // Progress is set to the full size so the download reads as complete.
                    info.mDownProgress = info.mFileSize;
                    return true;
                }
                file.delete();
            }
        }

        return false;
    }


    /**
     * Returns the sdcard downloads directory.
     * @return null if there is no sdcard root.
     */
    public static File getSdcardDownloadDir(Context context) {
        // Returns <external dir>/<package name>[/subDir], creating it if missing; the result of
        // mkdirs isn't checked, so the returned directory may not exist.
        File dir = StorageUtils.getExternalDir();
        if (dir != null) {
           
            dir = new File(dir, context.getPackageName());
            if(!TextUtils.isEmpty(subDir)) {
            	dir = new File(dir, subDir);
            }
			if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        return dir;
    }

    /**
     * Returns the phone inner storage downloads directory.
     */
    public static File getInternalDownloadDir(Context context) {
        // The app's private files directory; finishDownload changes the apk's mode when it is
        // stored here.
        return context.getFilesDir();
    }
    /**
     * Returns the downloaded apk file if any, or null otherwise.
     */
    private static String findDownloadedFile(Context context, DownloadInfo info) {
        // 1. Try sdcard location.
        File dir = getSdcardDownloadDir(context);
        if (dir != null) {
            // Both locations use the same "<BatchUpdater key>.apk" name that finishDownload
            // produces.
            File file = new File(dir, BatchUpdater.buildKey(info) + ".apk");
            if (file.exists()) {
                return file.getPath();
            }
        }

        // 2. Try phone inner location.
        dir = getInternalDownloadDir(context);
        if (dir != null) {
            File file = new File(dir, BatchUpdater.buildKey(info) + ".apk");
            if (file.exists()) {
                return file.getPath();
            }
        }

        return null;
    }

  private static class SegmentDownloader {
      
      /**
       * Read buffer for copying response data into the temp file.
       */
      private static final int BUFFER_SIZE = 1024 * 8;
      /**
       * Packet response header: five 4-byte ints, with the result code in the third, at byte 8.
       */
      private static final int HEADER_SIZE = 4 + 4 + 4 + 4 + 4;

      /** Segment download threads. */
      private SegmentThread[] segments;
      /** Completed size of each segment, keyed by the segment index. */
      private final Map<Integer, Integer> segmentProgress = new ConcurrentHashMap<Integer, Integer>();
      
      /**
       * Per-app state loaded from the database at start: version, size, thread count, per-segment
       * lengths, total length and location name.
       */
      private DownloadDatabase.DownLogDao.DownLogStats savedState;
      /**
       * Bytes per segment, rounded up so that segments times segmentSize covers totalSize; the
       * last segment may be shorter.
       */
      private int segmentSize;
      /** Set while the apk info is requested. */
      private boolean downloadStarted;

      private DownloadInfo info;
      private PacketBuffer requestParams;
      private File tempFile, dir;
      private DownloadDatabase.DownLogDao db;

      private enum StorageLocation { PHONE, SDCARD }
      /**
       * Where the temp file and apk live; saved by name in the database and restored with valueOf
       * on resume.
       */
      private StorageLocation storage = StorageLocation.SDCARD; 
      
      /** The downloaded bytes count. */
      private final AtomicInteger downloadedBytes = new AtomicInteger();

      private int totalSize = 0;
      /**
       * firstRun is true when the chosen temp file already existed (a resume) and false when it
       * was just created. False makes startSegments and each SegmentThread ignore saved progress.
       * cancelled is set by DownloadTask.cancel.
       */
      private boolean firstRun = true, cancelled = false;

      public void start(Context context, PacketBuffer params, DownloadInfo info,
              BatchUpdater.Callback listener, boolean fromOpenStore) {
          this.info = info;
          db = DownloadDatabase.DownLogDao.getInstance(context);
          savedState = db.getThreadInfos(info.mAppID);
          this.requestParams = params;
          // A matching apk that is already downloaded ends with success status 0 and no network
          // use.
          if (isApkDownloaded(context, info)) {
          	if (listener != null) {
                  listener.onResult(info, null, 0);
              }
          } else {
              downloadStarted = true;
              // downloadStarted is true only during requestInfo, the window in which cancel() may
              // abort the thread. requestInfo reports its own failures to the listener, so
              // returning here sends no second result.
              if (!requestInfo(context, params, listener, fromOpenStore)) {
                  return;
              } else {
                  downloadStarted = false;
              }

              totalSize = info.mFileSize;
              String documentation = null;
              boolean finished = false;
              if (totalSize > 0) {

            	  // Files over 4 MiB (4,194,304 bytes) are split into two segments; smaller ones
            	  // use one.
            	  int num_threads = totalSize > 4194304 ? 2 : 1;

                  segments = new SegmentThread[num_threads];

                  if (prepareStorage(context, num_threads)) {

                      // calculate each thread download size.
                	  segmentSize = totalSize % num_threads == 0 ? totalSize / num_threads
                      : (totalSize - 1) / num_threads + 1;
                      
                      finished = runDownload(listener, fromOpenStore);
                  } else {

                      // Returned as the failure text when no storage location has room for the
                      // file.
                      documentation = "手机磁盘空间不足!";
                  }

              } else {
                  // A size of zero or less fails with status 1 and no text.
                  documentation = null;
              }

              if (listener != null) {
                  // Status 0 reports success and 1 failure; ProgressListener turns a failure into
                  // a delete, pause or error depending on the info's state.
                  listener.onResult(info, documentation, finished ? 0 : 1);
              }
          }
      }
      /**
       * Returns true once totalSize and info.mFileSize are set. The size comes from one of three
       * sources: a saved state with the same version and a positive size, which needs no network;
       * a resolved download URL plus HttpHelper.getFileSize, when not from the open store and
       * StoreConfig.enabledB is set; or a packet POST whose reply carries the size. Every failure
       * reports status 1 with a text before returning false.
       */
      private boolean requestInfo(Context context, PacketBuffer params,
              BatchUpdater.Callback listener, boolean fromOpenStore) {

          if (info.mVersionCode == savedState.appVersion && savedState.appSize > 0) {
              totalSize = savedState.appSize;
              info.mFileSize = totalSize;
              if (StoreConfig.enabledB) {
                  info.onResumeDownload();
              }

              return true;
          }

          info.onStartDownload();

          // With no download URL yet, one is resolved from DeviceInfo2.appLabel according to the
          // app source (3 or 4). Any other source, an empty label or a failed resolve ends with a
          // source-specific error text.
          if (!fromOpenStore && StoreConfig.enabledB) {
              try {
                  if (TextUtils.isEmpty(info.mDownloadUrl)) {
                      if (info.mAppSource == 3) {
                     	 if (TextUtils.isEmpty(DeviceInfo2.appLabel)
                                     || !PackageChecker.check(context, info, DeviceInfo2.appLabel)) {
                             if (listener != null) {
                                 listener.onResult(info, "FromMM", 1);
                             }
                             return false;
                         }
                     } else if (info.mAppSource == 4) {

                         if (TextUtils.isEmpty(DeviceInfo2.appLabel)
                                 || !ShortLinkResolver.resolve(DeviceInfo2.appLabel, info)) {
                             if (listener != null) {
                                 listener.onResult(info, "FromTianYi", 1);
                             }
                             return false;
                         }

                     } else {
                         if (listener != null) {
                             listener.onResult(info, "FromUnknow", 1);
                         }
                         return false;
                     }

                      // The resolved info is persisted so that later runs find the URL already set
                      // and skip resolution.
                      DownloadDatabase.ApkInfoDao.getInstance(context).updateInfo(info);
                  }

                  // Size query over the "/apk" path with a 0..1024 byte range; exceptions from
                  // here or from the resolution above become failure texts.
                  totalSize = HttpHelper.getFileSize(
                          "/apk",
                          info.mAppID,
                          info.mVersionCode,
                          0, 1024, info.mDownloadUrl, DeviceInfo2.channel);
              } catch (Exception e) {
                  e.printStackTrace();
                  if (listener != null) {
                      listener.onResult(info, e.getMessage(), 1);
                  }
                  
                  return false;
              }
              info.mFileSize = totalSize;
          } else {
              PacketBuffer w = new PacketBuffer();
              w.putBytes(params.toByteArray());
              // Fields 2009 and 2010 carry a byte range start and end, the same fields
              // downloadChunk uses; here they ask for 0..1024.
              w.putIntField(2009, 0);
              w.putIntField(2010, 1024);

              byte[] data;
              try {
                  if (fromOpenStore) {
                      data = HttpHelper.postRequest("/openstore/download", w);
                  } else {
                      data = HttpHelper.postRequest("/app/apk", w);
                  }
              } catch (Exception e) {
                  e.printStackTrace();
                  if (listener != null) {
                      listener.onResult(info, e.getMessage(), 1);
                  }
                  return false;
              }
              // Reply layout: the result code is at byte 8. Any code other than 2000 has an error
              // text length at byte 12 and the text from byte 16; code 2000 has the file size at
              // byte 20.
              int code = BytesReader.readInt(data, 8, true);

              if (code != 2000) {
                  int errorLength = BytesReader.readInt(data,
                          12, true);
                  // Decoded with the platform default charset.
                  String errorDoc = new String(data, 16, errorLength);
                  if (listener != null) {
                      listener.onResult(info, errorDoc, 1);
                  }
                  return false;
              }

              totalSize = BytesReader.readInt(data,
                      20, true);
              info.mFileSize = totalSize;
          }
          // Request APK success.

          return true;

      }




      /**
       * Preallocates the temp file, starts the segments and polls until every segment finishes,
       * one fails or cancel is set. It then stops all segments and succeeds only if the downloaded
       * count equals totalSize exactly.
       */
      private boolean runDownload(BatchUpdater.Callback listener, boolean fromOpenStore) {

          boolean finished = false;
          info.mDownProgress = (downloadedBytes.get());

          // Status 2 reaches ProgressListener, which sends it with arg1 STATUS_DONE.
          if (listener != null) {
              // Report that the data download starts.
              listener.onResult(info, null, DownloadFiles.CHECK_PAUSED);
          }

          final int num_threads = segments.length;

          RandomAccessFile randOut = null;
          try {
              // Only a new, empty temp file is sized; a resumed one keeps its length. If opening
              // or sizing throws, the download fails before any segment starts.
              randOut = new RandomAccessFile(
                      tempFile, "rw");
           // Write complete size to temp file in case of out of disk space.
              if (totalSize > 0 && tempFile.length() == 0) {
                  randOut.setLength(totalSize);
              }
              randOut.close();
          } catch (Exception e) {
              e.printStackTrace();
              if (randOut != null) {
                  try {
                      randOut.close();
                  } catch (IOException ignored) {
                  }
              }
              return finished;
          }

          // Start threads which download app data and write to the temp file.
          startSegments(num_threads, fromOpenStore);

          boolean complete = false;

          //loop until to finish.
          waiting:
          while (!complete && !cancelled) {
              // Each pass waits 50 ms, reports the current total and then rechecks the segments.
              waitTick();
              listener.onProgress(info, (downloadedBytes.get()));
              complete = true;
              for (int i = 0; i < num_threads; i++) {
                  // A null slot belongs to a segment that startSegments skipped as already
                  // complete, and it counts as finished.
                  if (segments[i] != null && !segments[i].finished) {
                      // A failed segment ends the whole download.
                      if (segments[i].offset == -1) {
                          break waiting;
                      }
                      complete = false;
                  }
              }
          }

          for (int i = 0; i < num_threads; i++) {
              // Stop every segment.
              if (segments[i] != null) {
                  segments[i].stop();
              }
          }
          // One more tick lets stopped threads add their last bytes before the final count. A
          // partial or cancelled run reports failure and keeps the temp file and saved offsets for
          // a resume.
          waitTick();
          finished = downloadedBytes.get() == totalSize;

          if (listener != null) {
              listener.onProgress(info, (downloadedBytes.get()));
          }
          if (finished) {
              info.mDownProgress = totalSize;
              finishDownload();
          }

          return finished;
      }
      /**
       * Replaces any existing final apk with the temp file, clears the saved segment rows and
       * points mFilePath at the apk.
       */
      private void finishDownload() {
          File file = new File(dir, BatchUpdater.buildKey(info) + ".apk");
          if (file.exists()) {
              file.delete();
          }
          tempFile.renameTo(file);
          tempFile.delete();
          db.deleteByAppId(info.mAppID);
          info.mFilePath = (file.getPath());
          // Files under the app's internal files directory are private by default; chmod 644 makes
          // the apk readable by other processes. Failures are only printed.
          if(storage == StorageLocation.PHONE) {
              java.lang.Process process = null;
              try {        
                  String command = "chmod 644 " + info.mFilePath;
                  process = Runtime.getRuntime().exec(command);
                  process.waitFor();
              } catch (Exception e) {
                  e.printStackTrace();
              }finally{
                  if(process != null){
                      process.destroy();
                  }
              }
          }

      }

      /**
       * No notify appears in this class, so this acts as a 50 ms pause; an interruption is printed
       * and ignored.
       */
      private void waitTick() {
          synchronized (this) {
              try {
                  wait(50);
              } catch (InterruptedException e) {
                  e.printStackTrace();
              }
          }
      }

      /**
       * Tries the preferred location first, then the fixed order sdcard then phone, and returns
       * the first directory whose temp file passes its space check. Each failed attempt deletes
       * its temp file, and null means no location worked, so a failed sdcard preference is tried a
       * second time. As side effects it sets tempFile, info.mFilePath, firstRun and storage.
       */
      private File chooseStorage(Context context, StorageLocation defaultLocation) {

          File dir = null;

          if(defaultLocation.equals(StorageLocation.SDCARD)) {
              dir = getSdcardDownloadDir(context);
              if (dir != null) {
                  firstRun = createTempFile(dir);
                  if (ensureSdcardSpace(dir, firstRun)) {
                      storage = StorageLocation.SDCARD;
                      return dir;
                  }
                  tempFile.delete();
              }
          }

          if(defaultLocation.equals(StorageLocation.PHONE)) {
              dir = getInternalDownloadDir(context);
              if (dir != null) {
                  firstRun = createTempFile(dir);
                  if (ensurePhoneSpace(dir, firstRun)) {
                      storage = StorageLocation.PHONE;
                      return dir;
                  }
                  tempFile.delete();
              }
          }
          
          
          // 1. Try sdcard location.
          dir = getSdcardDownloadDir(context);
          if (dir != null) {
              firstRun = createTempFile(dir);
              if (ensureSdcardSpace(dir, firstRun)) {
                  storage = StorageLocation.SDCARD;
                  return dir;
              }
              tempFile.delete();
          }

          // 2. Try phone inner location.
          dir = getInternalDownloadDir(context);
          if (dir != null) {
              firstRun = createTempFile(dir);
              if (ensurePhoneSpace(dir, firstRun)) {
                  storage = StorageLocation.PHONE;
              } else {
                  tempFile.delete();
                  dir = null;
              }
          }

          return dir;
      }
      /**
       * Called by segment threads every 3 seconds and after each chunk. It writes the whole
       * progress map, the version and the storage name, so a restart resumes in the same place.
       */
      protected void updateSegmentProgress(int threadId, int bytes) {
          segmentProgress.put(threadId, bytes);
          db.updateThreads(info.mAppID,
          		segmentProgress,
          		Integer.toString(info.mVersionCode),
          		storage.name());
      }
      /**
       * Restores or resets the segments progress, then chooses the storage.
       */
      private boolean prepareStorage(Context context, int num_threads) {
          // Example: a saved state with the same version, 2 threads and 1,200,000 bytes done on
          // PHONE restores that progress and prefers PHONE. A different version or thread count,
          // or 0 bytes done, wipes the rows and rewrites zeros with SDCARD.
          StorageLocation defaultLocation = StorageLocation.SDCARD;
          // new task or new version.
          if (savedState == null 
          		|| savedState.appVersion != info.mVersionCode
          		|| savedState.threadCount != num_threads) {

              resetSegments(defaultLocation, num_threads);

          } else {
              // continue old task.
              downloadedBytes.set(savedState.totalDownLength);
              segmentProgress.putAll(savedState.threadLengths);
              if (downloadedBytes.get() > 0) { 
                  defaultLocation = StorageLocation.valueOf(savedState.downLocation);
              } else {
                  resetSegments(defaultLocation, num_threads);
              }
          }
          
          dir = chooseStorage(context, defaultLocation);
          return dir != null;
      }

	/**
	 * Segment keys are 1-based (1..num_threads), matching SegmentThread.index. The database rows
	 * are replaced with zeros, the total size and the given location name.
	 */
	private void resetSegments(StorageLocation defaultLocation,
			int num_threads) {
		// Record downloading status to database.
          db.deleteByAppId(info.mAppID);
          segmentProgress.clear();
          for (int i = 0; i < num_threads; i++) {
          	segmentProgress.put(i + 1, 0);
          }
          downloadedBytes.set(0);
          db.insertThreads(info.mAppID, segmentProgress, this.totalSize, 
          		Integer.toString(info.mVersionCode), defaultLocation.name());
	}
   /**
    * Points tempFile and info.mFilePath at "<key>.tmp" in dir. Returns true when that file already
    * existed (a resume) and false when it had to be created; a createNewFile failure is only
    * printed.
    */
   private boolean createTempFile(File dir) {
        // Create a new temp file.
        tempFile = new File(dir, BatchUpdater.buildKey(info) + ".tmp");
        info.mFilePath = (tempFile.getPath());
        boolean firstRun = false;
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
              e.printStackTrace();
            }
        } else {
            firstRun = true;
        }

        return firstRun;
		
	}
   /**
    * An existing temp file whose length equals totalSize already reserved its space through the
    * earlier preallocation, so it passes without a check. A length mismatch discards the file and
    * all progress and then needs room for totalSize, as a new temp file does. Returns false only
    * when the StorageUtils space check fails.
    */
   private boolean ensurePhoneSpace(File dir, boolean firstRun) {
       boolean result = false;
       if (firstRun) {
           if (totalSize != tempFile.length()) {
               // Delete the temp file, in case of an old app version.
               tempFile.delete();
               downloadedBytes.set(0);
               for(int i =0; i < segments.length; i++){
                   segmentProgress.put(i+1, 0);
               }
               if (!StorageUtils.hasPhoneSpace(totalSize)) {
                   return result;
               }

               // Create a new temp file.
               createTempFile(dir);
           }
       } else {

           if (!StorageUtils.hasPhoneSpace(totalSize)) {
               return result;
           }

           // Create a new temp file.
           createTempFile(dir);
       }
       return true;
		
	}
  /**
   * Check if there is enough free space in sdcard.
   */
   private boolean ensureSdcardSpace(File dir, boolean firstRun) {
       // Same rules as ensurePhoneSpace, checked against sdcard space.
       boolean result = false;
       if (firstRun) {
           if (totalSize != tempFile.length()) {
               // Delete the temp file, in case of an old app version.
               tempFile.delete();
               downloadedBytes.set(0);
               for(int i =0; i < segments.length; i++){
                   segmentProgress.put(i+1, 0);
               }
               if (!StorageUtils.hasSdcardSpace(totalSize)) {
                   return result;
               }

               // Create a new temp file.
               createTempFile(dir);
           }
       } else {

           if (!StorageUtils.hasSdcardSpace(totalSize)) {
               return result;
           }

           // Create a new temp file.
           createTempFile(dir);
       }
       return true;
   }

	
	/**
	 * Starts a thread for each segment whose saved progress is below segmentSize, while the total
	 * is still below totalSize; skipped slots stay null. With a freshly created temp file the
	 * total restarts at zero. A last segment shorter than segmentSize, such as 2,500,000 bytes
	 * under 2,500,001, is always started; its thread then finds an empty range and finishes at
	 * once.
	 */
	private void startSegments(final int num_threads, boolean fromOpenStore) {
		if (!firstRun) {
			downloadedBytes.set(0);
		}
		// Start threads which download app data and write to the temp file.
      for (int i = 0; i < num_threads; i++) {
		 if(segmentProgress.get(i + 1) < segmentSize
				 && downloadedBytes.get() < totalSize){
			 segments[i] = new SegmentThread(this,
			 		"/app/apk", tempFile, segmentSize, segmentProgress.get(i + 1), i + 1,
			 		requestParams, fromOpenStore);
			 segments[i].startThread();
        	  }
      		}
	}
      /**
       * A thread which downloads one segment of the apk and writes it to the temp file.
       */
      private class SegmentThread implements Runnable {

          private final SegmentDownloader owner;
          private final String url;
          private final File file;
          private final PacketBuffer request;
          private final int index;
          /**
           * Bytes of this segment written so far, counted from the segment start. -1 marks a
           * failure, or a segment that was already full.
           */
          private int offset;
          /**
           * Set by stop(); the read loops end at the next buffer.
           */
          private boolean stopped;
          private final int segmentSize;
          private DownloadThread worker;
          private boolean finished = false;
          private final boolean useOpenStore;
          public SegmentThread(SegmentDownloader owner,
              String url, File file, 
              int segmentSize, int offset, 
          int index, PacketBuffer params, boolean useOpenStore) {
              this.url = url;
              this.file = file;
              this.segmentSize = segmentSize;
              this.owner = owner;
              this.index = index;
              this.offset = offset;
              this.request = params;
              this.useOpenStore = useOpenStore;
          }

          void stop() {
              this.stopped = true;
              if (worker != null) {
                  worker.abort();
              }
          }

          void startThread() {
              // Thread names run "t_1", "t_2" and so on from the shared counter, wrapping modulo
              // Integer.MAX_VALUE.
              threadSequence++;
              threadSequence = threadSequence % Integer.MAX_VALUE;
              worker = new DownloadThread("t_" + threadSequence, 
              		4, this);
              worker.start();
          }
          public void run() {
              // A freshly created temp file holds no data, so saved progress is ignored and the
              // segment restarts from its beginning.
              if (!firstRun) {
                  offset = 0;
              }
              // A full segment is marked finished with offset -1; runDownload checks finished
              // first, so this -1 isn't taken as a failure.
              if(offset == segmentSize){
                  finished = true;
                  offset = -1;
                  return;
              }
              
              RandomAccessFile randOut;
              try {
                  randOut = new RandomAccessFile(this.file, "rw");
              } catch (FileNotFoundException e) {
                  e.printStackTrace();
                  offset = -1;
                  finished = false;
                  return;
              }

              // Example: segmentSize 2,500,001, index 2, offset 0 and totalSize 5,000,001 give
              // start 2,500,001 and end 5,000,001, clamped to 5,000,000, so length is 2,499,999.
              int start = segmentSize * (index - 1) + offset;
              int end = segmentSize * index - 1;
              if (end > totalSize - 1) {
                  end = totalSize - 1;
              }
              // Ends at -1 once every byte of the segment is read.
              int length = end - start;

              try {
                  // Download data from the server, and write to the file.
                  int segs;
                  int segsize;
    				 if (HttpHelper.networkState == 2) {
       			  segsize = BUFFER_CHUNK_SIZE * 5;
    				 }else{
    			     segsize = BUFFER_CHUNK_SIZE;
    				 }
                         // The range holds length + 1 bytes.
                         segs = (length + segsize) / segsize;
                         // segs is the ceiling of (length + 1) / segsize. For 3,000,000 bytes
                         // (length 2,999,999) in 163,840-byte chunks, 3,163,839 / 163,840 gives 19
                         // requests, the last clamped to end. A length already at -1 gives 0, so
                         // the segment finishes straight away.
                         for (int i = 0; i < segs; i++) {
                            int s =  start + i * segsize;
                            int e =  s + segsize - 1;
                            if (e > end) {
                                e = end;
                            }
                             length -= readRange(randOut, s, e);
                             if (offset == -1 || stopped) {
                                 break;
                             }
                         }

              } catch (Exception e) {
                  e.printStackTrace();
              } finally {
                  // The segment finishes only when exactly length + 1 bytes were counted; a stop,
                  // a failure or an exception leaves finished false.
                  finished = length == -1;
                  try {
                      randOut.close();
                  } catch (IOException e) {
                      e.printStackTrace();
                  }

                  DownloadThread thread = (DownloadThread) Thread.currentThread();
                  thread.uncaughtException(thread, null);
              }

          }
          /**
           * Fetches start..end inclusive in at most two attempts, the second resuming after the
           * bytes the first wrote. Example: for range 0..163,839, a first attempt that throws
           * after 100,000 bytes sets length to 100,000, and the retry asks for 100,000..163,839. A
           * second exception marks the segment failed with offset -1. Returns the bytes counted,
           * which the caller subtracts from its remaining length.
           */
          private int readRange(RandomAccessFile randOut, int start, int end) {
              int retry = 0;
              int length = 0;
              while (retry <= 1 && offset != -1) {
                  int segOffset = offset;
                  try {
                      length += downloadChunk(randOut, (start + length), end);
                  } catch (IOException e) {
                      e.printStackTrace();
                      // Count the bytes written before the failure.
                      int writen = offset - segOffset;
                     length = length + writen;
                      DownloadThread thread = (DownloadThread) Thread.currentThread();
                      thread.uncaughtException(thread, null);
                      if (retry == 1) {
                          offset = -1;
                          return length;
                      }
                  }

                  retry++;

                  // All bytes of the range have arrived, so no retry is made.
                  if (length + start == end + 1) {
                      break;
                  }
              }

              return length;
          }

          /**
           * Opens a request for start..end and copies the response into the temp file at start.
           * The packet POST transport, used for the open store or when StoreConfig.enabledB is
           * off, adds range fields 2009 and 2010 to the base request, and its reply has a header.
           * Otherwise openStream sends the range over "/apk", with no header. A failed open or a
           * bad header sets offset -1 and returns 0. An IOException during the copy saves progress
           * and is rethrown, so readRange can retry.
           */
          private int downloadChunk(RandomAccessFile randOut, int start,
                  int end) throws IOException {

              InputStream input = null;

              try {
                  if (useOpenStore || !StoreConfig.enabledB) {
                      PacketBuffer w = new PacketBuffer();
                      if (request != null) {
                          w.putBytes(request.toByteArray());
                          w.putIntField(2009, start);
                          w.putIntField(2010, end);
                      }

                      if (useOpenStore) {
                          input = HttpHelper.openPostStream("/openstore/download", w);
                      } else {
                          input = HttpHelper.openPostStream(url, w);
                      }
                  } else {
                      input = HttpHelper.openStream("/apk",
                              info.mAppID,
                              info.mVersionCode,
                              start,
                              end, info.mDownloadUrl, DeviceInfo2.channel);

                  }

              } catch (TaskException e1) {
                  e1.printStackTrace();
                  offset = -1;
                  worker.getRequest().isAborted();
                  return 0;
              }

              try {
                  // Only the packet responses carry a header.
                  if ((!useOpenStore && StoreConfig.enabledB) || readHeader(input)) {

                  // Start downloading APK data.
                  randOut.seek(start);
                  byte[] buf = new byte[BUFFER_SIZE];
                  long startTime = System.currentTimeMillis();
                  int havedReadCount = 0;
                  int len = 0;
                  while (!stopped && ((len = input.read(buf)) != -1)) {
                      randOut.write(buf, 0, len);
                    havedReadCount = havedReadCount + len;
                      offset += len;
                  	  // Progress goes to the database at most every 3 seconds during the copy and
                  	  // once more at the end.
                  	  if (System.currentTimeMillis() - startTime > 3000) {
                  		  startTime = System.currentTimeMillis();
                  		  if (offset > 0) {
                  			  owner.updateSegmentProgress(
                      			  index, offset);
                  		  }
                  	  }
                      
                      // Counted after the write, so runDownload's poll never includes bytes not
                      // yet written to the file.
                      downloadedBytes.addAndGet(len);
                  } 

                  if (offset > 0) {
                      owner.updateSegmentProgress(index, offset);
                  }

                  return havedReadCount;
                  }
                  // The header read failed or carried a code other than 2000, so the segment is
                  // marked failed.
                  offset = -1;
              } catch (IOException e1) {
                  if (offset > 0) {
                      owner.updateSegmentProgress(index, offset);
                  }

                  e1.printStackTrace();
                  throw e1;
              } finally {
                  StorageUtils.closeQuietly((Closeable) input);

              }
              return 0;
          }

          /**
           * Reads the 20-byte header, stopping early at end of stream or on stop, and succeeds
           * only when the code at byte 8 is 2000. The local offset here is a fill position that
           * shadows the segment's offset field, so the segment's progress is left untouched.
           */
          private boolean readHeader(InputStream inStream) {
              boolean result = false;

              // Read the response header.
              byte[] header = new byte[HEADER_SIZE];
              int readed = 0, offset = 0;
              try {
                  while (readed != -1 && offset < HEADER_SIZE && !stopped) {
                      readed = inStream.read(header, offset, HEADER_SIZE
                              - offset);
                      offset = offset + (readed > 0 ? readed : 0);
                  }
              } catch (Exception e) {
                  return result;
              }
              if (!stopped) {
                  int code = BytesReader.readInt(header,
                          8, true);
                  if (code == 2000) {

                      // The reply asks for 12 more bytes to be skipped after the 20 already read,
                      // so file data follows 32 bytes into the reply.
                      try {
                          // Skip the rest of the header.
                          inStream.skip(12);
                          result = true;
                      } catch (IOException e) {
                        e.printStackTrace();
                      }
                  }
              }
              return result;
          }
      }

  }
}
