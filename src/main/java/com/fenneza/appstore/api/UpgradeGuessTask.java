package com.fenneza.appstore.api;

import com.mellario.codec.Request;

/**
 * Request subclass whose newResult gives the UpgradeGuessResponse that fetchUpgradeGuess casts.
 */
class UpgradeGuessTask extends Request {

    @Override
    protected UpgradeGuessResponse newResult() {
        return new UpgradeGuessResponse();
    }

}
