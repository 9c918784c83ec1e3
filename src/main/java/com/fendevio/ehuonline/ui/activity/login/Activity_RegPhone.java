/*
 * Runs the phone registration screen: the user requests a code for a phone number, then submits it
 * with a password typed twice and the agreement box ticked. getValCode(View) checks the number
 * before getValCode() calls getRegCode, and a successful reply starts a ResendCodeTimer on the
 * get-code button; onResume starts one from EhuOnlineApp.remainingCodeTime when none exists, and
 * onDestroy cancels it. onRegSubmit runs its checks in order and then calls registerUser, which
 * stores the new id in UserSession and moves to Activity_Main on success. The title-bar button
 * opens Activity_Login, and the agreement link opens Activity_ArticleDetail.
 */
package com.fendevio.ehuonline.ui.activity.login;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.fendevio.ehuonline.EhuOnlineApp;
import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.data.retrofit.ApiClient;
import com.fendevio.ehuonline.data.retrofit.result_model.Article;
import com.fendevio.ehuonline.data.retrofit.result_model.Result;
import com.fendevio.ehuonline.data.retrofit.result_model.ResultCommen;
import com.fendevio.ehuonline.data.retrofit.result_model.ResultUser;
import com.fendevio.ehuonline.data.subscriber.LoadingSubscriber;
import com.fendevio.ehuonline.data.subscriber.SubscriberCallback;
import com.fendevio.ehuonline.ui.activity.Activity_Main;
import com.fendevio.ehuonline.ui.activity.user.Activity_ArticleDetail;
import com.fendevio.ehuonline.util.BaseActivity;
import com.fendevio.ehuonline.util.ErrorMessages;
import com.fendevio.ehuonline.util.ResendCodeTimer;
import com.fendevio.ehuonline.util.UserSession;

public class Activity_RegPhone extends BaseActivity {
	
