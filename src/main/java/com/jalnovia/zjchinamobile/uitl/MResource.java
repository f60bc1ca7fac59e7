package com.jalnovia.zjchinamobile.uitl;

import android.content.Context;

/**
 * Looks up the id of a resource of the app package by its type and name at run time.
 */
public class MResource {
	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
