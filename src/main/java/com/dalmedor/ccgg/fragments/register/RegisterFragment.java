/*
 * Registers a new account. The user picks a type with the radio group, enters phone, name and a
 * verification code, then submits. Asking for a code needs an 11-character phone number and starts
 * a 60-second countdown that locks the send button. A successful code reply stores a session id
 * that the register request then sends. The session id starts as "1", so registering works without
 * a code request. The countdown is cancelled in onDestroyView.
 */
package com.dalmedor.ccgg.fragments.register;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalmedor.ccgg.R;
import com.dalmedor.ccgg.fragments.BaseFragment;
import com.dalmedor.ccgg.net.callback.HttpCallBack;
import com.dalmedor.ccgg.utils.LoggerUtils;
import com.dalmedor.ccgg.utils.UIUtils;
import com.dalmedor.ccgg.utils.WebUtil;

public class RegisterFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Sent to the server as the user type string, "0" for AGENCY and "1" for GARAGE, built by
     * appending to an empty string.
     */
    public static final int AGENCY = 0;
    public static final int GARAGE = 1;
    private EditText mEtTel;
    private EditText mEtVC;
    private EditText mEtName;
    private Button mBtnSendVC;
    private Button mBtnLogin;
    private RadioGroup mRadioGroup;
    private TimeCount mTime;
    /**
     * Stays AGENCY until the radio group reports another checked button.
     */
    private int mUserType = AGENCY;
    private String mVC;
    private TextView mTvRegister;
    /**
     * Replaced by the sessionId of the first element of a successful code reply.
     */
    private String mSessionId = "1";

    @Override
    public Object setLayout() {
        return R.layout.fragment_login_in;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        mBtnLogin = rootView.findViewById(R.id.btn_login);
        mRadioGroup = rootView.findViewById(R.id.rg);
        mBtnSendVC = rootView.findViewById(R.id.btn_send_vc);
        mEtTel = rootView.findViewById(R.id.et_tel);
        mEtVC = rootView.findViewById(R.id.et_vc);
        mRadioGroup.setOnCheckedChangeListener(this);
        mEtName = rootView.findViewById(R.id.etName);
        mBtnLogin.setOnClickListener(this);
        mBtnSendVC.setOnClickListener(this);
    }

    /**
     * 注册界面中登陆
     */
    private void ClickLoginBtn() {
        final String phone = mEtTel.getText().toString().trim();
        final String vcode = mEtVC.getText().toString().trim();
        final String name = mEtName.getText().toString().trim();
        // All three fields must be non-empty after trimming. On status "200" a toast is shown and
        // the page pops. Any other status shows the server's message field.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(vcode) && !TextUtils.isEmpty(name)) {
            WebUtil.register(phone, name, mUserType + "", mSessionId, vcode, new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (TextUtils.equals(jsonObject.getString("status"), "200")) {
                        UIUtils.staticToast("注册成功，等待审核");
                        pop();
                    } else {
                        UIUtils.staticToast(jsonObject.getString("message"));
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    UIUtils.staticToast("系统繁忙");
                }

            });
        } else {
            Toast.makeText(getContext(), "信息不完整", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two radio buttons leave the chosen type unchanged.
        switch (checkedId) {
            case R.id.rb_agency:
                mUserType = AGENCY;
                break;
            case R.id.rb_garage:
                mUserType = GARAGE;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_vc:
                sendVC();
                break;
            case R.id.btn_login:
                ClickLoginBtn();
                break;
            default:
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendVC() {
        // Only the length is checked, so any 11 characters pass. The timer starts before the
        // request, so the button stays locked for the full minute even if the request fails.
        if (mEtTel.getText().toString().length() == 11 && mEtTel.getText().toString() != "") {
            // 60000 ms in total with 1000 ms ticks. The label shows whole seconds left, e.g. 45500
            // ms shows (45).
            mTime = new TimeCount(60000, 1000);//构造CountDownTimer对象
            mTime.start();
            WebUtil.getVerificationCode(mEtTel.getText().toString(), new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    UIUtils.staticToast("已发送");
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject != null) {
                        // Only the first element of resultList is read, and code and sessionId are
                        // kept only when its status is "200".
                        JSONArray resultList = jsonObject.getJSONArray("resultList");
                        if (resultList != null) {
                            JSONObject jsonObj = JSON.parseObject(resultList.get(0).toString());
                            String status = jsonObj.getString("status");
                            LoggerUtils.d(status);
                            if (TextUtils.equals(status, "200")) {
                                mVC = jsonObj.getString("code");//验证码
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
    }

    /**
     * Non-static inner class, so its callbacks reach the fragment's send button directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override

        public void onTick(long millisUntilFinished) {          //计时过程调用
            // Set on every tick and reset only in onFinish, so taps are ignored during the
            // countdown.
            mBtnSendVC.setClickable(false);
            mBtnSendVC.setText("(" + millisUntilFinished / 1000 + ") 秒重新发送");  //按钮上显示时间

        }

        @Override
        public void onFinish() {            //计时完毕时触发
            mBtnSendVC.setText("发送验证码");
            mBtnSendVC.setClickable(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops later ticks from writing to the send button after the view is gone.
        if (mTime != null) mTime.cancel();
    }
}
