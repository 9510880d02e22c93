/*
 * First step of a withdrawal: the user enters an amount, can request a verification code, and
 * presses withdraw. The amount is checked for being present, numeric and not above the balance
 * cached in EcmobileApp.user. If it passes, it goes into a Bundle under money and the host
 * UserAccountActivity switches to CarrySettingFragment, which reads it back. The host activity
 * must be a UserAccountActivity for the cast in onClick.
 */
package com.rx.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braneza.ecmobile.EcmobileApp;
import com.rx.R;
import com.rx.activity.UserAccountActivity;
import com.rx.component.Common;
import com.rx.model.UserModel;

public class CarryFragment extends Fragment implements View.OnClickListener {

    private Activity mActivity = null;
    public static final String key = "CarryFragment";

    EditText carrymoney;

    Button btngetcode;

    TextView phone;

    UserModel user;

    TextView txtCanUseMoney;

    private EcmobileApp application;

    Button btncarrysetting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        application = (EcmobileApp)mActivity.getApplication();
        View view = inflater.inflate(R.layout.fragment_withdraw, null);
        btncarrysetting = (Button) view.findViewById(R.id.btnWithdraw);
        btncarrysetting.setOnClickListener(this);
        btngetcode = (Button) view.findViewById(R.id.btnGetCode);
        btngetcode.setOnClickListener(this);

        carrymoney = (EditText) view.findViewById(R.id.txtWithdraw);
        phone = (TextView) view.findViewById(R.id.txtCode);

        user = EcmobileApp.user;
        txtCanUseMoney = (TextView)view.findViewById(R.id.txtCanUseMoney);
        // Balance is shown once, at view creation; later changes to user.money do not update this
        // view.
        txtCanUseMoney.setText(Double.toString(user.money));

        return view;
    }


    @SuppressLint("DefaultLocale")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnWithdraw) {
            // Checked first so parseDouble never sees empty or unparsable text, which would throw
            // NumberFormatException.
            if ( carrymoney.getText().toString().trim().length() == 0 ) {
                Common.showmsg( mActivity, "提现金额为空");
            }else if (!Common.isdouble( carrymoney.getText().toString() )) {
                Common.showmsg( mActivity, "提现金额有误");
            }else if (Double.parseDouble( carrymoney.getText().toString() ) > user.money ) {
                Common.showmsg( mActivity, "提现金额大于用户余额");
            }else{
                Bundle bundle = new Bundle();
                // The key must stay money: CarrySettingFragment parses
                // getArguments().get("money").
                bundle.putDouble("money", Double.parseDouble( carrymoney.getText().toString() ) );
                ((UserAccountActivity) mActivity).SelectFragment("CarrySettingFragment", bundle);
            }
        } else if (v.getId() == R.id.btnGetCode) {
            // The SMS code goes to the user's own phone.
            user.sendmobileno(user.mobile);
        }
    }
}
