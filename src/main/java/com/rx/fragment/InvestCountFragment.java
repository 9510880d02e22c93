/*
 * Shows the shared user's investment totals. onCreateView binds six labels, registers the fragment
 * with EcmobileApp.user and requests the count record. A response ending in "/appuc_earnings"
 * copies the user's fields into the labels, and the listener is removed again in onDestroyView.
 */
package com.rx.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.EcmobileApp;
import com.rx.R;
import com.rx.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

public class InvestCountFragment extends Fragment implements View.OnClickListener, BusinessResponse {

    public static final String key = "InvestCountFragment";
    private Activity mActivity = null;
    UserModel user;

    TextView txtload_money, txtload_count;
    TextView txtload_repay_money, txtreback_load_count;
    TextView txtload_wait_repay_money, txtwait_reback_load_count;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mActivity = getActivity();
        View view = inflater.inflate(R.layout.fragment_investcount, null);


        txtload_money = (TextView)view.findViewById(R.id.txtload_money);
        txtload_count = (TextView)view.findViewById(R.id.txtload_count);
        txtload_repay_money = (TextView)view.findViewById(R.id.txtload_repay_money);
        txtreback_load_count = (TextView)view.findViewById(R.id.txtreback_load_count);
        txtload_wait_repay_money = (TextView)view.findViewById(R.id.txtload_wait_repay_money1);
        txtwait_reback_load_count = (TextView)view.findViewById(R.id.txtwait_reback_load_count);
        user = EcmobileApp.user;
        // Registered before the request is sent, so the earnings response is not missed.
        user.addResponseListener(this);
        user.getinvestcountrecord();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView so the user model stops calling back into a
        // destroyed view.
        user.removeResponseListener(this);
    }

    public void onClick(View v) {
    }

    /**
     * 通知回调
     */
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/appuc_earnings")) {
            txtload_money.setText(Double.toString(user.load_money));
            txtload_count.setText(Integer.toString(user.load_count));
            // txtload_repay_money shows load_wait_repay_money1, while txtload_wait_repay_money
            // (bound to the view id ending in 1) shows load_wait_repay_money; keep these pairings
            // when renaming either side.
            txtload_repay_money.setText(Double.toString(user.load_wait_repay_money1));
            // Formatted with Double.toString, so this count shows a decimal point, such as "3.0",
            // unlike the Integer.toString counts beside it.
            txtreback_load_count.setText(Double.toString(user.reback_load_count));
            txtload_wait_repay_money.setText(Double.toString(user.load_wait_repay_money));
            txtwait_reback_load_count.setText(Integer.toString(user.wait_reback_load_count));



        }
    }
    

}
