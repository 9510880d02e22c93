/*
 * Walks newuser, who has not yet passed verification, through the ID check screen reached by
 * investing in deal row 1. The phone code is sent and confirmed, then the real name and ID number,
 * after which the money form shows. Codes are read back from the StubServer's sms map under its
 * monitor. Every server reply is awaited with waitUntil or toastIs. The second test covers local
 * field checks, the resend countdown and server refusals, including the EcmobileApp.checkcount
 * counter of failed ID checks.
 */
package com.rx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.braneza.ecmobile.EcmobileApp;
import com.rx.activity.DealsActivity;
import com.rx.fragment.InvesMoneyFragment;
import java.time.Duration;
import org.junit.Test;

public class VerificationTest extends AppTestBase {

	private DealsActivity a;

	/**
	 * newuser is unverified, so invest from the detail opens the ID check fragment. The list must
	 * have more than one laid-out child before row 1 can be clicked.
	 */
	private void openIdCheck() {
		a = start(DealsActivity.class, null);
		login(a, "newuser", "new123");
		click(a, R.id.btnAllDeals);
		ListView list = a.findViewById(R.id.mListView);
		waitUntil(() -> list.getChildCount() > 1);
		list.performItemClick(list.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		click(a, R.id.btnInvest);
	}

	/**
	 * Returns null until the server has recorded a code for that number.
	 */
	private String sms(String mobile) {
		synchronized (server) {
			return server.sms.containsKey(mobile) ? server.sms.get(mobile).optString("code") : null;
		}
	}

	private Object shown() {
		return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void phoneAndIdVerifiedLeadToInvest() {
		openIdCheck();
		setText(a, R.id.txtPhone, "13700000003");
		click(a, R.id.btnGetCode);
		waitUntil(() -> sms("13700000003") != null);
		setText(a, R.id.txtCode, sms("13700000003"));
		click(a, R.id.btnMobileOK);
		// The phone block hides once the code is accepted, which leaves the ID step.
		waitUntil(() -> a.findViewById(R.id.mobilecheck_layout).getVisibility() == View.GONE);
		setText(a, R.id.IDChecktxtrealname, "王新");
		setText(a, R.id.IDChecktxtIdNo, "11010519491231002X");
		click(a, R.id.IDCheckbtnOK);
		waitUntil(() -> shown() instanceof InvesMoneyFragment);
		assertEquals("经营周转借款", ((TextView) a.findViewById(R.id.lblProjectTitle)).getText().toString());
		synchronized (server) {
			// User 3, the newuser account, ends with these flag values set by the server.
			assertEquals(1, server.users.get(3).optInt("mobilepass"));
			assertEquals(9, server.users.get(3).optInt("idpolicepass"));
		}
	}

	@Test
	public void fieldChecksAndRefusals() {
		openIdCheck();
		TextView btn = a.findViewById(R.id.btnGetCode);
		String[][] get = {{"", "电话号码为空"}, {"1370000", "电话号码有误"}};
		for (String[] c : get) {
			setText(a, R.id.txtPhone, c[0]);
			click(a, R.id.btnGetCode);
			toastIs(c[1]);
		}
		// The button shows the 60-second label here. Advancing the looper clock 61 seconds
		// switches it to the resend label.
		assertEquals("获取验证码60秒", btn.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取", btn.getText().toString());
		String[][] mobile = {{"", "1234", "手机号码为空"}, {"13700000003", "", "验证码为空"},
				{"1370000000", "1234", "电话号码有误"}, {"13700000003", "123", "验证码有误"}};
		for (String[] c : mobile) {
			setText(a, R.id.txtPhone, c[0]);
			setText(a, R.id.txtCode, c[1]);
			click(a, R.id.btnMobileOK);
			toastIs(c[2]);
		}
		String[][] id = {{"", "11010519491231002X", "姓名为空"}, {"王", "11010519491231002X", "姓名长度不足"},
				{"王新", "", "身份证为空"}, {"王新", "1101051949123100", "身份证长度有误"}};
		for (String[] c : id) {
			setText(a, R.id.IDChecktxtrealname, c[0]);
			setText(a, R.id.IDChecktxtIdNo, c[1]);
			click(a, R.id.IDCheckbtnOK);
			toastIs(c[2]);
		}
		// The server refuses to send to 13900000002, and the app shows that refusal.
		setText(a, R.id.txtPhone, "13900000002");
		click(a, R.id.btnGetCode);
		toastIs("未能发送成功,此手机号码可能已经绑定");
		setText(a, R.id.txtPhone, "13700000003");
		click(a, R.id.btnGetCode);
		waitUntil(() -> sms("13700000003") != null);
		// Picks a code that differs from the one sent, so the mobile check fails.
		setText(a, R.id.txtCode, sms("13700000003").equals("0000") ? "1111" : "0000");
		click(a, R.id.btnMobileOK);
		toastIs("手机验证失败");
		setText(a, R.id.IDChecktxtIdNo, "110105194912310021");
		// Each failed submit of this ID number raises checkcount by one. The first two show a
		// warning and the third the frozen-account message, and the ID block stays on screen.
		for (int i = 1; i <= 3; i++) {
			click(a, R.id.IDCheckbtnOK);
			int n = i;
			waitUntil(() -> EcmobileApp.checkcount == n);
			toastIs(i < 3 ? "认证失败,亲，第二次认证失败后,系统将会冻结您的账号,此时联系客服处理" : "亲，系统已冻结您的账号,请联系客服处理");
		}
		assertEquals(View.VISIBLE, a.findViewById(R.id.idcheck_layout).getVisibility());
	}
}
