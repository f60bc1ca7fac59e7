/*
 * Holds the relative request paths used across this package; each request class passes one of them
 * as the path argument to fetchSimple or serialize. The fields are package-private, so only this
 * package reads them, and the private constructor keeps the holder from being instantiated.
 */
package com.fenneza.appstore.api;

class ApiPaths {

    static final String FRAME = "/sdk/frame";
    static final String SECTION = "/sdk/section";
    static final String GUESS = "/sdk/guess";
    static final String APP_UPDATE = "/sdk/appUpdate";
    static final String APP_STORE_UPDATE = "/appstore/appStoreUpdate";
    static final String APP_DETAIL = "/sdk/appDetail";
    static final String PRE_KEYWORDS = "/massistSearch/appStorePreKeywords";
    static final String SAPP = "/sdk/sapp";
    static final String EDIT_RECOMMEND = "/appstore/editrecommend";
    static final String FREE_FLOW = "/sdk/freeflow";
    static final String APP_PUSH = "/sdk/appPush";
    static final String SDK_GUESS = "/sdk/sdkguess";
    static final String SDK_UPGRADE_GUESS = "/sdk/sdkupgradeguess";
    static final String BURY = "/sdkbury/bury";
    static final String APP_KEY_DETAIL = "/sdk/appKeyDetail";

    private ApiPaths() {
        // inner usage
    }
}
