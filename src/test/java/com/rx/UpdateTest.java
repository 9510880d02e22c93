/*
 * Exercises the version check that DealsActivity runs when EcmobileApp.IsCheck is false. check
 * sets the version on the StubServer and starts the activity. It then waits until the check sets
 * IsCheck back to true, and idles so any dialog is shown. The tests read the latest AlertDialog's
 * message and drive the download flow through the shadowed DownloadManager and a completion
 * broadcast.
 */
package com.rx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.braneza.ecmobile.EcmobileApp;
import com.rx.activity.DealsActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpdateTest extends AppTestBase {

	/**
	 * Clearing IsCheck makes the new activity query the server. The wait ends when the check flips
	 * it back, and the extra idle lets the dialog appear.
	 */
	private DealsActivity check(int code, String name) {
		EcmobileApp.IsCheck = false;
		server.setVersion(code, name);
		DealsActivity a = start(DealsActivity.class, null);
		waitUntil(() -> EcmobileApp.IsCheck);
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static String message() {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	@Test
	public void update() throws Exception {
		// The server is also started on port 80 for this test.
		server.start(80);
		DealsActivity a = check(2, "1.1");
		assertEquals("当前版本:1.0.1, 发现新版本:1.1.2, 是否更新?", message());
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting the dialog enqueues exactly one download, whose id the app keeps under
		// downloadId in default preferences.
		DownloadManager dm = a.getSystemService(DownloadManager.class);
		assertEquals(1, shadowOf(dm).getRequestCount());
		DownloadManager.Request r = shadowOf(dm).getRequest(
				android.preference.PreferenceManager.getDefaultSharedPreferences(a).getLong("downloadId", -1));
		assertEquals("http://updates.example/android/rx.apk", shadowOf(r).getUri().toString());
		File apk = new File(Environment.getExternalStorageDirectory() + "/Download/", "rx.apk");
		apk.getParentFile().mkdirs();
		// A small file is written where the download lands, and the request is marked successful
		// before the completion broadcast is sent.
		Files.write(apk.toPath(), new byte[] { 'P', 'K', 3, 4, 0 });
		shadowOf(r).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		shadowOf(Looper.getMainLooper()).idle();
		// After the broadcast the test expects the file gone and no activity started.
		assertFalse(apk.exists());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void versionRuleAndEncodeGB() {
		server.start(80);
		DealsActivity a = check(1, "1.0");
		// Version 1 "1.0" shows no dialog. Version 3 "1.2" shows the upgrade advice instead of the
		// yes/no prompt.
		assertNull(message());
		check(3, "1.2");
		assertEquals("亲,您当前版本较老,强烈建议您升级成最新版本哦。", message());
		// encodeGB percent-encodes the non-ASCII characters as GB bytes and spaces as %20, leaving
		// the rest of the URL untouched.
		assertEquals("http://updates.example/%CF%C2%D4%D8%20%B0%FC/rx%201.apk",
				a.encodeGB("http://updates.example/下载 包/rx 1.apk"));
	}
}
