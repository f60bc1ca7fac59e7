/*
 * Turns download callbacks into messages on BatchUpdater.handler. Progress updates go out
 * throttled with what 1001. Results go out with what 1000 and an arg1 code that depends on the
 * reported status and, for failures, on whether the info was deleted or paused.
 */
package com.mellario.download;

import android.os.Bundle;
import android.os.Message;

import com.mellario.entry.DownloadInfo;

class ProgressListener implements BatchUpdater.Callback{

	final DownloadFiles.DownloadTask taskRef;

	long lastUpdate;

	ProgressListener(DownloadFiles.DownloadTask task) {
	    taskRef = task;
	    lastUpdate = System.currentTimeMillis();
	}

	public void onProgress(DownloadInfo info, int total) {
		// At most one progress message per second is sent; calls inside that window are dropped,
		// including the final one.
		if (System.currentTimeMillis() - lastUpdate > 1000L) {
			lastUpdate = System.currentTimeMillis();
			Message msg = BatchUpdater.handler.obtainMessage();
			msg.what = 1001;
			info.mDownProgress = total;
			msg.obj = info;
			BatchUpdater.handler.sendMessage(msg);
		}
	}
	public void onResult(DownloadInfo info, String documentation, int status) {

		Message msg = BatchUpdater.handler.obtainMessage(1000);
		if(status == 0) {
			msg.arg1 = DownloadFiles.LOAD_OK;
			msg.obj = info;
			if (info.getEventListener() == null) {
				this.taskRef.loadEventListener(info);
			}
			info.onResultDownload(true);
		} else if (status == 2) {
			msg.arg1 = DownloadFiles.STATUS_DONE;
			msg.obj = info;
		} else {
		    // Status 1, like any other value not handled above, is classified by the info's state.
		    // A deleted download also removes its file, deleted and paused ones carry no text, and
		    // only real errors keep the text under "info:err".
		    Bundle data = msg.getData();
		    if (info.getState() == DownloadInfo.STATUS_DELETE) {
		        info.onDeleteDownload();
		        msg.arg1 = 3;
		        DownloadFiles.resetDownload(info);
		        documentation = null;
		    } else if (info.getState() == DownloadInfo.STATUS_PAUSE) {
		        info.onPauseDownload();
		        msg.arg1 = DownloadFiles.CHECK_CANCELLED;
		        documentation = null;
		    } else {
		        info.onResultDownload(false);
		        msg.arg1 = 2;
		    }
		    data.putString("info:err", documentation);

			msg.obj = info;
		}

		BatchUpdater.handler.sendMessage(msg);
	}
}
