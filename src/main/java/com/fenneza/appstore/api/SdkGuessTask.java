package com.fenneza.appstore.api;

import com.mellario.codec.Request;

/**
 * Request subclass whose newResult gives the SdkGuessResponse that fetchSdkGuess casts.
 */
class SdkGuessTask extends Request {

    @Override
    protected SdkGuessResponse newResult() {
        return new SdkGuessResponse();
    }

}
