/*
 * Runs the login screen: it prefills phone and password from the private preferences file
 * EHonline, checks the input and sends it to getLoginUser. Submission comes from the button
 * handler onLoginSubmit or from the send or Enter action on the password field, and both go
 * through the same checks before login. On success the credentials and an AutoLogin flag are
 * saved, UserSession gets the id and avatar, and Activity_Main replaces this screen; error code 4
 * opens a ConfirmDialog2, and other errors clear the session user and show a message.
 */
package com.fendevio.ehuonline.ui.activity.login;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.data.retrofit.ApiClient;
import com.fendevio.ehuonline.data.retrofit.result_model.Result;
import com.fendevio.ehuonline.data.retrofit.result_model.ResultUser;
import com.fendevio.ehuonline.data.subscriber.LoadingSubscriber;
import com.fendevio.ehuonline.data.subscriber.SubscriberCallback;
import com.fendevio.ehuonline.ui.activity.Activity_Main;
import com.fendevio.ehuonline.ui.widget.ConfirmDialog2;
import com.fendevio.ehuonline.util.BaseActivity;
import com.fendevio.ehuonline.util.ErrorMessages;
import com.fendevio.ehuonline.util.UserSession;

public class Activity_Login extends BaseActivity {
	
	/**
	 * Opened once in onCreate and reused by login's reply handler to save the credentials.
	 */
	SharedPreferences preferences;
	
	@Bind(R.id.edt_login_phone) EditText edt_login_phone;
	@Bind(R.id.edt_login_pwd) EditText edt_login_pwd;
	/**
	 * Kept in a field so the confirm listener can dismiss the same dialog it belongs to.
	 */
	ConfirmDialog2 dialog ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat (API 19), so older devices skip it.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
		
		preferences = getSharedPreferences("EHonline", MODE_PRIVATE );
		// The empty-string defaults leave both fields blank until a successful login has saved
		// them.
		edt_login_phone.setText(preferences.getString("phone", ""));
		edt_login_pwd.setText(preferences.getString("pwd", ""));
		
		edt_login_pwd.setImeOptions(EditorInfo.IME_ACTION_SEND);  
	    edt_login_pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
	  
	           @Override  
	           public boolean onEditorAction(TextView v, int actionId,  
	                         KeyEvent event) {  
	               if (actionId == EditorInfo.IME_ACTION_SEND   
	                              || (event != null   
	                                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {  
	                	   onLoginSubmit(v);
	                   return true;  
	               }  
	               return false;  
	          }  
	    });  
	}
	
	public void onBack(View v){
		super.onBackPressed();
	}
	
	public void onForgetPwd(View v){
		startActivity(new Intent(this, Activity_ForgetPassword.class));
	}
	
	public void onRegClicked(View v ){
		startActivity(new Intent(this, Activity_RegPhone.class));
	}
	
	public void onLoginSubmit(View v ){
		String phone = edt_login_phone.getText().toString();
		String psw = edt_login_pwd.getText().toString();
		
		// Text is not trimmed here, so a phone with surrounding spaces fails the pattern check and
		// a password of only spaces counts as filled.
		if(phone.equals("")){
			Toast.makeText(this, R.string.tip_uname_require, Toast.LENGTH_SHORT).show();
		} else if(!phone.matches("^(1[3,4,5,7,8][0-9])\\d{8}$")){
			Toast.makeText(this, R.string.tip_uname_error, Toast.LENGTH_SHORT).show();
		} else if(psw.equals("")){
			Toast.makeText(this, R.string.tip_upwd_require, Toast.LENGTH_SHORT).show();
		} else {
			// hideSoftInputFromWindow needs the window token of a focused view, so the keyboard is
			// only hidden when something has focus.
			if (this.getCurrentFocus() != null) { 
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS); 
			}
			login(phone ,  psw);
			
		}
	}
		
	private void login(final String phone ,final  String pwd){
		ApiClient.getInstance().getLoginUser(phone, pwd)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new LoadingSubscriber(new SubscriberCallback<Result<ResultUser>>() {
			
			@Override
			public void onError(Throwable e) {
				Toast.makeText(Activity_Login.this, R.string.app_web_error, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onNext(Result<ResultUser> res) {
				ResultUser user = res.getResult();
				if(user.getType()){
					Editor qEditor = preferences.edit();
					qEditor.remove("phone");
					qEditor.putString("phone", edt_login_phone.getText().toString().trim());
					qEditor.remove("pwd");
					qEditor.putString("pwd", edt_login_pwd.getText().toString().trim());
					qEditor.remove("AutoLogin");
					qEditor.putBoolean("AutoLogin", true);
					// apply writes the preferences in the background; the next onCreate reads
					// phone and pwd back from them.
					qEditor.apply();
					
					UserSession.getCurrentUser().setId(user.getId());
					
					UserSession.getCurrentUser().setAvatar(user.getAvatar());
					
					startActivity(new Intent(Activity_Login.this, Activity_Main.class));
					// Finishing removes the login screen, so Back from Activity_Main does not
					// return to it.
					finish();
				}else if(user.getErrorcode() == 4){
					dialog = new ConfirmDialog2(Activity_Login.this);
					dialog.setContent(null, new ConfirmDialog2.ConfirmListener() {
						@Override
						public void onConfirm() {
							dialog.dismiss();
						}
					});
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				} else{
					// Any other failure clears the session user; the message key is the call name
					// plus the code, so code 2 gives "getLoginUser_2".
					UserSession.currentUser = null;
					Toast.makeText(Activity_Login.this, ErrorMessages.getMessage(Activity_Login.this, "getLoginUser" + "_" + user.getErrorcode()) , Toast.LENGTH_SHORT).show();
				}
			}
		}, this));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Hides the keyboard when the screen leaves view, again only if a view holds focus.
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS); 
		}
	}
}
