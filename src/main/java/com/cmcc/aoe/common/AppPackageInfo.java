package com.cmcc.aoe.common;

/**
 * The package that an app list report names.
 */
public final class AppPackageInfo {
	public String packageName;
}
