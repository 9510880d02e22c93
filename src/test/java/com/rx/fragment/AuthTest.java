/*
 * Covers the landing pager and AuthorizationActivity's login, register and phone check fragments,
 * which the activity picks from the "key" extra. Local validation toasts during the click, so
 * tests read the toast at once; server replies are awaited with toastIs or waitUntil. fillRegister
 * copies the form's own captcha, so only the field under test can fail. The server's users map is
 * read under its monitor to see what was stored.
 */
package com.rx.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.braneza.ecmobile.EcmobileApp;
import com.rx.AppTestBase;
import com.rx.R;
import com.rx.activity.AuthorizationActivity;
import com.rx.activity.DealsActivity;
import com.rx.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AuthTest extends AppTestBase {

	@Test
	public void landingShowsPagerAndOpensEachEntry() {
		// Login and register launch AuthorizationActivity with their fragment key and keep the
		// landing open. Only the browse entry finishes it after opening DealsActivity.
		StartActivity start = start(StartActivity.class, null);
		assertEquals(3, ((ViewPager) start.findViewById(R.id.landing_viewPager)).getAdapter().getCount());
		click(start, R.id.activity_landing_login);
		assertEquals("LoginFragment", shadowOf(start).getNextStartedActivity().getStringExtra("key"));
		click(start, R.id.activity_landing_regist);
		assertEquals("RegeditFragment", shadowOf(start).getNextStartedActivity().getStringExtra("key"));
		assertFalse(start.isFinishing());
		click(start, R.id.activity_landing_get_info);
		assertEquals(DealsActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void registerKeepsUserThenLoginIsFilled() {
		// A successful registration swaps in the login fragment, which is why the sign-in button
		// appears, with the new name prefilled. Registering the same name again is refused by the
		// server.
		AuthorizationActivity auth = start(AuthorizationActivity.class, "RegeditFragment");
		fillRegister(auth, "alice", "secret1", "张三", "110101199003074514", "13700000000", "a@b.c");
		click(auth, R.id.btnRegist);
		waitUntil(() -> auth.findViewById(R.id.sign_in_button) != null);
		assertEquals("alice", ((EditText) auth.findViewById(R.id.txtUserName)).getText().toString());
		synchronized (server) {
			assertTrue(server.users.values().stream().anyMatch(u -> "alice".equals(u.optString("user_name"))));
		}
		AuthorizationActivity again = start(AuthorizationActivity.class, "RegeditFragment");
		fillRegister(again, "alice", "secret1", "张三", "110101199003074514", "13700000000", "a@b.c");
		click(again, R.id.btnRegist);
		toastIs("用户名已存在");
	}

	@Test
	public void registerChecksEachField() {
		AuthorizationActivity auth = start(AuthorizationActivity.class, "RegeditFragment");
		// Each row passes every check before the field it targets, so the toast names that field.
		// The last two rows put a space in the real name and a hyphen in the user name.
		String[][] cases = {
				{ "", "secret1", "张三", "1", "1", "a@b", "用户名为空!" },
				{ "a", "secret1", "张三", "1", "1", "a@b", "用户名长度不够！" },
				{ "abcdefghijklmnopqrstu", "secret1", "张三", "1", "1", "a@b", "用户名长度过长" },
				{ "alice", "", "张三", "1", "1", "a@b", "密码为空" },
				{ "alice", "12345", "张三", "1", "1", "a@b", "密码长度不够！" },
				{ "alice", "123456789012345678901", "张三", "1", "1", "a@b", "密码长度过长" },
				{ "alice", "secret1", "", "1", "1", "a@b", "姓名为空" },
				{ "alice", "secret1", "张三", "", "1", "a@b", "身份证为空" },
				{ "alice", "secret1", "张三", "1", "", "a@b", "电话为空" },
				{ "alice", "secret1", "张三", "1", "1", "", "邮箱为空" },
				{ "alice", "secret1", "张三", "1", "1", "ab", "邮箱格式有误" },
				{ "alice", "secret1", "张 三", "1", "1", "a@b", "非法数据录入" },
				{ "al-ce", "secret1", "张三", "1", "1", "a@b", "非法数据录入" } };
		for (String[] c : cases) {
			fillRegister(auth, c[0], c[1], c[2], c[3], c[4], c[5]);
			click(auth, R.id.btnRegist);
			// These checks toast inside the click, before any request, so the latest toast can be
			// read immediately.
			assertEquals(c[6], ShadowToast.getTextOfLatestToast());
		}
		fillRegister(auth, "alice", "secret1", "张三", "1", "1", "a@b");
		// With every field valid, a wrong captcha is the only failure. Tapping the image then
		// replaces the form's Code object.
		setText(auth, R.id.txtCode, "wrong");
		click(auth, R.id.btnRegist);
		assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
		RegeditFragment form = regedit(auth);
		com.rx.component.Code before = form.code;
		click(auth, R.id.imgCode);
		assertNotSame(before, form.code);
		// Show password switches the field to plain text input.
		click(auth, R.id.show_password);
		assertEquals(android.text.InputType.TYPE_CLASS_TEXT,
				((EditText) auth.findViewById(R.id.txtPWD)).getInputType());
		synchronized (server) {
			// No attempt created a user; the server still holds its three starting accounts.
			assertEquals(3, server.users.size());
		}
	}

	@Test
	public void loginMakesTheUserAndOpensDeals() {
		AuthorizationActivity auth = start(AuthorizationActivity.class, "LoginFragment");
		// On this fragment the password goes in txtPhone. Success finishes the activity, opens
		// DealsActivity and stores user 2 with its 50000 balance.
		setText(auth, R.id.txtUserName, "investor");
		setText(auth, R.id.txtPhone, "invest123");
		click(auth, R.id.sign_in_button);
		waitUntil(auth::isFinishing);
		assertEquals(DealsActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, EcmobileApp.user.id);
		assertEquals(50000.0, EcmobileApp.user.money, 0);
	}

	@Test
	public void loginChecksLengthsAndShowsServerRefusal() {
		AuthorizationActivity auth = start(AuthorizationActivity.class, "LoginFragment");
		// A one-character and a 21-character name, then a 5-character and a 21-character password,
		// each fail before any request.
		String[][] cases = { { "a", "invest123", "用户名长度不够！" },
				{ "abcdefghijklmnopqrstu", "invest123", "用户名过长！" }, { "investor", "12345", "密码长度不够！" },
				{ "investor", "123456789012345678901", "密码过长！" } };
		for (String[] c : cases) {
			setText(auth, R.id.txtUserName, c[0]);
			setText(auth, R.id.txtPhone, c[1]);
			click(auth, R.id.sign_in_button);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// The name field still holds investor from the last case, so a wrong password reaches the
		// server. Its refusal leaves no user and keeps the activity open.
		setText(auth, R.id.txtPhone, "wrongpass");
		click(auth, R.id.sign_in_button);
		toastIs("用户名或密码错误");
		assertNull(EcmobileApp.user);
		assertFalse(auth.isFinishing());
	}

	@Test
	public void backArrowAndPhoneCheck() {
		// Confirming the phone check opens DealsActivity and finishes. The back arrow first
		// returns to the register fragment, and only a second press finishes.
		AuthorizationActivity phone = start(AuthorizationActivity.class, "PhoneCheckFragment");
		click(phone, R.id.btnOK);
		Intent next = shadowOf(phone).getNextStartedActivity();
		assertEquals(DealsActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(phone.isFinishing());
		AuthorizationActivity check = start(AuthorizationActivity.class, "PhoneCheckFragment");
		click(check, R.id.title_back);
		assertNotNull(regedit(check));
		assertFalse(check.isFinishing());
		click(check, R.id.title_back);
		assertTrue(check.isFinishing());
	}

	/**
	 * Casts the fragment in content_frame, so callers must be on the register fragment.
	 */
	private static RegeditFragment regedit(AuthorizationActivity auth) {
		return (RegeditFragment) auth.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static void fillRegister(AuthorizationActivity a, String name, String pwd, String real, String idno,
			String phone, String email) {
		setText(a, R.id.txtUserName, name);
		setText(a, R.id.txtPWD, pwd);
		setText(a, R.id.txtRealName, real);
		setText(a, R.id.txtIDNO, idno);
		setText(a, R.id.txtPhone, phone);
		setText(a, R.id.txtEmailAddress, email);
		// Copies the form's current captcha so the code check passes.
		setText(a, R.id.txtCode, regedit(a).code.getCode());
	}
}
