/*
 * Verifies the user's mobile number and identity (real name plus ID number) before a deal can be
 * invested in. Each check has its own panel, hidden from the start when the shared
 * EcmobileApp.user already records it as passed. Each request goes through UserModel, with this
 * fragment added as listener right after the request, and the listener is removed in
 * onDestroyView. Responses are sorted by URL substring, and "@error" in the URL marks a failure.
 * When a success leaves both panels hidden, gotoinvest passes the DealModel given to setModel on
 * to InvesMoneyFragment and switches to it.
 */
package com.rx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.EcmobileApp;
import com.rx.R;
import com.rx.activity.DealsActivity;
import com.rx.component.Common;
import com.rx.component.CountDownButton;
import com.rx.component.ICountDownButton;
import com.rx.model.DealModel;
import com.rx.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class IDCheckFragment extends Fragment implements View.OnClickListener, BusinessResponse {

    public static final String key = "IDCheckFragment";
    private Activity mActivity = null;
    private EcmobileApp application;

    TextView name, idno, phone, phoneno;
    Button btncheck, btnphonecheck;
    CountDownButton btnGetCode;
    TextView callPhone;
    UserModel user;

    RelativeLayout idcheck_layout, mobilecheck_layout;
    /**
     * Kept so the anonymous ICountDownButton can register the fragment, since "this" inside it is
     * the anonymous object.
     */
    IDCheckFragment self;

    /**
     * Set through setModel and only used by gotoinvest, so it must be set before a check can
     * succeed.
     */
    DealModel deal;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mActivity = getActivity();
        application = (EcmobileApp)mActivity.getApplication();
        // A shared static instance, so its flags and listener list are shared with other screens.
        user = EcmobileApp.user;
        self = this;
        View view = inflater.inflate(R.layout.fragment_bind_idno, null);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the addResponseListener calls made in the click handlers.
        user.removeResponseListener(this);
    }

    private void initView(View view) {
        name = (TextView)view.findViewById(R.id.IDChecktxtrealname);
        idno = (TextView)view.findViewById(R.id.IDChecktxtIdNo);
        btncheck = (Button)view.findViewById(R.id.IDCheckbtnOK);
        btncheck.setOnClickListener(this);

        phone = (TextView)view.findViewById(R.id.txtPhone);
        phoneno = (TextView)view.findViewById(R.id.txtCode);
        btnGetCode = (CountDownButton) view.findViewById(R.id.btnGetCode);
        // Here the phone number is rejected only when empty or shorter than 11 characters, with no
        // trimming; "1380013800" (10 digits) is refused, while 12 characters pass this check but
        // fail the exact-11 rule in onClick.
        btnGetCode.setonclick(new ICountDownButton() {

            @Override
            public void setonclick(View v) {
                String p = phone.getText().toString();
                if (p.isEmpty()) {
                    Common.showmsg(mActivity, "电话号码为空");
                } else if (p.length() < 11) {
                    Common.showmsg(mActivity, "电话号码有误");
                } else {
                    user.sendmobileno(p);
                    user.addResponseListener(self);

                }
            }
        });

        btnphonecheck = (Button)view.findViewById(R.id.btnMobileOK);
        btnphonecheck.setOnClickListener(this);
        idcheck_layout = (RelativeLayout)view.findViewById(R.id.idcheck_layout);
        mobilecheck_layout = (RelativeLayout)view.findViewById(R.id.mobilecheck_layout);
        // The mobile panel is hidden only when mobilepass is 1 and the ID panel only when
        // idpolicepass is 9; any other value shows the panel.
        mobilecheck_layout.setVisibility(user.mobilepass == 1 ? View.GONE : View.VISIBLE);
        idcheck_layout.setVisibility(user.idpolicepass == 9 ? View.GONE : View.VISIBLE);
        // Prefills the inputs from the stored user so a partly verified user does not retype known
        // data.
        if (user.mobile != "")
            phone.setText(user.mobile);
        if (user.real_name != "")
            name.setText(user.real_name);
        if (user.idno != "")
            idno.setText(user.idno);
        callPhone = (TextView)view.findViewById(R.id.callPhone);
        callPhone.setOnClickListener(this);
    }

    /**
     * 通知回调
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        Log.i("js", "status:" + status.getMessage());
        // Neither "appcheck_verify_code" nor "appget_verify_code" contains the other, so the
        // branch order does not change which one matches.
        if (url.contains("appcheck_verify_code")) {// 短信验证码
            if (url.contains("@error")) {
                Common.showmsg(mActivity, "手机验证失败");
            } else {
                // The user is reloaded so the verification flags are refreshed, and the screen
                // moves on only if the ID panel is already hidden.
                EcmobileApp.user.reload(); // 重新装载 一次
                mobilecheck_layout.setVisibility(View.GONE);
                if (idcheck_layout.getVisibility() == View.GONE) {
                    gotoinvest();
                }

            }

        } else if (url.contains("appget_verify_code")) {

            // A successful send shows nothing; only a failure is reported.
            if (url.contains("@error")) {
                Common.showmsg(mActivity, "未能发送成功,此手机号码可能已经绑定");
            }

        } else if (url.contains("/appdeal-checkidno")) {
            if (!url.contains("@error")) {
                EcmobileApp.user.reload();
                // Mirrors the mobile branch: this check is done, and the screen advances only when
                // the mobile panel is also hidden.
                idcheck_layout.setVisibility(View.GONE);

                if (mobilecheck_layout.getVisibility() == View.GONE) {
                    gotoinvest();
                }

            } else {
                String msg = "亲，系统已冻结您的账号,请联系客服处理";
                // The counter is read before it is incremented, so with checkcount at 0 or 1 the
                // warning text is shown, and from 2 onward the frozen-account text is shown.
                if (EcmobileApp.checkcount < 2)
                    msg = "认证失败,亲，第二次认证失败后,系统将会冻结您的账号,此时联系客服处理";
                Common.showmsg(mActivity, msg);
                EcmobileApp.checkcount = EcmobileApp.checkcount + 1;
            }

        }

    }

    @Override
    public void onClick(View v) {

        // Emptiness is tested on the raw text and length on trimmed text: the phone must be
        // exactly 11 characters and the code exactly 4, but the untrimmed text is what gets sent.
        if (v.getId() == R.id.btnMobileOK) // 提交手机验证码
        {
            if (phone.getText().toString().isEmpty()) {
                Common.showmsg(mActivity, "手机号码为空");
            } else if (phoneno.getText().toString().isEmpty()) {
                Common.showmsg(mActivity, "验证码为空");
            } else if (phone.getText().toString().trim().length() != 11) {
                Common.showmsg(mActivity, "电话号码有误");
            }else if (phoneno.getText().toString().trim().length() != 4) {
                Common.showmsg(mActivity, "验证码有误");
            } else {
                user.checkmobile(phone.getText().toString(), phoneno.getText().toString());
                user.addResponseListener(this);

            }
        } else if (v.getId() == R.id.callPhone) {
            // ACTION_CALL starts the call without showing the dialer, which needs the CALL_PHONE
            // permission on the platform.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
            mActivity.startActivity(intent);
        }

        else if (v.getId() == R.id.IDCheckbtnOK) {
            ToastView toast = null;
            if (name.getText().length() == 0) {
                toast = new ToastView(mActivity, "姓名为空");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (name.getText().toString().length() < 2) {
                toast = new ToastView(mActivity, "姓名长度不足");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (idno.getText().length() == 0) {

                toast = new ToastView(mActivity, "身份证为空");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (idno.getText().toString().length() != 18) {
                toast = new ToastView(mActivity, "身份证长度有误");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                user.idcheck(name.getText().toString(), idno.getText().toString());
                user.addResponseListener(this);
            }

        }

    }

    public void setModel(DealModel deal) {
        this.deal = deal;
    }

    /**
     * The deal is handed to the invest fragment before the switch, so it is already in place when
     * that fragment is shown.
     */
    private void gotoinvest() {
        ((DealsActivity)mActivity).getInvesMoneyFragment().setModel(deal);
        ((DealsActivity)mActivity).SelectFragment("InvesMoneyFragment", null);// 到达投标Fragment
    }

}
