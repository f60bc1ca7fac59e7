/*
 * Request subclass for the self-update call. It posts through HttpHelper.postUpload, treats result
 * codes 6001 and 6002 as success, and creates a fresh DownloadInfo to receive the reply's parsed
 * entries.
 */
package com.mellario.buried;

import com.mellario.codec.Request;
import com.mellario.entry.DownloadInfo;
import com.mellario.net.HttpHelper;
import com.mellario.net.TaskException;

/**
 * 自升级/selfUpdate请求.
 */
class SelfUpdateRequest extends Request {

    protected DownloadInfo newDownloadInfo() {
        return new DownloadInfo();
    }

	@Override
    protected boolean isSuccess(int code) {
	    return (code == 6001
	            || code == 6002);
	}

	@Override
	protected byte[] downloadBytes(String path, PacketBuffer packet) throws TaskException {
		return HttpHelper.postUpload(path, packet);
	}

	@Override
	protected Object newResult() {
		return newDownloadInfo();
	}
	
}
