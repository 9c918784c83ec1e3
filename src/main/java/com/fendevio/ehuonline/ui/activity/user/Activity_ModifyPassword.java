/*
 * Lets the signed-in user change their password. onModifyPwdSubmit reads the three inputs, checks
 * them in a fixed order and shows a toast for the first problem it finds. Only fully valid input
 * reaches changePassword, which sends the current user's id with the old and new passwords on an
 * IO thread. The reply is handled on the main thread, where a toast reports the outcome and the
 * screen closes on success.
 */
package com.fendevio.ehuonline.ui.activity.user;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.data.retrofit.ApiClient;
import com.fendevio.ehuonline.data.retrofit.result_model.Result;
import com.fendevio.ehuonline.data.retrofit.result_model.ResultCommen;
import com.fendevio.ehuonline.data.subscriber.LoadingSubscriber;
import com.fendevio.ehuonline.data.subscriber.SubscriberCallback;
import com.fendevio.ehuonline.util.BaseActivity;
import com.fendevio.ehuonline.util.ErrorMessages;
import com.fendevio.ehuonline.util.UserSession;

/**
 * 修改密码
 */
public class Activity_ModifyPassword extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.uc_edt_oldpwd)
    EditText uc_edt_oldpwd;
    @Bind(R.id.uc_edt_newpwd)
    EditText uc_edt_newpwd;
    @Bind(R.id.uc_edt_confirmpwd)
    EditText uc_edt_confirmpwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypassword);
        tv_title.setText(R.string.uc_moifypwd);
    }

    public void onBack(View view) {
        onBackPressed();
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void onModifyPwdSubmit(View view) {
        // Trimming makes an entry of only spaces count as empty, and "  abc " is compared as
        // "abc".
        String oldpwd = uc_edt_oldpwd.getText().toString().trim();
        String newpwd = uc_edt_newpwd.getText().toString().trim();
        String confirmpawd = uc_edt_confirmpwd.getText().toString().trim();
        // Checks run in this order and stop at the first failure. An empty old password is
        // reported even when the new ones also differ; the match check runs only once all three
        // are filled.
        if (oldpwd.equals(""))
            Toast.makeText(Activity_ModifyPassword.this, R.string.tip_pwd_oldpwd, Toast.LENGTH_SHORT).show();
        else if (newpwd.equals(""))
            Toast.makeText(Activity_ModifyPassword.this, R.string.tip_pwd_newpwd, Toast.LENGTH_SHORT).show();
        else if (confirmpawd.equals(""))
            Toast.makeText(Activity_ModifyPassword.this, R.string.tip_pwd_confirmpwd, Toast.LENGTH_SHORT).show();
        else if (!newpwd.equals(confirmpawd))
            Toast.makeText(Activity_ModifyPassword.this, R.string.tip_pwd_pwdequal, Toast.LENGTH_SHORT).show();
        else changePassword(oldpwd, newpwd);
    }

    private void changePassword(String oldpwd, String newpwd) {
        // Reads the id from UserSession, so a current user must be set before this screen submits.
        ApiClient.getInstance().updatePassword(UserSession.getCurrentUser().getId(), oldpwd, newpwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber(new SubscriberCallback<Result<ResultCommen>>() {
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(Activity_ModifyPassword.this, R.string.app_web_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Result<ResultCommen> result) {
                        ResultCommen results = result.getResult();
                        // The toast is shown for both success and failure. Its text comes from
                        // "updatePassword_" plus the error code, so code 0 looks up
                        // "updatePassword_0".
                        Toast.makeText(Activity_ModifyPassword.this, ErrorMessages.getMessage(Activity_ModifyPassword.this,"updatePassword_" + results.getErrorcode()), Toast.LENGTH_SHORT).show();
                        // The screen stays open on failure so the user can correct the inputs and
                        // submit again.
                        if (results.getType())
                            Activity_ModifyPassword.this.finish();
                    }
                }, this));
    }
}
