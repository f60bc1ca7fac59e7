/*
 * Runnable that repeats a FrameRequest fetch on the FRAME path with the same params and discards
 * the result; FrameRequest.encodeParams hands it to TaskExecutor when the cache is stale, and
 * failures are only printed.
 */
package com.fenneza.appstore.api;

import com.mellario.net.TaskException;

class FrameRefreshTask implements Runnable {

    private final FrameRequest request;
    private final Object params;

    FrameRefreshTask(FrameRequest request, Object params) {
        this.request = request;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            request.fetchSimple(params, ApiPaths.FRAME);
        } catch (TaskException e) {
            e.printStackTrace();
        }
    }

}
