/*
 * Runnable used by FennezaApplication.saveInBackground. It builds a RecommendRequest from the
 * current session id, the installed downloads and the given list, then fetches upgrade guesses
 * into FennezaApplication.listsByKey while holding that map's monitor.
 */
package com.fenneza.appstore;

import com.fenneza.appstore.api.UpgradeGuessResponse;
import com.fenneza.appstore.api.params.RecommendRequest;
import com.mellario.buried.SessionManager;
import com.mellario.entry.InstalledManager;
import com.mellario.net.TaskException;

import java.util.List;

class SaveListTask implements Runnable {
    private final List list;

    SaveListTask(List list) {
        this.list = list;
    }

    @Override
    public void run() {
        // A null list makes the task do nothing.
        if (this.list != null) {
            synchronized (FennezaApplication.listsByKey) {
                try {
                    this.list.size();
                    RecommendRequest req = new RecommendRequest()
                            .fillRequest(SessionManager.getSessionId(), InstalledManager.getInstance()
                                    .getDownloads(), this.list);
                    UpgradeGuessResponse.fetchUpgradeGuess(req,
                            FennezaApplication.listsByKey);
                } catch (TaskException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
