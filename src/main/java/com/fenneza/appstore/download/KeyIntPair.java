/*
 * Serializable holder pairing a public String key with a public int value, both set by the
 * constructor.
 */
package com.fenneza.appstore.download;

import java.io.Serializable;

public class KeyIntPair implements Serializable {
    private static final long SERIAL_VERSION_UID = -7671173035997748782L;
    public String key = "";
    public int value = 0;

    public KeyIntPair(String key, int value) {
        this.key = key;
        this.value = value;
    }
}
