/*
 * Reads the installed package's own info from the package manager, once per call.
 */
package com.rx.update;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version, from the package manager.
 */
public class Config {

	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// -1 marks a failed lookup, since real version codes are positive.
			return -1;
		}
	}

	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty name on failure rather than null.
			return "";
		}
	}
}
