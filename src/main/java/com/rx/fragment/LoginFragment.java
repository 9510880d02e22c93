/*
 * Signs a user in. The button checks the name and password lengths and shows a centred toast for
 * the first rule that fails. Otherwise it starts a login through a fresh UserModel that reports
 * back to this fragment. When the login response arrives, that model becomes the app-wide user and
 * the host activity is replaced by the deals screen. A username passed in the arguments prefills
 * the name field, as the registration screen does after a sign-up.
 */
package com.rx.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.EcmobileApp;
import com.rx.R;
import com.rx.activity.DealsActivity;
import com.rx.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements
		android.view.View.OnClickListener, BusinessResponse {

	private Activity mActivity = null;
	/**
	 * Matches the literal "LoginFragment" that other screens here pass to SelectFragment, or as
	 * the "key" extra, to reach this screen.
	 */
	public static final String key = "LoginFragment";
	TextView userName;
	TextView password;
	Button loginBut;
	/**
	 * Created anew on each valid submit and kept so the response handler can publish it as the
	 * logged-in user.
	 */
	UserModel loginModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();

		View view = inflater.inflate(R.layout.fragment_login, null);

		loginBut = (Button) view.findViewById(R.id.sign_in_button);
		loginBut.setOnClickListener(this);

		userName = (TextView) view.findViewById(R.id.txtUserName);
		password = (TextView) view.findViewById(R.id.txtPhone);

		// Any bundle given here must carry a "username" entry, because get returns null for a
		// missing key and toString would then throw.
		if (getArguments() != null) {
			String user = getArguments().get("username").toString();
			userName.setText(user);
		}

		return view;
	}

	@Override
	public void onClick(View arg0) {
		String name = userName.getText().toString();
		String psd = password.getText().toString();
		// Rules are checked in order and only the first failure is shown: the name must be 2 to 20
		// characters, then the password 6 to 20. For example, the name "ab" with a 5-character
		// password passes the name checks and stops at the password-too-short toast.
		if (name.length() < 2) {
			ToastView toast = new ToastView(mActivity, "用户名长度不够！");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (name.length() > 20) {
			ToastView toast = new ToastView(mActivity, "用户名过长！");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (psd.length() < 6) {
			ToastView toast = new ToastView(mActivity, "密码长度不够！");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (psd.length() > 20) {
			ToastView toast = new ToastView(mActivity, "密码过长！");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if ("".equals(name)) {
			ToastView toast = new ToastView(mActivity, "用户名为空");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if ("".equals(psd)) {
			ToastView toast = new ToastView(mActivity, "密码为空");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			loginModel = new UserModel(mActivity);

			loginModel.addResponseListener(this);
			loginModel.login(name, psd);
			CloseKeyBoard();
		}
	}

	public void CloseKeyBoard() {
		userName.clearFocus();
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding the keyboard needs a window token, taken here from the username view; focus is
		// cleared first.
		imm.hideSoftInputFromWindow(userName.getWindowToken(), 0);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("appuser-dologin")) {
			// Publishing the model makes the signed-in user visible to screens that read
			// EcmobileApp.user, such as the recharge and repayment-count screens.
			EcmobileApp.user = loginModel;
			Intent main = new Intent(mActivity, DealsActivity.class);
			startActivity(main);
			// Finishing the host activity removes the login screen, so back from the deals screen
			// does not return here. The transition override that follows gives this switch its
			// push-up animation.
			mActivity.finish();
			mActivity.overridePendingTransition(R.anim.push_up_in,
					R.anim.push_up_out);
		}
	}

}
