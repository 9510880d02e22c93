/*
 * Drives DealsActivity end to end against the StubServer. The title bar toggles between the
 * account and deals fragments, the list buttons load deal rows, tapping a row opens its detail,
 * and invest branches on login and verification state. Navigation is checked through the type of
 * the fragment in R.id.content_frame. Server state after a bid is read under the server's monitor.
 * Helpers work on the field a, which detail and each test replace with a fresh activity.
 */
package com.rx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.titlebar.AbTitleBar;
import com.braneza.ecmobile.EcmobileApp;
import com.rx.activity.*;
import com.rx.fragment.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DealsTest extends AppTestBase {
	private DealsActivity a;

	/**
	 * Returns the fragment currently in content_frame; tests assert navigation by its type.
	 */
	private static Object cur(FragmentActivity f) {
		return f.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/**
	 * Joins each id's TextView text with single spaces; for example rate, term and unit give "12.0
	 * 6 个月".
	 */
	private static String texts(View r, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int id : ids)
			b.append(b.length() > 0 ? " " : "").append(((TextView) r.findViewById(id)).getText());
		return b.toString();
	}

	private static int vis(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	/**
	 * The adapter is set only once the deal list reply arrives, so after this wait rows can be
	 * built with getView.
	 */
	private ListView list(int btn) {
		click(a, btn);
		ListView l = a.findViewById(R.id.mListView);
		waitUntil(() -> l.getAdapter() != null);
		return l;
	}

	private static void tap(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Back goes through the activity, which pops fragments; the idle lets that transaction commit.
	 */
	private void back() {
		a.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A fresh deals screen, the list of all deals, then the row at pos tapped. */
	private void detail(int pos) {
		a = start(DealsActivity.class, null);
		list(R.id.btnAllDeals).performItemClick(null, pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Resetting first stops toastIs from matching an earlier bid's toast, which matters when two
	 * cases expect the same text.
	 */
	private void bid(String money, String toast) {
		ShadowToast.reset();
		setText(a, R.id.txtMoney, money);
		click(a, R.id.btnOk);
		toastIs(toast);
	}

	@Test
	public void home() {
		a = start(DealsActivity.class, null);
		AbTitleBar bar = a.getTitleBar();
		ImageView logo = (ImageView) bar.getChildAt(0), account = bar.getLogoView2();
		// Checks which drawable resource each title bar image was created from.
		assertEquals(R.drawable.icon_project, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.icon_account_click_new, shadowOf(account.getDrawable()).getCreatedFromResId());
		tap(account);
		assertTrue(cur(a) instanceof UserAccountFragment);
		tap(logo);
		assertTrue(cur(a) instanceof MainDealsFragment);
		// All deals lists ten rows and the experience button one; back returns to the main
		// fragment each time.
		assertEquals(10, list(R.id.btnAllDeals).getCount());
		back();
		ListView l = list(R.id.btnExperienceDeals);
		assertEquals(1, l.getCount());
		assertEquals("新手体验标", texts(l.getAdapter().getView(0, null, l), R.id.txtInfoProjecttitle));
		back();
		assertTrue(cur(a) instanceof MainDealsFragment);
		// On the main fragment the first back press only shows a toast and leaves the activity
		// running.
		back();
		toastIs("再按一次退出程序");
		assertFalse(a.isFinishing());
	}

	@Test
	public void dealList() {
		a = start(DealsActivity.class, null);
		ListView l = list(R.id.btnAllDeals);
		// Rows are built straight from the adapter, so no layout pass is needed.
		View r = l.getAdapter().getView(0, null, l);
		int[] ids = { R.id.txtProjectRate, R.id.txtProjectMonth, R.id.lblInfoMonth, R.id.txtProjectTotalMoney,
				R.id.txtInfoProjecttitle, R.id.txtProjectType };
		assertEquals("12.0 6 个月 2.0 车辆周转借款 付息还本", texts(r, ids));
		assertEquals(R.drawable.icon_frozen_blue,
				shadowOf(((ImageView) r.findViewById(R.id.imgDealStauts)).getDrawable()).getCreatedFromResId());
		// Row 0 shows the status icon and hides the back circle; row 3 does the reverse.
		assertEquals(View.GONE, vis(r, R.id.imgBackCircle));
		r = l.getAdapter().getView(3, null, l);
		assertEquals("8.0 7 天 10.0 新手体验标 付息还本", texts(r, ids));
		assertEquals(View.VISIBLE, vis(r, R.id.imgBackCircle));
		assertEquals(View.GONE, vis(r, R.id.imgDealStauts));
		assertEquals("10.5 12 个月 5.0 房屋装修借款 等额本息", texts(l.getAdapter().getView(2, null, l), ids));
		l.performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cur(a) instanceof DealDetailFragment);
	}

	@Test
	public void detailInvestBranches() {
		detail(1);
		WebView w = a.findViewById(R.id.dealWebView);
		// Row 1 is deal 2, so the detail web view loads /appdeal/id-2 from the server.
		assertEquals(Constant.BaseURL + "/appdeal/id-2", shadowOf(w).getLastLoadedUrl());
		// With no user, invest launches AuthorizationActivity on its login fragment. newuser is
		// sent to the ID check and investor to the money form.
		click(a, R.id.btnInvest);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(AuthorizationActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("LoginFragment", i.getStringExtra("key"));
		login(a, "newuser", "new123");
		click(a, R.id.btnInvest);
		assertTrue(cur(a) instanceof IDCheckFragment);
		back();
		login(a, "investor", "invest123");
		click(a, R.id.btnInvest);
		assertTrue(cur(a) instanceof InvesMoneyFragment);
	}

	@Test
	public void invest() throws Exception {
		detail(1);
		login(a, "investor", "invest123");
		click(a, R.id.btnInvest);
		assertEquals("经营周转借款 11.0% 可投金额： 7500.0 3个月 用戶余额： 50000.0", texts(a.getWindow().getDecorView(),
				R.id.lblProjectTitle, R.id.lblRate, R.id.lblRestAmount, R.id.lblRepaymentDate, R.id.txtCanUseMoney));
		bid("1000", "投标成功");
		// A successful bid returns to the deal list.
		waitUntil(() -> cur(a) instanceof DealListFragment);
		// The server starts with four bids (investRules counts four after only refusals), so this
		// bid is read at 4. Deal 2's progress reads 35, and user 2's balance falls by the bid from
		// 50000 to 49000, as does the app's cached user.
		synchronized (server) {
			JSONObject b = server.bids.get(4);
			assertEquals(2, b.getInt("deal_id"));
			assertEquals(2, b.getInt("user_id"));
			assertEquals(1000, b.getDouble("money"), 0);
			assertEquals(35, server.deals.get(2).getDouble("progress_point"), 0.001);
			assertEquals(49000, server.users.get(2).getDouble("money"), 0);
		}
		assertEquals(49000, EcmobileApp.user.money, 0);
	}

	@Test
	public void investRules() throws Exception {
		// Deal 2 is set fully funded and voucher TY00000001 marked used before any screen loads
		// them.
		synchronized (server) {
			server.deals.get(2).put("progress_point", 100);
			server.vouchers.get("TY00000001").put("used", 1);
		}
		String[][] cases = { { "0", "100", "亲，此标的不能再投" }, { "1", "100", "亲，此标的不能再投" },
				{ "2", "", "投资金额为空!" }, { "2", ".", "投资金额有误" }, { "2", "99", "投资金小于100" }, { "2", "60000", "余额不足" },
				{ "3", "TY0001", "体验券有误" }, { "3", "TY00000001", "体验券已被使用" } };
		// Each case starts a fresh activity, but login runs once because EcmobileApp.user outlives
		// activities. Rows 0 and 1 are refused as full. Row 2 hits each amount check; with a
		// balance of 50000, 60000 fails. Row 3 checks the voucher code.
		for (String[] c : cases) {
			detail(Integer.parseInt(c[0]));
			if (EcmobileApp.user == null)
				login(a, "investor", "invest123");
			click(a, R.id.btnInvest);
			bid(c[1], c[2]);
		}
		// None of the refused bids reached the server.
		synchronized (server) {
			assertEquals(4, server.bids.size());
		}
	}

	@Test
	public void backNavigation() {
		detail(1);
		login(a, "investor", "invest123");
		click(a, R.id.btnInvest);
		// Back walks from invest to detail to main. From the account fragment, inverstLayout opens
		// a web view whose back returns to the account.
		back();
		assertTrue(cur(a) instanceof DealDetailFragment);
		back();
		assertTrue(cur(a) instanceof MainDealsFragment);
		tap(a.getTitleBar().getLogoView2());
		click(a, R.id.inverstLayout);
		assertTrue(cur(a) instanceof WebViewFragment);
		back();
		assertTrue(cur(a) instanceof UserAccountFragment);
		back();
		assertTrue(cur(a) instanceof MainDealsFragment);

		// UserAccountActivity is started by key. Its title_back returns from an inner step to the
		// form that opened it, and finishes the activity from a first fragment.
		UserAccountActivity u = start(UserAccountActivity.class, "RechargeFragment");
		setText(u, R.id.txtRechargeMoney, "50");
		click(u, R.id.btnRecharge);
		assertTrue(cur(u) instanceof RechargeWebViewFragment);
		click(u, R.id.title_back);
		assertTrue(cur(u) instanceof RechargeFragment);
		u = start(UserAccountActivity.class, "CarryFragment");
		setText(u, R.id.txtWithdraw, "100");
		click(u, R.id.btnWithdraw);
		assertTrue(cur(u) instanceof CarrySettingFragment);
		click(u, R.id.title_back);
		assertTrue(cur(u) instanceof CarryFragment);
		click(u, R.id.title_back);
		assertTrue(u.isFinishing());
		u = start(UserAccountActivity.class, "WebViewFragment");
		click(u, R.id.title_back);
		assertTrue(u.isFinishing());
		UserStatusActivity s = start(UserStatusActivity.class, "CanMoneyFragment");
		click(s, R.id.title_back);
		assertTrue(s.isFinishing());
	}
}
