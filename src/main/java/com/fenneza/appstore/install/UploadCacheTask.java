/*
 * Uploads install logs cached on disk for the current login name and removes those the server
 * accepts. Under InstallLogSender's lock, each cached file is decrypted, read as a list of JSON
 * log objects and turned into one InstallRequest. The first object supplies the session and device
 * fields, and every object adds one AppInstallRecord. The request goes out through the owning
 * InstallLogSender, whose result code decides success. Files are deleted only after all have been
 * tried, and only those whose upload returned 2000; any file that failed or threw stays on disk.
 */
package com.fenneza.appstore.install;

import android.util.Log;

import com.fenneza.appstore.util.LogUtil;
import com.mellario.net.TaskException;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**解析缓存的日志文件并上传*/
class UploadCacheTask implements Runnable {
    
    /**
     * The sender that performs the upload and holds the result code that is read back after each
     * request.
     */
    final InstallLogSender instance;
    
    UploadCacheTask(InstallLogSender instance) {
        this.instance = instance;
    }
    
    @Override
    public void run() {
        // Holds the shared lock for the whole pass, so other code synchronizing on
        // InstallLogSender.lock waits while files are read, uploaded and deleted.
        synchronized(InstallLogSender.lock) {
            InstallRequest request = null;
            byte[] bytes = null;
            File[] files = null;
            
            LogUtil.logError(InstallLogSender.TAG, "uploadCacheLog user = " + InstallLogSender.loginName);
            // Files are listed for the login name read here; a null or empty listing means there
            // is nothing to upload.
            files = FileCache.listFiles(InstallLogSender.loginName);
            if(files != null && files.length>0) {
                Log.d(InstallLogSender.TAG, files[0].getAbsolutePath());
                // One success flag per file, all false at first; an exception leaves that file's
                // flag false.
                boolean[] results = new boolean[files.length];
                for(int i=0; i<results.length; i++) {
                    // 逐个读取文件并上传, 检查上传结果
                    try {
                        bytes = FileCache.readDecryptedFile(files[i]);
                        String fileStr = new String(bytes);
                        // The file holds log objects joined by commas with no enclosing brackets,
                        // so wrapping it makes an array: {"appId":1},{"appId":2} becomes a
                        // two-element array and gives two app records.
                        JSONArray jsonLogs = new JSONArray("["+fileStr+"]");
                        request = new InstallRequest();
                        request.apps = new ArrayList<AppInstallRecord>();
                        int len = jsonLogs.length();
                        for(int idx=0; idx<len; idx++) {
                            JSONObject jsonLog = jsonLogs.getJSONObject(idx);
                            // Only the first log fills the request-wide fields; later logs' copies
                            // of them are ignored.
                            if(idx==0) {
                                // String fields are skipped when the key is absent or JSON null,
                                // which leaves the request's own default.
                                if(!jsonLog.isNull("sessionId")) {
                                    request.sessionId = jsonLog.getString("sessionId");
                                }
                                if(!jsonLog.isNull("brand")) {
                                    request.brand = jsonLog.getString("brand");
                                }
                                if(!jsonLog.isNull("model")) {
                                    request.model = jsonLog.getString("model");
                                }
                                if(!jsonLog.isNull("phoneSDK")) {
                                    request.phoneSdk = jsonLog.getString("phoneSDK");
                                }
                                if(jsonLog.has("dpi")) {
                                    // The cast keeps the low 8 bits of the int, so values above
                                    // 127 wrap; for example, 240 becomes -16.
                                    request.screenDpi = (byte) jsonLog.getInt("dpi");
                                }
                                if(jsonLog.has("ramsize")) {
                                    request.ramSize = jsonLog.getInt("ramsize");
                                }
                                if(jsonLog.has("romsize")) {
                                    request.romSize = jsonLog.getInt("romsize");
                                }
                                if(!jsonLog.isNull("imsi")) {
                                    request.imsi = jsonLog.getString("imsi");
                                }
                                if(!jsonLog.isNull("imei")) {
                                    request.imei = jsonLog.getString("imei");
                                }
                                if(jsonLog.has("aredId")) {
                                    // Read from the key spelled "aredId" and cast to short, which
                                    // keeps the low 16 bits.
                                    request.areaCode = (short) jsonLog.getInt("aredId");
                                }
                                if(jsonLog.has("cellId")) {
                                    request.cellId = (short) jsonLog.getInt("cellId");
                                }
                                if(!jsonLog.isNull("mcc")) {
                                    request.mcc = jsonLog.getString("mcc");
                                }
                                if(!jsonLog.isNull("mnc")) {
                                    request.mnc = jsonLog.getString("mnc");
                                }
                                if(!jsonLog.isNull("PlatformName")) {
                                    request.platformName = jsonLog.getString("PlatformName");
                                }
                                if(!jsonLog.isNull("showVerion")) {
                                    request.showVersion = jsonLog.getString("showVerion");
                                }
                                if(!jsonLog.isNull("LoginName")) {
                                    request.loginName = jsonLog.getString("LoginName");
                                }
                                if(!jsonLog.isNull("Channelno")) {
                                    request.channelNo = jsonLog.getString("Channelno");
                                }
                                if(!jsonLog.isNull("phoneMac")) {
                                    request.phoneMac = jsonLog.getString("phoneMac");
                                }
                                if(jsonLog.has("imeiSimType")) {
                                    request.imei1Network = jsonLog.getInt("imeiSimType");
                                }
                                if(jsonLog.has("resId")) {
                                    request.installSource = jsonLog.getInt("resId");
                                }
                                if(jsonLog.has("clientTime")) {
                                    request.clientTime = jsonLog.getLong("clientTime");
                                }
                            }
                            // Every log, the first one included, adds one app record.
                            AppInstallRecord appInfo = new AppInstallRecord();
                            if(!jsonLog.isNull("appKey")) {
                                appInfo.appKey = jsonLog.getInt("appKey");
                            }
                            if(jsonLog.has("appId")) {
                                appInfo.appId = jsonLog.getInt("appId");
                            }
                            if(jsonLog.has("versionCode")) {
                                appInfo.versionCode = jsonLog.getInt("versionCode");
                            }
                            if(!jsonLog.isNull("appName")) {
                                appInfo.appName = jsonLog.getString("appName");
                            }
                            // Numeric fields use has(), so they are read whenever the key exists.
                            // A value that getInt cannot convert throws and sends the file to the
                            // catch below, which leaves it on disk.
                            if(jsonLog.has("status")) {
                                appInfo.installResult = jsonLog.getInt("status");
                            }
                            if(jsonLog.has("tag")) {
                                appInfo.silentInstall = jsonLog.getInt("tag");
                            }
                            if(jsonLog.has("appSource")) {
                                appInfo.appSource = jsonLog.getInt("appSource");
                            }
                            if(!jsonLog.isNull("cpChannel")) {
                                appInfo.externalChannel = jsonLog.getString("cpChannel");
                            }
                            request.apps.add(appInfo);
                        }
                        
                        // The result code is read right after this call, so it reflects this
                        // file's request.
                        instance.fetchSimple(request, instance.getUploadPath());
                        
                        // Only 2000 counts as success; any other code leaves the file for a later
                        // run.
                        if(instance.getResultCode()==2000) { // 上传成功
                            LogUtil.logError(InstallLogSender.TAG, "upload success!");
                            results[i] = true;
                        } else {
                            LogUtil.logError(InstallLogSender.TAG, "upload failed errCode = "+instance.getResultCode());
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                        // A TaskException carries a numeric code, which is logged; other
                        // exceptions log their message. Either way the loop moves on to the next
                        // file.
                        if(e instanceof TaskException) {
                            int errCode = ((TaskException) e).getCode();
                            LogUtil.logError(InstallLogSender.TAG, "upload Exception errCode = "+errCode);
                        } else {
                            LogUtil.logError(InstallLogSender.TAG, "upload Exception errMsg = "+e.getMessage());
                        }
                    }
                }
                
                // Deletion waits until every file has been tried, then removes only the flagged
                // ones; delete results are not checked.
                for(int i=0; i<results.length; i++) { // 删除上传成功的
                    if(results[i]) {
                        files[i].delete();
                    }
                }
            }
        }
    }
}
