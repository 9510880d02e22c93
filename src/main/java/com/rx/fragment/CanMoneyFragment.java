/*
 * Fragment that shows the user's account figures. On view creation it registers itself on the
 * shared EcmobileApp.user model and asks it for the account money. When the response whose URL
 * ends in appuc_center arrives, it fills five text views from the model's fields, each rounded to
 * two places. The listener is removed again in onDestroyView.
 */
package com.rx.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.EcmobileApp;
import com.rx.R;
import com.rx.component.Common;
import com.rx.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CanMoneyFragment extends Fragment implements View.OnClickListener, BusinessResponse {

    TextView txtIncome;
    TextView txtDueinInterest;
    TextView txtotal;
    TextView txtDuein;
    TextView txtAllIncome;

    private Activity mActivity = null;

    public static final String key = "CanMoneyFragment";

    Button loginBut;

    UserModel user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        mActivity = getActivity();

        // Inflated without a parent, so the root's layout parameters from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_canmoney,null);

        txtIncome = (TextView) view.findViewById(R.id.txtIncome);
        txtDueinInterest = (TextView) view.findViewById(R.id.txtDueinInterest);
        txtotal = (TextView)view.findViewById(R.id.txtotal);
        txtDuein = (TextView)view.findViewById(R.id.txtDuein);
        txtAllIncome = (TextView)view.findViewById(R.id.txtAllIncome);

        user = EcmobileApp.user;
        // Registered before getusermoney so the response reaches OnMessageResponse; replies for
        // other URLs also arrive here and are ignored by the suffix check.
        user.addResponseListener(this);

        user.getusermoney();
        return  view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        user.removeResponseListener(this);
    }

    @Override
    public void onClick(View arg0) {
    }
    @Override
    public void OnMessageResponse(final String url, JSONObject jo,AjaxStatus status) throws JSONException {
        if( url.endsWith("appuc_center") )
        {
            // Derived total: money + lock_money + load_wait_repay_money - total_remain_repay, e.g.
            // 100 + 20 + 50 - 30 = 140; the other four views show the terms themselves.
            Double income = user.money + user.lock_money + user.load_wait_repay_money - user.total_remain_repay;
            txtIncome.setText(Double.toString(Common.formatdouble( income )));
            txtDueinInterest.setText(Double.toString(Common.formatdouble(user.money)));
            txtotal.setText(Double.toString(Common.formatdouble(user.lock_money)));
            txtDuein.setText(Double.toString(Common.formatdouble(user.load_wait_repay_money)));
            txtAllIncome.setText(Double.toString(Common.formatdouble(user.total_remain_repay)));
        }
    }
}
