/*
 * Background worker that downloads a file and then copies baseDir+folderName to
 * baseDir+targetName. It signals the handler with message 0 only when both steps succeed. On any
 * failure no message is sent, so a waiting callback such as CallbackHandler never fires.
 */
package com.velnenia.enterance.Fragment;

import android.os.Handler;

import java.io.File;

/**
 * 文件下载 + 拷贝后台线程，成功后通过 handler 发送消息。
 */
final class FileCopyThread extends Thread {
    private final String fileName;
    private final String folderName;
    private final int mode;
    private final String baseDir;
    private final String targetName;
    private final Handler handler;

    FileCopyThread(String fileName, String folderName, String baseDir,
                   String targetName, Handler handler) {
        this.fileName = fileName;
        this.folderName = folderName;
        this.mode = 1;
        this.baseDir = baseDir;
        this.targetName = targetName;
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean downloaded = FileCacheHelper.downloadToFile(fileName, folderName, baseDir);
        if (downloaded) {
            // Paths are joined by plain concatenation, so baseDir must end with a separator, e.g.
            // "/dir/" + "a.png".
            boolean copied = FileCacheHelper.copyFile(
                    new File(baseDir + folderName),
                    new File(baseDir + targetName),
                    true);
            if (copied) {
                handler.sendMessage(handler.obtainMessage(0));
            }
        }
    }
}
