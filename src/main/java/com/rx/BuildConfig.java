package com.rx;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