	@Bind(R.id.tv_title)  TextView tv_title ;
	@Bind(R.id.btn_rt)  Button btn_rt ;
	@Bind(R.id.edt_reg_phone) EditText edt_reg_phone;
	@Bind(R.id.edt_reg_valcode) EditText edt_reg_valcode ;
	@Bind(R.id.btn_reg_getcode) Button btn_reg_getcode;
	@Bind(R.id.edt_stpwd_pwd) EditText edt_stpwd_pwd;
	@Bind(R.id.edt_stpwd_confirm) EditText edt_stpwd_confirm;
	@Bind(R.id.cbo_regagree) CheckBox cbo_regagree ;
	/**
	 * Null until a code request succeeds or onResume finds time left; onResume builds one only
	 * while this is null.
	 */
	ResendCodeTimer timer;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		tv_title.setText(R.string.str_reg);
		btn_rt.setText(R.string.str_login);
		// Login opens on top without finishing this screen, so Back from it returns here.
		btn_rt.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Activity_RegPhone.this, Activity_Login.class));
			}
		});
	}
	
	public void onBack(View v){
		onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//如果剩余时间不是0 ，则继续计时剩余时间
		if(timer == null && EhuOnlineApp.remainingCodeTime != 0){
			timer = new ResendCodeTimer(this, EhuOnlineApp.remainingCodeTime, 1000 ,  btn_reg_getcode);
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
	
	public void getValCode(View v){
		// The raw field text must match as a whole: 13912345678 passes, while a trailing space, a
		// ten-digit number or a second digit of 2 fails.
		if(edt_reg_phone.getText().toString().matches("^(1[3,4,5,7,8][0-9])\\d{8}$")){
			getValCode();
		} else {
			Toast.makeText(this, R.string.str_tip_phonerequired, Toast.LENGTH_SHORT).show();
		}
	}

	private void getValCode() {
		ApiClient.getInstance().getRegCode(edt_reg_phone.getText().toString())
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new LoadingSubscriber(new SubscriberCallback<Result<ResultCommen>>() {
			
			@Override
			public void onError(Throwable e) {
				Toast.makeText(Activity_RegPhone.this, R.string.app_web_error, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onNext(Result<ResultCommen> res) {
				ResultCommen rc = res.getResult();
				// The reply's message is shown whether or not it succeeded; the key joins the call
				// name and the error code, so code 0 gives "getRegCode_0".
				Toast.makeText(Activity_RegPhone.this, ErrorMessages.getMessage(Activity_RegPhone.this, "getRegCode" + "_" + rc.getErrorcode())  , Toast.LENGTH_SHORT).show();
				if(rc.getType()){
					// 60000 fills the slot where onResume passes the remaining time, and the
					// get-code button is handed to the timer.
					timer = new ResendCodeTimer(Activity_RegPhone.this, 60000, 1000 ,  btn_reg_getcode);
					timer.start();
				}
			}
		}, this));
	}
	
	private void registerUser(String password){
		// The phone is sent untrimmed from the field, while the password comes trimmed from
		// onRegSubmit and the code is trimmed here.
		ApiClient.getInstance().regNewUser(edt_reg_phone.getText().toString() ,  password, edt_reg_valcode.getText().toString().trim())
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new LoadingSubscriber(new SubscriberCallback<Result<ResultUser>>() {

			@Override
			public void onError(Throwable e) {
				Toast.makeText(Activity_RegPhone.this, R.string.app_web_error, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onNext(Result<ResultUser> res) {
				ResultUser user = res.getResult();
				Toast.makeText(Activity_RegPhone.this, ErrorMessages.getMessage(Activity_RegPhone.this, "regNewUser" + "_" + user.getErrorcode())  , Toast.LENGTH_SHORT).show();
				// Only a successful reply sets the session id, opens Activity_Main and finishes
				// this screen; a failure leaves the form as typed.
				if(user.getType()){
					UserSession.getCurrentUser().setId(user.getId());
					startActivity(new Intent(Activity_RegPhone.this, Activity_Main.class));
					finish();
				}
			}
		}, this));
	}
	
	public void onRegSubmit(View v){
		// Phone and code are checked first, the password checks run only after both pass, and the
		// agreement box comes last, so the toast names only the first problem found.
		if(!edt_reg_phone.getText().toString().matches("^(1[3,4,5,7,8][0-9])\\d{8}$")){
			Toast.makeText(this, R.string.str_tip_phonerequired, Toast.LENGTH_SHORT).show();
		} else if(edt_reg_valcode.getText().toString().trim().equals("")){
			Toast.makeText(this, R.string.str_hint_coderequired, Toast.LENGTH_SHORT).show();
		} else {
			String pwd = edt_stpwd_pwd.getText().toString().trim();
			String cfmpwd = edt_stpwd_confirm.getText().toString().trim();
			if(pwd.equals("")){
				Toast.makeText(this, R.string.tip_pwd_pwd, Toast.LENGTH_SHORT).show();
			} else if(cfmpwd.equals("")){
				Toast.makeText(this, R.string.tip_pwd_cfmpwd, Toast.LENGTH_SHORT).show();
			} else if(!pwd.equals(cfmpwd)){
				Toast.makeText(this, R.string.tip_pwd_equal, Toast.LENGTH_SHORT).show();
			} else if(!cbo_regagree.isChecked()){
				Toast.makeText(this, R.string.tip_regAgree, Toast.LENGTH_SHORT).show();
			}
			else {
				registerUser(pwd);
			}
		}
	}
	
	public void onRegAgreeClicked(View v){
		// The Article built here, with its title from R.string.title_prot, is passed to
		// Activity_ArticleDetail under the key "article".
		Article a = new Article();
		a.setTitle(getString(R.string.title_prot));
		a.setContents("ddk");
		Intent intent = new Intent(Activity_RegPhone.this ,  Activity_ArticleDetail.class);
		intent.putExtra("article", a);
		startActivity(intent);
	}
	
	
}
