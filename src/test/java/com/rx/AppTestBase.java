/*
 * Gives each Robolectric test a fresh StubServer, points the static Constant.BaseURL at it, and
 * clears the EcmobileApp statics user, IsCheck and checkcount so no login or check state carries
 * over. After each test it waits for open progress dialogs to close, then stops the server. The
 * start and click helpers idle the main looper afterwards so posted work runs. waitUntil is the
 * shared polling loop behind settle, toastIs and login.
 */
package com.rx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.braneza.ecmobile.EcmobileApp;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Runs the app against the stand-in server on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;

	@Before
	public void startServer() {
		// start(0) returns the port the server bound. BaseURL is static, so each test overwrites
		// it before any activity starts.
		server = new StubServer();
		Constant.BaseURL = "http://127.0.0.1:" + server.start(0);
		EcmobileApp.user = null;
		EcmobileApp.IsCheck = true;
		EcmobileApp.checkcount = 0;
	}

	@After
	public void stopServer() {
		// Open progress dialogs are waited on before the server goes away, so requests still in
		// flight finish against it.
		settle();
		server.stop();
	}

	/** Waits until every request has ended: their progress dialogs are closed. */
	protected static void settle() {
		waitUntil(() -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	/** Idles the main looper until cond holds, so replies from the server are delivered. */
	protected static void waitUntil(BooleanSupplier cond) {
		// The deadline is 15 seconds. Each pass sleeps 5 ms so work off the main thread has time
		// to post back, then idles the looper to run what it posted.
		long end = System.currentTimeMillis() + 15000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static <T extends Activity> T start(Class<T> cls, String key) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls);
		if (key != null)
			intent.putExtra("key", key);
		// setup() drives the activity through create, start and resume. The idle then runs
		// whatever those steps posted to the main looper.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	protected static void toastIs(String text) {
		// This compares against the latest toast only, so an earlier toast with the same text
		// already satisfies it. Callers that repeat a message reset ShadowToast first, as
		// DealsTest.bid does.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void setText(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through the app's own model, as LoginFragment does. */
	protected void login(Activity a, String name, String password) {
		com.rx.model.UserModel user = new com.rx.model.UserModel(a);
		user.login(name, password);
		// The id turns nonzero once the login reply is applied. Only then is the model stored in
		// EcmobileApp.user, whose presence changes what the invest button does.
		waitUntil(() -> user.id != 0);
		EcmobileApp.user = user;
	}
}
