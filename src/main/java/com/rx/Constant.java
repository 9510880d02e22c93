package com.rx;

public class Constant {

	/**
	 * The server's address, without a trailing slash. A setting: the system property rx.baseurl,
	 * by default the stand-in server on this machine.
	 */
	public static String BaseURL = System.getProperty("rx.baseurl", "http://127.0.0.1:8080");
}
