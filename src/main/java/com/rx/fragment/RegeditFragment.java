/*
 * Registers a new account. The form collects a name, password, optional recommend code, real name,
 * ID number, phone and email, and checks them against a locally drawn captcha before calling
 * UserModel.signup. One click handler serves three views and tells them apart by id: the
 * show-password button, the captcha image and the register button. Checks stop at the first
 * failure, with a message from Common.showmsg. When the register response arrives, the entered
 * name goes in a bundle under "username", and the host AuthorizationActivity switches to
 * LoginFragment, which prefills it.
 */
package com.rx.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.EcmobileApp;
import com.rx.R;
import com.rx.activity.AuthorizationActivity;
import com.rx.component.Code;
import com.rx.component.Common;
import com.rx.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RegeditFragment extends Fragment implements OnClickListener,
		BusinessResponse {

	private EcmobileApp application;
	public static final String key = "RegeditFragment";
	private Activity mActivity = null;

	Button regeditbut;
	TextView username;
	TextView pwd;
	TextView recommendcode;

	Button showPwdbut;

	ImageView imgcode;
	/**
	 * Holds the text of the captcha now shown; it is replaced together with the image so the two
	 * stay paired.
	 */
	Code code;
	TextView txtCode;

	TextView txtrealname;
	TextView txtidno;
	TextView txtphone;
	TextView txtEmailAddress;
	
	/**
	 * Saved at submit time because the response handler runs later and needs the name to prefill
	 * the sign-in screen.
	 */
	String name;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		application = (EcmobileApp) mActivity.getApplication();

		View view = inflater.inflate(R.layout.fragment_regist, null);

		regeditbut = (Button) view.findViewById(R.id.btnRegist);
		regeditbut.setOnClickListener(this);

		showPwdbut = (Button) view.findViewById(R.id.show_password);
		showPwdbut.setOnClickListener(this);

		username = (TextView) view.findViewById(R.id.txtUserName);
		pwd = (TextView) view.findViewById(R.id.txtPWD);
		recommendcode = (TextView) view.findViewById(R.id.txtRecommendCode);

		code = new Code();
		imgcode = (ImageView) view.findViewById(R.id.imgCode);
		imgcode.setOnClickListener(this);
		imgcode.setImageBitmap(code.createBitmap());

		txtCode = (TextView) view.findViewById(R.id.txtCode);

		txtrealname = (TextView) view.findViewById(R.id.txtRealName);
		txtidno = (TextView) view.findViewById(R.id.txtIDNO);
		txtphone = (TextView) view.findViewById(R.id.txtPhone);
		txtEmailAddress = (TextView) view.findViewById(R.id.txtEmailAddress);

		return view;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.show_password) {
			// Switching to plain text input reveals the typed password.
			pwd.setInputType(InputType.TYPE_CLASS_TEXT);
			return;

		} else if (v.getId() == R.id.imgCode) {
			// A new Code and a bitmap drawn from it replace the pair, so the comparison below uses
			// the text now on screen.
			code = new Code();
			imgcode.setImageBitmap(code.createBitmap());
			return;

		}
		name = username.getText().toString();
		String passwordStr = pwd.getText().toString();
		// The recommend code is the only field with no check, so it may be empty.
		String recommend_code = recommendcode.getText().toString();

		String realname = txtrealname.getText().toString();
		String idno = txtidno.getText().toString();
		String phone = txtphone.getText().toString();
		String email = txtEmailAddress.getText().toString();

		if ("".equals(name)) {
			Common.showmsg(mActivity, "用户名为空!");
			return;
		} else if (name.length() < 2) {
			Common.showmsg(mActivity, "用户名长度不够！");
			return;
		} else if (name.length() > 20) {
			Common.showmsg(mActivity, "用户名长度过长");
			return;
		} else if ("".equals(passwordStr)) {
			Common.showmsg(mActivity, "密码为空");
			return;
		} else if (passwordStr.length() < 6) {
			Common.showmsg(mActivity, "密码长度不够！");
			return;
		} else if (passwordStr.length() > 20) {
			Common.showmsg(mActivity, "密码长度过长");
			return;
		} else if (!code.getCode().toLowerCase()
				.equals(txtCode.getText().toString().toLowerCase())) {
			// The captcha comparison ignores case in the default locale, so a code of "aB3x"
			// matches the input "AB3X".
			Common.showmsg(mActivity, "验证码有误");
			return;
		} else if ("".equals(realname)) {
			Common.showmsg(mActivity, "姓名为空");
			return;
		} else if ("".equals(idno)) {
			Common.showmsg(mActivity, "身份证为空");
			return;
		} else if ("".equals(phone)) {
			Common.showmsg(mActivity, "电话为空");
			return;
		} else if ("".equals(email)) {
			Common.showmsg(mActivity, "邮箱为空");
			return;
		} else {
			// The email is only checked for an "@". Common.CheckValue screens the real name, ID
			// number, phone and username, but not the email or password.
			if (!email.contains("@")) {
				Common.showmsg(mActivity, "邮箱格式有误");
				return;
			} else if (Common.CheckValue(realname) == false
					|| Common.CheckValue(idno) == false
					|| Common.CheckValue(phone) == false
					|| Common.CheckValue(name) == false) {
				Common.showmsg(mActivity, "非法数据录入");
				return;
			} else {
				// Each valid submit creates its own model and listens to it, so this fragment
				// receives that model's register response.
				UserModel regedit = new UserModel(mActivity);

				regedit.addResponseListener(this);

				regedit.signup(name, passwordStr, recommend_code, realname,
						idno, phone, email);
				CloseKeyBoard();
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("appuser-doregister")) {
			Bundle b = new Bundle();

			b.putString("username", name);

			AuthorizationActivity authact = (AuthorizationActivity) mActivity;
			// The cast requires the host to be an AuthorizationActivity. The bundle reaches
			// LoginFragment, which reads "username" into its name field.
			authact.SelectFragment("LoginFragment", b);
		}
	}

	public void CloseKeyBoard() {
		username.clearFocus();
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(username.getWindowToken(), 0);
	}

}
