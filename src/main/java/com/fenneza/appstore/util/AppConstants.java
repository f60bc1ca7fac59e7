package com.fenneza.appstore.util;

/**
 * Switches of the store. DEBUG_MODE turns on the usage tracking (BuryReporter).
 */
public interface AppConstants {

	boolean DEBUG_MODE = true;
}
