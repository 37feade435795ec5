/*
 * Logs a user in with a phone number and an SMS verification code, with a radio choice between two
 * user types. onClick sends each tap to sendVC, ClickLoginBtn or the register screen. sendVC
 * accepts an 11-character number, starts a 60-second countdown that locks the send button, and
 * keeps the sessionId from the code response. ClickLoginBtn sends the number, the typed code, that
 * sessionId and mUserType. On status 200 it stores the header and member fields in the "config"
 * preferences, sets login_state only if every save succeeded, and replaces this screen with
 * MainFragment.
 */
package com.dalmedor.ccgg.fragments.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.bean.login.LoginModel;
import com.dalmedor.ccgg.fragments.BaseFragment;
import com.dalmedor.ccgg.fragments.main.MainFragment;
import com.dalmedor.ccgg.fragments.register.RegisterFragment;
import com.dalmedor.ccgg.net.callback.HttpCallBack;
import com.dalmedor.ccgg.utils.CommonUtil;
import com.dalmedor.ccgg.utils.LoggerUtils;
import com.dalmedor.ccgg.utils.UIUtils;
import com.dalmedor.ccgg.utils.WebUtil;

/**
 * 登录方式
 */
public class LoginInFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    public static final int AGENCY = 0;//代办
    public static final int GARAGE = 1;//车库

    /**
     * This value is sent unchanged as the user type in the login request. It stays AGENCY until a
     * radio button changes it.
     */
    private int mUserType = AGENCY;   //0:  代办

    private RadioGroup mRadioGroup;  //选择代办还是车库
    private TextView mBtnSendVC; //发送验证码
    private TextView mBtnLogin;
    private TextView mTvRegister;
    /**
     * Holds the code returned by the server. The login request sends what the user typed in mEtVC,
     * not this value.
     */
    private String mVC; //验证码
    private TimeCount mTime;
    private EditText mEtTel;
    private EditText mEtVC; //验证码
    private SharedPreferences mSp;
    private Context mContext;
    private String mMemberId;
    /**
     * Because it starts non-empty, the sessionId check in ClickLoginBtn passes before any code has
     * been requested. A code response with status "200" overwrites it.
     */
    private String mSessionId = "1";//sessionId;

    @Override
    public Object setLayout() {
        return R.layout.fragment_login_in;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        LoggerUtils.d("TAG", "走到这了");
        mBtnLogin = rootView.findViewById(R.id.btn_login);
        mBtnSendVC = rootView.findViewById(R.id.btn_send_vc);
        mEtTel = rootView.findViewById(R.id.et_tel);
        mEtVC = rootView.findViewById(R.id.et_vc);
        mRadioGroup = rootView.findViewById(R.id.rg);
        mRadioGroup.setOnCheckedChangeListener(this);

        mTvRegister = rootView.findViewById(R.id.tv_register);
        mTvRegister.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mBtnSendVC.setOnClickListener(this);

    }

    //发送验证码
    private void sendVC() {
        //判断手机号是否正确
        if (mEtTel.getText().toString().length() == 11 && mEtTel.getText().toString() != "") {
            // Cancelling any running timer first keeps two countdowns from writing to the same
            // button.
            if (mTime != null) mTime.cancel();
            // A 60000 ms total with 1000 ms ticks gives roughly one label update per second for a
            // minute.
            mTime = new TimeCount(60000, 1000);
            // The countdown starts before the request is sent, so the button stays locked even if
            // the request fails.
            mTime.start();
            //访问网络,发送手机号获取验证码
            WebUtil.getVerificationCode(mEtTel.getText().toString(), new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    // The "sent" toast appears on every success callback, whatever status the body
                    // carries.
                    UIUtils.staticToast("已发送");
                    JSONObject jsonObject = JSON.parseObject(response);
                    if(jsonObject != null){
                        JSONArray resultList = jsonObject.getJSONArray("resultList");
                        if(resultList != null){
                            // Only the first element of resultList is read, and its status must be
                            // "200" before the code and sessionId are stored.
                            JSONObject jsonObj = JSON.parseObject(resultList.get(0).toString());
                            if(TextUtils.equals(jsonObj.getString("status"),"200")){
                                mVC = jsonObj.getString("code");
                                mSessionId = jsonObj.getString("sessionId");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    LoggerUtils.d(e);
                }
            });

        } else {
            UIUtils.staticToast("手机号不正确");
        }
        if (mEtTel.getText().toString() != "" && mEtTel.getText().length() == 0) {
        }
    }


    //点击登录
    private void ClickLoginBtn() {
        //登录的访问网络
        String telNumber = mEtTel.getText().toString().trim();
        String vcode = mEtVC.getText().toString().trim();
        // The checks run in order (phone, code, sessionId). The first empty one shows a toast and
        // no request is made.
        if(TextUtils.isEmpty(telNumber)){
            UIUtils.staticToast("手机号不能为空");
        }else if(TextUtils.isEmpty(vcode)){
            UIUtils.staticToast("验证码不能为空");
        }else if(TextUtils.isEmpty(mSessionId)){
            UIUtils.staticToast("SesssionId不能为空");
        }else{
            WebUtil.login(telNumber, vcode, mSessionId, mUserType, new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    int status = jsonObject.getIntValue("status");
                    // Any status other than 200 shows the server's message and leaves the user on
                    // this screen.
                    if(status != 200){
                        String message = jsonObject.getString("message");
                        UIUtils.staticToast(message);
                    }else{
                        // The response key is "Header" with a capital H, and it is stored under
                        // the lowercase key "header".
                        String header = jsonObject.getString("Header");
                        CommonUtil.saveString2Sp(getActivity(),"header",header,"config");
                        //成功
                        LoginModel loginModel = JSON.parseObject(response, LoginModel.class);
                        String message = loginModel.getMessage();
                        UIUtils.staticToast(message);
                        String id = loginModel.getMember().getId();
                        String tel = loginModel.getMember().getLoginId();
                        String longitude = loginModel.getMember().getLongitude();
                        String latitude = loginModel.getMember().getLatitude();
                        int userType = loginModel.getMember().getType();
                        String name = loginModel.getMember().getName();

                        boolean loginIdSaved = CommonUtil.saveString2Sp(getActivity(), "login_id", tel, "config");
                        boolean idSaved = CommonUtil.saveString2Sp(getActivity(),"id",id,"config");
                        boolean userTypeSaved = CommonUtil.saveInt2Sp(getActivity(),"user_type",userType,"config");
                        boolean longitudeSaved = CommonUtil.saveString2Sp(getActivity(),"longitude",longitude,"config");
                        boolean latitudeSaved = CommonUtil.saveString2Sp(getActivity(),"latitude",latitude,"config");
                        boolean nameSaved = CommonUtil.saveString2Sp(getActivity(),"name",name,"config");



                        // login_state is written only when all six saves report success. Otherwise
                        // nothing further happens: no navigation and no message.
                        if (loginIdSaved && idSaved && userTypeSaved && longitudeSaved && latitudeSaved && nameSaved){
                            CommonUtil.saveBoolean2Sp(getActivity(), "login_state", true, "config");
                            //跳转至主界面
                            getProxyActivity().startWithPop(new MainFragment());
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    UIUtils.staticToast("系统繁忙");
                }
            });
        }
    }


    /**
     * Persists the same six member fields as the login path, but reads them from a raw "Member"
     * object. A missing Member does nothing, and a failed save shows the response message instead
     * of navigating.
     */
    private void codeIsCorrect(JSONObject jsonObj){
        JSONObject member = jsonObj.getJSONObject("Member");
        if(member != null){
            String id = member.getString("id");
            int type = member.getIntValue("type");
            String loginId = member.getString("loginId");
            String longitude = member.getString("longitude");
            String latitude = member.getString("latitude");
            String name = member.getString("name");
            //保存登录信息
            boolean loginIdSaved = CommonUtil.saveString2Sp(getActivity(), "login_id", loginId, "config");
            boolean idSaved = CommonUtil.saveString2Sp(getActivity(),"id",id,"config");
            boolean userTypeSaved = CommonUtil.saveInt2Sp(getActivity(),"user_type",type,"config");
            boolean longitudeSaved = CommonUtil.saveString2Sp(getActivity(),"longitude",longitude,"config");
            boolean latitudeSaved = CommonUtil.saveString2Sp(getActivity(),"latitude",latitude,"config");
            boolean nameSaved = CommonUtil.saveString2Sp(getActivity(),"name",name,"config");

            if (loginIdSaved && idSaved && userTypeSaved && longitudeSaved && latitudeSaved && nameSaved){
                //登录成功后，表面已经是登录过的，防止重复登录
                CommonUtil.saveBoolean2Sp(getActivity(), "login_state", true, "config");
                //跳转至主界面
                startWithPop(new MainFragment());
            }else{
                UIUtils.staticToast(jsonObj.getString("message"));
            }

        }

    }

    private void checkAlreadyLogin() {
        // Reads the stored login_state flag from "config" and goes straight to the main screen
        // when it is set.
        boolean login = CommonUtil.getBooleanFromSp(getActivity(), "config", "login_state");
        if (login) {
            getProxyActivity().startWithPop(new MainFragment());
        }
    }

    /**
     * Does the same as checkAlreadyLogin but also returns the flag, so a caller can stop its own
     * setup when navigation has already happened.
     */
    private boolean checkAlreadyLoginReturnBoolean() {
        boolean login = CommonUtil.getBooleanFromSp(getActivity(), "config", "login_state");
        if (login) {
            getProxyActivity().startWithPop(new MainFragment());
            return login;
        }
        return login;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves mUserType unchanged.
        switch (checkedId) {
            case R.id.rb_agency:
                mUserType = AGENCY;
                break;
            case R.id.rb_garage:
                mUserType = GARAGE;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_vc:
                sendVC();
                break;
            case R.id.tv_register:
                // start, unlike startWithPop, keeps this screen on the stack, so going back
                // returns to login.
                getProxyActivity().start(new RegisterFragment());

                break;
            case R.id.btn_login:
                ClickLoginBtn();
                break;
        }
    }

    //退出登录
    private void LogOut() {
        //清除退出登录的信息

        if (mMemberId != null) {
            // Nothing is sent while no member id is set.
            confirmLogout(mMemberId);
        }
    }

    private void confirmLogout(String memberId) {
        WebUtil.LoginOut(memberId, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                // commit writes synchronously, so the cleared preferences are saved before
                // System.exit ends the process.
                clearAllLoginInformation();
                System.exit(0);//确认退出
            }

            private void clearAllLoginInformation() {
                // When no preferences object is set, nothing is cleared but the process still
                // exits.
                if (mSp != null) {
                    mSp.edit().clear().commit();
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 获取验证码倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Clickability is reset on every tick, which keeps the button locked for the whole
            // countdown.
            mBtnSendVC.setClickable(false);
            // Integer division drops the fraction, so 45500 ms remaining shows as "(45)".
            mBtnSendVC.setText("(" + millisUntilFinished / 1000 + ") 秒重新发送");
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mBtnSendVC.setText("发送验证码");
            // When the countdown ends, the button becomes usable again so the user can request a
            // new code.
            mBtnSendVC.setClickable(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer stops its ticks from updating mBtnSendVC after the view has been
        // torn down.
        if (mTime != null) mTime.cancel();
    }
}
