/*
 * Runs one install-log upload on a TaskExecutor thread and hands the outcome back to the sender. A
 * result code of 2000 triggers onUploadSuccess. Any other code, or a TaskException from
 * fetchSimple, stores the request locally through saveInstallLog.
 */
package com.fenneza.appstore.install;

import com.fenneza.appstore.util.LogUtil;
import com.mellario.net.TaskException;

class InstallLogTask implements Runnable
{

    final InstallLogSender sender;
    private final InstallRequest request;

    InstallLogTask(InstallLogSender sender, InstallRequest request)
    {
        this.sender = sender;
        this.request = request;
    }

    @Override
    public void run()
    {
        try
        {
            //上传安装日志
            sender.fetchSimple(request, sender.getUploadPath());
            LogUtil.logError(InstallLogSender.TAG, "resCode = " + sender.getResultCode());
            if (sender.getResultCode() != 2000)
            {
                sender.saveInstallLog(request);
            } else
            {
                sender.onUploadSuccess();
            }

        } catch (TaskException e)
        {
            LogUtil.logError(InstallLogSender.TAG, "error code  = " + e.getCode());
            sender.saveInstallLog(request);
        }
    }

}
