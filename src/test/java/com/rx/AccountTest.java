/*
 * Robolectric tests of the account screens, driven through AppTestBase helpers that start
 * activities, log in, click, type and wait. Expected texts and URLs come from the data held by the
 * inherited server object. The tests read and change that object only inside synchronized(server)
 * blocks. The logged-in user is the app-wide EcmobileApp.user, so a later start in the same test
 * reuses the earlier login.
 */
package com.rx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.braneza.ecmobile.EcmobileApp;
import com.rx.activity.*;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountTest extends AppTestBase {

	private static void idle() {
		// Runs pending main-looper work, such as popup visibility changes or fragment switches,
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void next(Activity a, Class<?> cls, String key) {
		// getNextStartedActivity removes the intent it returns, so each call checks the next
		// intent in the order the clicks started them.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		assertEquals(key, i.getStringExtra("key"));
	}

	/**
	 * Reads the last URL loaded into the WebView with id webview in that activity.
	 */
	private static String url(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private static void shows(Activity a, int[] ids, String... want) {
		String[] got = new String[ids.length];
		try {
			// Polls until every id shows its expected text. If waitUntil gives up with an
			// AssertionError, assertArrayEquals reports the last texts read, giving a readable
			// difference.
			waitUntil(() -> {
				for (int i = 0; i < ids.length; i++)
					got[i] = text(a, ids[i]);
				return Arrays.equals(want, got);
			});
		} catch (AssertionError e) {
			assertArrayEquals(want, got);
		}
	}

	private static String[] rows(ListView l, int n) {
		// Waits for an adapter holding exactly n rows, because the list fills only after the
		// server reply.
		waitUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() == n);
		String[] r = new String[n];
		for (int i = 0; i < n; i++) {
			View v = l.getAdapter().getView(i, null, l);
			// Each row becomes "title rate months", for example "经营周转借款 11.0 3".
			r[i] = ((TextView) v.findViewById(R.id.txtInfoProjecttitle)).getText() + " " + ((TextView) v.findViewById(R.id.txtProjectRate)).getText()
					+ " " + ((TextView) v.findViewById(R.id.txtProjectMonth)).getText();
		}
		return r;
	}

	private <T extends Activity> T as(String user, Class<T> cls, String key) {
		// The password follows the user name: "investor" uses invest123 and any other name uses
		// borrow123.
		login(start(DealsActivity.class, null), user, user.equals("investor") ? "invest123" : "borrow123");
		return start(cls, key);
	}

	@Test
	public void accountLoggedOutOffersLoginAndRegister() {
		DealsActivity a = start(DealsActivity.class, null);
		a.getTitleBar().getLogoView2().performClick();
		// The popup becomes visible only after the posted UI work runs.
		idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.popLayout).getVisibility());
		click(a, R.id.usertxtLogin);
		next(a, AuthorizationActivity.class, "LoginFragment");
		click(a, R.id.usertxtRegedit);
		next(a, AuthorizationActivity.class, "RegeditFragment");
		// While logged out, every one of these eight rows leads to the login screen instead of its
		// own screen.
		for (int row : new int[] {R.id.txtRecharge, R.id.txtGetMoney, R.id.CanUseMoneyLayout, R.id.inverstLayout,
				R.id.inverstCountLayout, R.id.repaymentLayout, R.id.repaymentCountLayout, R.id.tradeDetailLayout}) {
			click(a, row);
			next(a, AuthorizationActivity.class, "LoginFragment");
		}
	}

	@Test
	public void accountLoggedInHeaderAndRows() {
		DealsActivity a = start(DealsActivity.class, null);
		login(a, "investor", "invest123");
		a.SelectFragment("UserAccountFragment", null);
		idle();
		// Logged in, the popup stays hidden and the header shows the server's record for the
		// investor.
		assertEquals(View.GONE, a.findViewById(R.id.popLayout).getVisibility());
		shows(a, new int[] {R.id.txtTitle, R.id.txtSubName, R.id.txtmoney}, "李投资", "investor", "50000.0");
		Object[][] rows = {{R.id.txtRecharge, UserAccountActivity.class, "RechargeFragment"},
				{R.id.txtGetMoney, UserAccountActivity.class, "CarryFragment"},
				{R.id.CanUseMoneyLayout, UserStatusActivity.class, "CanMoneyFragment"},
				{R.id.inverstCountLayout, UserStatusActivity.class, "InvestCountFragment"},
				{R.id.repaymentCountLayout, UserStatusActivity.class, "RepaymentCountFragment"},
				{R.id.layout_header, UserAccountActivity.class, "UserInfoFragment"}};
		for (Object[] r : rows) {
			click(a, (Integer) r[0]);
			next(a, (Class<?>) r[1], (String) r[2]);
		}
		// These three rows open pages instead of activities. The paths carry userid-2, the
		// investor's id on the server.
		Object[][] pages = {{R.id.inverstLayout, "/appuc_invest-invite/userid-2"},
				{R.id.repaymentLayout, "/appuc_deal-refund/userid-2-p-0-status-0"},
				{R.id.tradeDetailLayout, "/appuc_money/userid-2"}};
		for (Object[] p : pages) {
			click(a, (Integer) p[0]);
			assertEquals(Constant.BaseURL + p[1], url(a));
			// Going back returns to the account screen before the next row is clicked.
			a.onBackPressed();
			idle();
		}
	}

	@Test
	public void rechargeChecksAndPaymentPage() {
		UserAccountActivity r = start(UserAccountActivity.class, "RechargeFragment");
		setText(r, R.id.txtRechargeMoney, "100");
		click(r, R.id.btnRecharge);
		// Logged out, even a valid amount leads to the login screen first.
		next(r, AuthorizationActivity.class, "LoginFragment");
		r = as("investor", UserAccountActivity.class, "RechargeFragment");
		// Each pair is an input and the message it must produce: empty, a lone ".", and a negative
		// amount.
		String[][] bad = {{"", "金额为空"}, {".", "充值金额有误"}, {"-5", "充值金额小于0"}};
		for (String[] b : bad) {
			setText(r, R.id.txtRechargeMoney, b[0]);
			click(r, R.id.btnRecharge);
			toastIs(b[1]);
		}
		setText(r, R.id.txtRechargeMoney, "100");
		click(r, R.id.btnRecharge);
		// A valid amount loads the payment page with the user id, payment 3 and the encoded amount
		// in the path.
		assertEquals(Constant.BaseURL + "/appuc_money-incharge_done/userid-2-payment-3-money-MTAw", url(r));
	}

	@Test
	public void withdrawAmountAndFormChecks() {
		synchronized (server) {
			// Removing every region under city 5 leaves that city with no districts. That is why
			// the confirmation checked at the end shows an empty district.
			server.regions.removeIf(r -> r.optInt("pid") == 5);
		}
		UserAccountActivity c = as("investor", UserAccountActivity.class, "CarryFragment");
		click(c, R.id.btnGetCode);
		// The code request has reached the server once its sms map holds the investor's mobile
		// number.
		waitUntil(() -> {
			synchronized (server) {
				return server.sms.containsKey("13900000002");
			}
		});
		// 60000 is rejected because it exceeds the investor's 50000 balance, which is shown in the
		// header test.
		String[][] amount = {{"", "提现金额为空"}, {".", "提现金额有误"}, {"60000", "提现金额大于用户余额"}};
		for (String[] m : amount) {
			setText(c, R.id.txtWithdraw, m[0]);
			click(c, R.id.btnWithdraw);
			toastIs(m[1]);
		}
		// -5 gets past the withdraw button and is rejected only at btnNext. The title back button
		// then returns to the amount step.
		setText(c, R.id.txtWithdraw, "-5");
		click(c, R.id.btnWithdraw);
		click(c, R.id.btnNext);
		toastIs("提现金额小于0");
		click(c, R.id.title_back);
		setText(c, R.id.txtWithdraw, "1000");
		click(c, R.id.btnWithdraw);
		settle();
		// Each row leaves one field blank, or gives a card number with a dash, and names the
		// message expected.
		String[][] form = {{"", "622200", "支行", "开户名为空"}, {"李投资", "", "支行", "卡号为空"},
				{"李投资", "622200", "", "开户网点为空"}, {"李投资", "6222-00", "支行", "非法数据录入"}};
		for (String[] f : form) {
			setText(c, R.id.txtCarryUserName, f[0]);
			setText(c, R.id.txtCarryBankNumber, f[1]);
			setText(c, R.id.txtCarryBankShop, f[2]);
			click(c, R.id.btnNext);
			toastIs(f[3]);
		}
		// Waits for the default city to load before the last check, so the confirmation lists city
		// 5 with no districts.
		waitUntil(() -> text(c, R.id.spinnerCity_code).equals("5@广州"));
		settle();
		setText(c, R.id.txtCarryBankNumber, "622200");
		click(c, R.id.btnNext);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(" 市:广州\n 区:\n"));
	}

	@Test
	public void withdrawRequestReachesServer() {
		UserAccountActivity c = as("investor", UserAccountActivity.class, "CarryFragment");
		setText(c, R.id.txtWithdraw, "1000");
		click(c, R.id.btnWithdraw);
		// Waits for the first cascade to settle on its default district before changing the
		// province.
		waitUntil(() -> text(c, R.id.spinnerArea_code).equals("11@天河区"));
		assertEquals(4, ((Spinner) c.findViewById(R.id.spinnerBank)).getCount());
		assertEquals(3, ((Spinner) c.findViewById(R.id.spinnerProvince)).getCount());
		((Spinner) c.findViewById(R.id.spinnerProvince)).setSelection(1);
		settle();
		assertEquals("15@西湖区", text(c, R.id.spinnerArea_code));
		shows(c, new int[] {R.id.spinnerBank_code, R.id.spinnerProvince_code, R.id.spinnerCity_code}, "1@中国工商银行", "3@浙江", "7@杭州");
		setText(c, R.id.txtCarryUserName, "李投资");
		setText(c, R.id.txtCarryBankNumber, "6222000011112222");
		setText(c, R.id.txtCarryBankShop, "西湖支行");
		click(c, R.id.btnNext);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(d).getMessage().toString().contains("银行:中国工商银行\n 省:浙江\n 市:杭州\n 区:西湖区"));
		// Confirming submits the withdrawal and closes the screen.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toastIs("提现申请已经提交");
		assertTrue(c.isFinishing());
		synchronized (server) {
			// The server's first stored request must carry the chosen bank, the region ids at
			// levels 2 to 4 and the card number.
			JSONObject r = server.carries.get(0);
			assertEquals("1000.0 1 3 7 15 6222000011112222", r.optDouble("amount") + " " + r.optString("bank_id") + " "
					+ r.optString("region_lv2") + " " + r.optString("region_lv3") + " " + r.optString("region_lv4") + " " + r.optString("bankcard"));
			// The balance drops from 50000 to 49000, and the 1000 withdrawn shows as lock_money.
			assertEquals(49000.0, server.users.get(2).optDouble("money"), 0);
			assertEquals(1000.0, server.users.get(2).optDouble("lock_money"), 0);
		}
	}

	@Test
	public void fundsAndFiguresFromServer() {
		shows(as("investor", UserStatusActivity.class, "CanMoneyFragment"),
				new int[] {R.id.txtIncome, R.id.txtDueinInterest, R.id.txtotal, R.id.txtDuein, R.id.txtAllIncome},
				"53500.0", "50000.0", "0.0", "3500.0", "0.0");
		// Started without logging in again, so it reuses the investor login from the screen above.
		shows(start(UserStatusActivity.class, "InvestCountFragment"),
				new int[] {R.id.txtload_money, R.id.txtload_count, R.id.txtload_repay_money, R.id.txtreback_load_count,
						R.id.txtload_wait_repay_money1, R.id.txtwait_reback_load_count},
				"4500.0", "4", "1000.0", "1.0", "3500.0", "3");
		// Logs in as the borrower, whose borrowing statistics differ from the investor's.
		shows(as("borrower", UserStatusActivity.class, "RepaymentCountFragment"),
				new int[] {R.id.txtborrow_amount, R.id.txtdeal_count, R.id.txtrepay_amount, R.id.txtsuccess_deal_count,
						R.id.txtneed_repay_amount, R.id.txtzc_repay_deal_count, R.id.txtwait_reback_load_count},
				"88000.0", "5", "8000.0", "3", "20000.0", "1", "1");
	}

	@Test
	public void investRecordsByType() {
		UserStatusActivity s = as("investor", UserStatusActivity.class, "InvestListFragment");
		ViewPager p = s.findViewById(R.id.investPager);
		String a = "经营周转借款 11.0 3", b = "店铺扩张借款 13.0 6", c = "教育分期借款 9.0 90", d = "过桥资金借款 10.0 1";
		// Page 0 lists all four records, page 1 the three in progress, and page 2 the finished
		// one.
		String[][] want = {{a, b, c, d}, {a, b, c}, {d}};
		for (int i = 0; i < 3; i++) {
			p.setCurrentItem(i);
			idle();
			// InvestListFragment adds its pages to the activity's fragment manager under
			// FragmentPagerAdapter's "android:switcher:<pager id>:<position>" tags, so they are
			// looked up there.
			ListView l = s.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.investPager + ":" + i).getView().findViewById(R.id.mListView);
			assertArrayEquals(want[i], rows(l, want[i].length));
		}
	}

	@Test
	public void investRecordsAfterRecreation() {
		login(start(DealsActivity.class, null), "investor", "invest123");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UserStatusActivity.class).putExtra("key", "InvestListFragment");
		ActivityController<UserStatusActivity> c = Robolectric.buildActivity(UserStatusActivity.class, i).setup();
		settle();
		// The saved state goes through marshalled bytes, as across a process restart.
		Bundle state = new Bundle();
		c.saveInstanceState(state);
		Parcel parcel = Parcel.obtain();
		state.writeToParcel(parcel, 0);
		byte[] bytes = parcel.marshall();
		parcel = Parcel.obtain();
		parcel.unmarshall(bytes, 0, bytes.length);
		parcel.setDataPosition(0);
		Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
		// Lets the restored bundle rebuild the app's own parcelled classes.
		restored.setClassLoader(UserStatusActivity.class.getClassLoader());
		UserStatusActivity s = Robolectric.buildActivity(UserStatusActivity.class, i).setup(restored).get();
		// After recreation, page 1 must again show the three in-progress records.
		ListView l = s.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.investPager + ":1").getView().findViewById(R.id.mListView);
		assertArrayEquals(new String[] {"经营周转借款 11.0 3", "店铺扩张借款 13.0 6", "教育分期借款 9.0 90"}, rows(l, 3));
	}

	/** A closed screen's fragment no longer takes the shared user's replies. */
	@Test
	public void closedScreensStopListening() {
		login(start(DealsActivity.class, null), "investor", "invest123");
		Object[][] screens = {{"CanMoneyFragment", R.id.txtIncome}, {"RepaymentCountFragment", R.id.txtborrow_amount},
				{"InvestListFragment", R.id.mListView}};
		for (Object[] s : screens) {
			Intent i = new Intent(RuntimeEnvironment.getApplication(), UserStatusActivity.class).putExtra("key", (String) s[0]);
			ActivityController<UserStatusActivity> c = Robolectric.buildActivity(UserStatusActivity.class, i).setup();
			settle();
			View v = c.get().findViewById((Integer) s[1]);
			// Once destroyed, that screen's views are blanked. A new screen of the same kind then
			// makes the shared user reply again, and the old views must stay blank.
			c.pause().stop().destroy();
			if (v instanceof ListView)
				((ListView) v).setAdapter(null);
			else
				((TextView) v).setText("-");
			start(UserStatusActivity.class, (String) s[0]);
			settle();
			if (v instanceof ListView)
				assertNull(((ListView) v).getAdapter());
			else
				assertEquals("-", ((TextView) v).getText().toString());
		}
	}

	@Test
	public void dealListsInStatusScreen() {
		// Both keys must show the same ten deals, checked by the first and last rows.
		for (String key : new String[] {"RepaymentFragment", "DealListFragment"}) {
			UserStatusActivity s = start(UserStatusActivity.class, key);
			String[] r = rows((ListView) s.findViewById(R.id.mListView), 10);
			assertEquals("车辆周转借款 12.0 6", r[0]);
			assertEquals("农业种植借款 11.5 9", r[9]);
		}
	}

	@Test
	public void userInfoVersionCallAndLogout() {
		// The version label is the installed version name with an "Android " prefix.
		UserAccountActivity u = as("investor", UserAccountActivity.class, "UserInfoFragment");
		assertEquals("Android 1.0.1", text(u, R.id.lblVersion));
		click(u, R.id.callLayout);
		Intent call = shadowOf(u).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		// Logging out must clear EcmobileApp.user and open the login screen.
		click(u, R.id.layout_exitlogin);
		assertNull(EcmobileApp.user);
		next(u, AuthorizationActivity.class, "LoginFragment");
	}
}
