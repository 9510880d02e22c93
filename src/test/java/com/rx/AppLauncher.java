package com.rx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host: resolves the launcher activity from the manifest, starts it against
 * the server at Constant.BaseURL (setting rx.baseurl) and prints what the screen shows. Run it by
 * name (README); it is no test of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.rx");
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo;
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
		Activity activity = Robolectric.buildActivity(cls, main).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("server: " + Constant.BaseURL + "\nscreen of " + info.name + ":");
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + id + text);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
