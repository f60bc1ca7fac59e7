package com.velnenia.utils;

import java.io.IOException;

final class UserActiveCallback implements com.d.a.f {

    /**
     * Both callbacks only log. Nothing else reacts to the response or the error.
     */
    @Override
    public final void a(com.d.a.aa response) throws IOException {
        try {
            LogUtils.debug("user active=" + response.a().d());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void a(IOException error) {
        error.printStackTrace();
    }

}
