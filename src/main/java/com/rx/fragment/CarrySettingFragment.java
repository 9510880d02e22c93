/*
 * Second step of a withdrawal: the user enters account name, card number and branch, and picks a
 * bank plus province, city and district from spinners filled by BankModel loads. Each spinner
 * selection writes its item into a code view, and a province or city selection also requests the
 * next region level. Pressing next validates the amount and fields, shows a confirmation dialog,
 * and on yes sends ids and texts through user.carrymoney. OnMessageResponse binds loaded lists to
 * spinners and, on the submit reply, closes the activity.
 */
package com.rx.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.EcmobileApp;
import com.rx.R;
import com.rx.adapter.AreaModelAdapter;
import com.rx.adapter.BankModelAdapter;
import com.rx.component.Common;
import com.rx.model.AreaModel;
import com.rx.model.BankModel;
import com.rx.model.UserModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarrySettingFragment extends Fragment implements View.OnClickListener, BusinessResponse {


    private Activity mActivity = null;
    public static final String key = "CarrySettingFragment";

    /**
     * Shared EcmobileApp.user; it carries the submit request and delivers its reply.
     */
    UserModel user = null;

    Button btnNext;

    private EcmobileApp application;

    String name;

    /**
     * Loads the bank list and each region level; its currentarea tells OnMessageResponse which
     * level the latest load filled.
     */
    BankModel bank;

    TextView txtCarryUserName;//开户名称

    TextView txtCarryBankNumber;//卡号

    TextView txtUserCarryMoney;//提现金额

    TextView txtCarryBankShop;//开户行网点

    Spinner spinnerBank;//银行

    List<BankModel> banks;//银行列表

    AreaModelAdapter ProvinceAdapter;

    AreaModelAdapter CityAdapter;

    AreaModelAdapter AreaAdapter;

    /**
     * Regions for the province, city and district spinners (levels 1, 2, 3). Each selection
     * listener indexes its list by spinner position, so a list must be the one its spinner's
     * adapter was built from.
     */
    List<AreaModel> area;

    List<AreaModel> area1;

    List<AreaModel> area2;

    /**
     * These code views stay empty until their spinner reports a selection. onClick requires only
     * the bank one to be filled; empty region views make getsplit give empty ids and names.
     */
    TextView spinnerBankCode;//银行代码

    TextView spinnerProvinceCode;//省代码

    TextView spinnerCityCode;//市代码

    TextView spinnerAreaCode;//区代码

    Spinner spinnerProvince;//省

    Spinner spinnerCity;//市

    Spinner spinnerArea;//区

    TextView txtUserPoundage;//手续费

    /**
     * Withdrawal amount, parsed in onCreateView from the money argument set by CarryFragment.
     */
    double money = 0;

    /**
     * Fee added to the amount in the balance check; nothing in this class assigns it, so the check
     * uses the amount alone, matching the fee view's 0.
     */
    double moneycost = 0;

    /**
     * Reference used by the anonymous listeners and dialog callbacks to reach this fragment's
     * views and models.
     */
    CarrySettingFragment self;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        application = (EcmobileApp)mActivity.getApplication();
        self = this;
        user = EcmobileApp.user;
        // Registered here so the submit reply reaches OnMessageResponse; onDestroyView removes it.
        user.addResponseListener(this);
        // Requires arguments holding money; a missing key makes get return null and toString
        // throw.
        money = Double.parseDouble(  this.getArguments().get("money").toString() );
        View view = inflater.inflate(R.layout.fragment_add_card_layout, null);

        spinnerBank = (Spinner)view.findViewById(R.id.spinnerBank);
        spinnerProvince = (Spinner)view.findViewById(R.id.spinnerProvince);
        spinnerCity = (Spinner)view.findViewById(R.id.spinnerCity);
        spinnerArea = (Spinner)view.findViewById(R.id.spinnerArea);

        txtCarryUserName = (TextView) view.findViewById(R.id.txtCarryUserName);
        txtCarryBankNumber = (TextView) view.findViewById(R.id.txtCarryBankNumber);
        txtUserCarryMoney = (TextView) view.findViewById(R.id.txtUserCarryMoney);
        txtCarryBankShop = (TextView) view.findViewById(R.id.txtCarryBankShop);
        txtUserPoundage = (TextView) view.findViewById(R.id.txtUserPoundage);
        spinnerProvinceCode = (TextView)view.findViewById(R.id.spinnerProvince_code);
        spinnerCityCode = (TextView)view.findViewById(R.id.spinnerCity_code);
        spinnerAreaCode = (TextView)view.findViewById(R.id.spinnerArea_code);
        spinnerBankCode = (TextView)view.findViewById(R.id.spinnerBank_code);
        txtUserCarryMoney.setText( String.valueOf( money ) );

        txtUserPoundage.setText("0");//暂无手续费

        btnNext = (Button) view.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);

        bank = new BankModel(mActivity);
        bank.addResponseListener(this);

        // OnMessageResponse handles bank's loads under the /appuc_money-carry suffix and uses
        // currentarea to pick the spinner; this first load at level 1 fills the provinces.
        bank.getall(1,1);

        // 选中项以 "id@名称" 的形式记入对应的代码框
        spinnerBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // Indexes EcmobileApp.banks, so the bank spinner's adapter must be built from that
                // same list in the same order, as OnMessageResponse does.
                BankModel b = EcmobileApp.banks.get(position);

                self.spinnerBankCode.setText(Integer.toString(b.id) + "@" + b.name);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        spinnerProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                AreaModel p = self.area.get(position);
                // Picking a province requests its cities (level 2), which refill the city spinner;
                // the city selection then requests districts, giving a province, city, district
                // cascade.
                self.bank.getall(p.id, 2);
                self.spinnerProvinceCode.setText(Integer.toString(p.id) + "@" + p.name);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                AreaModel p = self.area1.get(position);
                // Level 3 loads the districts of the chosen city into area2.
                self.bank.getall(p.id, 3);

                self.spinnerCityCode.setText(Integer.toString(p.id) + "@" + p.name);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                AreaModel p = self.area2.get(position);
                self.spinnerAreaCode.setText(Integer.toString(p.id) + "@" + p.name);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        user.removeResponseListener(this);
    }

    /**
     * Centered toast like Common.showmsg, shown on the host activity.
     */
    private void showmsg( String msg )
    {
        ToastView toast = new ToastView(mActivity, msg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private boolean CheckValue( String value )
    {
        return Common.CheckValue( value );
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnNext) {
            // Checks run in this order and stop at the first failure, each showing one toast:
            // amount below zero, balance short of amount plus fee, empty account name, card
            // number, branch or bank, then characters outside Common.CheckValue's set.
            if( money < 0)
            {
                showmsg("提现金额小于0" );
            }
            else if( EcmobileApp.user.money < money + moneycost )
            {
                showmsg("余额不足" );
            }
            else if( txtCarryUserName.getText().toString().isEmpty() )
            {
                showmsg("开户名为空");
            }
            else if( txtCarryBankNumber.getText().toString().isEmpty() )
            {
                showmsg("卡号为空");
            }
            else if( txtCarryBankShop.getText().toString().isEmpty() )
            {
                showmsg("开户网点为空");
            }
            else if( spinnerBankCode.getText().toString().isEmpty() )
            {
                showmsg("银行为空" );
            }
            else if( !CheckValue( txtCarryUserName.getText().toString() ) || !CheckValue( txtCarryBankNumber.getText().toString() ) || !CheckValue( txtCarryBankShop.getText().toString()) )
            {
                showmsg("非法数据录入" );
            }
            else {
                String msg = "亲，您要现在提交以下提现信息: \n";
                msg = msg + " 开户名:" + self.txtCarryUserName.getText().toString() + "\n";
                msg = msg + " 卡号:" + self.txtCarryBankNumber.getText().toString() + "\n";
                // The dialog text uses the name half (index 1) of each code view, and the
                // submitted params use the id half (index 0); e.g. 12@Name gives bank_id 12.
                String bankname = getsplit(self.spinnerBankCode.getText(),1 );

                msg = msg + " 银行:" + bankname + "\n";
                String provincename = getsplit(self.spinnerProvinceCode.getText(),1 );
                msg = msg + " 省:" + provincename + "\n";
                String cityname = getsplit(self.spinnerCityCode.getText(),1 );
                msg = msg + " 市:" + cityname + "\n";
                String areaname = getsplit(self.spinnerAreaCode.getText(),1 );
                msg = msg + " 区:" + areaname + "\n";
                msg = msg + " 开户行网点:" + self.txtCarryBankShop.getText().toString() + "\n";
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                // Not cancelable, so the dialog closes only through one of its two buttons.
                builder.setMessage( msg )
                        .setCancelable(false)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Map<String,String> params = new HashMap<String,String>();
                                // The amount is sent as the text of txtUserCarryMoney, i.e.
                                // String.valueOf(money), so 100 goes as "100.0".
                                params.put("amount",self.txtUserCarryMoney.getText().toString());
                                params.put("userid",Integer.toString( EcmobileApp.user.id ) );
                                params.put("real_name",self.txtCarryUserName.getText().toString());
                                params.put("bank_id",getsplit(self.spinnerBankCode.getText(),0));
                                // Level 1 is fixed to "1", the same parent id passed to the first
                                // getall call; levels 2 to 4 come from the province, city and
                                // district ids.
                                params.put("region_lv1","1");
                                params.put("region_lv2",getsplit(self.spinnerProvinceCode.getText(),0));
                                params.put("region_lv3",getsplit(self.spinnerCityCode.getText(),0));
                                params.put("region_lv4",getsplit(self.spinnerAreaCode.getText(),0));
                                params.put("bankzone",self.txtCarryBankShop.getText().toString());
                                params.put("bankcard",self.txtCarryBankNumber.getText().toString());
                                // The confirmation field gets the same card number, so the two
                                // always match.
                                params.put("reBankcard",self.txtCarryBankNumber.getText().toString());

                                user.addResponseListener(self);
                                // The reply comes back through OnMessageResponse under the
                                // /appuc_money-savecarry suffix.
                                user.carrymoney(params);
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Returns part index of the text split on @: 0 is the id, 1 the name.
     */
    private String getsplit( CharSequence cs , int index )
    {
        String val = cs.toString();
        String[] vals = val.split("@");
        // An empty text (a level not loaded, or a city with no districts) splits to one element,
        // so its missing half is empty. A name containing @ is cut at it.
        return index < vals.length ? vals[index] : "";
    }

    @Override
    public void OnMessageResponse(final String url, JSONObject jo,AjaxStatus status) throws JSONException {
        // On the submit reply, shows a toast and finishes the host activity.
        if( url.endsWith("/appuc_money-savecarry") )
        {
            ToastView toast = new ToastView(mActivity, "提现申请已经提交");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            mActivity.finish();
        }
        if (url.endsWith("/appuc_money-carry"))
        {
            // Every load under this suffix publishes bank's lists to the EcmobileApp statics,
            // which the bank spinner listener reads.
            EcmobileApp.banks = bank.banks;
            EcmobileApp.areas = bank.areas;
            AQUtility.debug("count" + EcmobileApp.banks.size() );
            if( spinnerBankCode.getText() == null || spinnerBankCode.getText() == "" ) {
                // Since EcmobileApp.banks was just set to bank.banks, either branch binds that
                // same list.
                if( EcmobileApp.banks != null && EcmobileApp.banks.size() > 0  ) {

                    BankModelAdapter bankAdapter = new BankModelAdapter(mActivity, EcmobileApp.banks);
                    spinnerBank.setAdapter(bankAdapter);
                }else {
                    BankModelAdapter bankAdapter = new BankModelAdapter(mActivity, bank.banks);
                    spinnerBank.setAdapter(bankAdapter);
                    EcmobileApp.banks = bank.banks;
                }
            }
            // currentarea names the level just loaded; only that level's list and spinner adapter
            // are replaced, e.g. 2 rebuilds area1 and the city spinner.
            if( bank.currentarea == 1 )
            {
                area = bank.areas;
                ProvinceAdapter = new AreaModelAdapter(mActivity, area);
                spinnerProvince.setAdapter(ProvinceAdapter);
            }
            if( bank.currentarea == 2 )
            {
                area1 = bank.areas1;
                CityAdapter = new AreaModelAdapter(mActivity, area1);
                spinnerCity.setAdapter(CityAdapter);
            }
            if( bank.currentarea == 3 )
            {
                area2 = bank.areas2;
                AreaAdapter = new AreaModelAdapter(mActivity, area2);
                spinnerArea.setAdapter(AreaAdapter);
            }
        }
    }


    /**
     * Linear search matching the id as decimal text; returns the first match or null. Unlike
     * getareabyid, the id is not trimmed, so " 5" finds no bank.
     */
    public BankModel getbankbyid( List<BankModel> banks , String id )
    {
        for( BankModel b : banks )
        {
            if( Integer.toString( b.id ).equals( id ) )
            {
                return b;
            }
        }
        return null;
    }

    /**
     * Same search over regions, but the id is trimmed first, so " 5" matches region 5.
     */
    public AreaModel getareabyid(List<AreaModel> areas, String id )
    {
        for( AreaModel b : areas )
        {
            if( Integer.toString(b.id).equals( id.trim() ) )
            {
                return b;
            }
        }
        return null;
    }

}
