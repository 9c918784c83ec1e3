/*
 * Runs the forgotten-password screen: the user enters a phone number, asks the server for a code,
 * then submits the code with a new password typed twice. getValCode(View) checks the number before
 * getValCode() calls getPasswordCode, and a successful reply starts a ResendCodeTimer on the
 * get-code button. onResume starts a timer from EhuOnlineApp.remainingCodeTime when none exists
 * yet, and onDestroy cancels it. onForgetPwdSubmit checks the fields in turn and only then calls
 * resetPassword, which closes the screen when the server reports success.
 */
package com.fendevio.ehuonline.ui.activity.login;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.fendevio.ehuonline.EhuOnlineApp;
import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.data.retrofit.ApiClient;
import com.fendevio.ehuonline.data.retrofit.result_model.Result;
import com.fendevio.ehuonline.data.retrofit.result_model.ResultCommen;
import com.fendevio.ehuonline.data.subscriber.LoadingSubscriber;
import com.fendevio.ehuonline.data.subscriber.SubscriberCallback;
import com.fendevio.ehuonline.util.BaseActivity;
import com.fendevio.ehuonline.util.ErrorMessages;
import com.fendevio.ehuonline.util.ResendCodeTimer;

public class Activity_ForgetPassword extends BaseActivity {
	
	@Bind(R.id.tv_title)  TextView tv_title ;
	@Bind(R.id.edt_fgpwd_phone) EditText edt_fgpwd_phone;
	@Bind(R.id.edt_fgpwd_valcode) EditText edt_fgpwd_valcode ;
	@Bind(R.id.edt_fgpwd_pwd) EditText edt_fgpwd_pwd;
	@Bind(R.id.edt_fgpwd_confirm) EditText edt_fgpwd_confirm;
	@Bind(R.id.btn_fgpwd_getcode) Button btn_fgpwd_getcode;
	/**
	 * Null until a code request succeeds or onResume finds time left; onResume only builds one
	 * while this is null, so resuming never starts a second timer that way.
	 */
	ResendCodeTimer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before tv_title is used, since the bound views come from it.
		setContentView(R.layout.activity_forgetpassword);
		tv_title.setText(R.string.txt_fgpwd_title);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(timer == null && EhuOnlineApp.remainingCodeTime != 0){
			timer = new ResendCodeTimer(this, EhuOnlineApp.remainingCodeTime, 1000 ,  btn_fgpwd_getcode);
			timer.start();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// it ran on while the screen was covered; a new screen resumes from the time left
		if(timer != null) timer.cancel();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	public void onBack(View v){
		onBackPressed();
		finish();
	}
	
	public void getValCode(View v){
		// The raw text is tested without trimming, so a trailing space fails; 13812345678 passes,
		// while 12812345678 fails on its second digit and a ten-digit number fails on length.
		if(edt_fgpwd_phone.getText().toString().matches("^(1[3,4,5,7,8][0-9])\\d{8}$")){
			getValCode();
		} else {
			Toast.makeText(this, R.string.str_tip_phonerequired, Toast.LENGTH_SHORT).show();
		}
	}

	private void getValCode() {
		ApiClient.getInstance().getPasswordCode(edt_fgpwd_phone.getText().toString())
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new LoadingSubscriber(new SubscriberCallback<Result<ResultCommen>>() {
			
			@Override
			public void onError(Throwable e) {
				Toast.makeText(Activity_ForgetPassword.this, R.string.app_web_error, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onNext(Result<ResultCommen> res) {
				ResultCommen rc = res.getResult();
				// The toast is shown for every reply, success or not; its key joins the call name
				// and the error code, so code 0 looks up "getPasswordCode_0".
				Toast.makeText(Activity_ForgetPassword.this, ErrorMessages.getMessage(Activity_ForgetPassword.this, "getPasswordCode" + "_" + rc.getErrorcode())  , Toast.LENGTH_SHORT).show();
				if(rc.getType()){
					// A fresh timer gets 60000 in the slot where onResume passes the remaining
					// time, along with the button it is tied to.
					timer = new ResendCodeTimer(Activity_ForgetPassword.this, 60000, 1000 ,  btn_fgpwd_getcode);
					timer.start();
				}
			}
		}, this));
	}
	
	
	
	private void resetPassword(String phone ,String password){
		// Phone and password arrive trimmed from onForgetPwdSubmit; the code is trimmed here.
		ApiClient.getInstance().resetPassword(phone, password, edt_fgpwd_valcode.getText().toString().trim())
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new LoadingSubscriber(new SubscriberCallback<Result<ResultCommen>>() {
			
			@Override
			public void onError(Throwable e) {
				Toast.makeText(Activity_ForgetPassword.this, R.string.app_web_error, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onNext(Result<ResultCommen> res) {
				ResultCommen rc = res.getResult();
				Toast.makeText(Activity_ForgetPassword.this, ErrorMessages.getMessage(Activity_ForgetPassword.this, "resetPassword" + "_" + rc.getErrorcode())  , Toast.LENGTH_SHORT).show();
				if(rc.getType()){
					finish();
				}
			}
		}, this));
	}
	
	public void onForgetPwdSubmit(View v){
		String phone = edt_fgpwd_phone.getText().toString().trim();
		String valCode = edt_fgpwd_valcode.getText().toString().trim();
		String pwd = edt_fgpwd_pwd.getText().toString().trim();
		String pwdconfirm = edt_fgpwd_confirm.getText().toString().trim();
		
		// Checks run in order and only the first failure is reported, so a valid phone with an
		// empty code shows the code toast even if both passwords are empty too.
		if(!phone.matches("^(1[3,4,5,7,8][0-9])\\d{8}$")){
			Toast.makeText(this, R.string.str_tip_phonerequired, Toast.LENGTH_SHORT).show();
		} else if(valCode.equals("")){
			Toast.makeText(this, R.string.str_hint_coderequired, Toast.LENGTH_SHORT).show();
		} else if(pwd.equals("")){
			Toast.makeText(this, R.string.tip_pwd_pwd, Toast.LENGTH_SHORT).show();
		} else if(pwdconfirm.equals("")){
			Toast.makeText(this, R.string.tip_pwd_cfmpwd, Toast.LENGTH_SHORT).show();
		} else if(!pwd.equals(pwdconfirm)){
			Toast.makeText(this, R.string.tip_pwd_equal, Toast.LENGTH_SHORT).show();
		} else{
			resetPassword(phone, pwd);
		}
	}
	
	
	
}
