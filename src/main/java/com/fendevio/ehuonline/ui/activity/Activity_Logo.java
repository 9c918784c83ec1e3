/*
 * Runs the startup screen: it checks external storage, requests storage and phone-state
 * permissions each time it starts, and once the permission helper reports them granted, tries a
 * stored-credential login. autoLogin either skips straight to gotoNextPage or calls the login API
 * off the main thread; success stores the user id and avatar in UserSession, while a failure or
 * error opens the login screen. gotoNextPage sends a first run to the guide and later runs to the
 * main or login screen. Every navigation path finishes this activity.
 */
package com.fendevio.ehuonline.ui.activity;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;


import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.data.retrofit.ApiClient;
import com.fendevio.ehuonline.data.retrofit.result_model.Result;
import com.fendevio.ehuonline.data.retrofit.result_model.ResultUser;
import com.fendevio.ehuonline.ui.activity.login.Activity_Login;
import com.fendevio.ehuonline.util.BaseActivity;
import com.fendevio.ehuonline.util.ErrorMessages;
import com.fendevio.ehuonline.util.UserSession;
import com.meldetor.permission.base.PermissionHelper;
import com.meldetor.permission.base.callback.PermissionActionCallback;

import java.util.Arrays;

public class Activity_Logo extends BaseActivity implements PermissionActionCallback {

    /**
     * The permission set requested on every onStart and rechecked in onShowRationale to list the
     * ones still declined.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE};
    SharedPreferences prefs = null;
    boolean isFirstIn = false;

    private PermissionHelper permissionHelper;
    private AlertDialog dialog;
    private String[] pendingPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_logo);

        // finish() does not end onCreate, so without storage the preferences and permission helper
        // are still set up before the activity closes.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getApplicationContext(), "未发现SD卡，无法继续运行",
                    Toast.LENGTH_SHORT).show();
            finish();
        }

        prefs = getSharedPreferences("EHonline", MODE_PRIVATE);
        permissionHelper = PermissionHelper.getInstance(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because this sits in onStart, the request is repeated whenever the activity returns to
        // the foreground, for example after coming back from the settings screen.
        permissionHelper.setForceAccepting(true).request(PERMISSIONS);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    private void gotoNextPage() {
        // The default true means that, with no stored isFirstIn value, the guide is shown; nothing
        // in this class writes the flag.
        isFirstIn = prefs.getBoolean("isFirstIn", true);
        if (!isFirstIn)   gotoMain(); else gotoGuide();
    }

    private void gotoMain()
    {
        // A non-null id in UserSession, such as one set by a successful autoLogin, leads to the
        // main screen; otherwise to login.
        Intent intent = UserSession.getCurrentUser().getId()!=null ? new Intent(this, Activity_Main.class):new Intent(this, Activity_Login.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
        finish();
    }
    private void gotoGuide()
    {
        Intent intent = new Intent(this, Activity_Guide.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            finish();
            return true;
        }
        else
            return super.onKeyDown(keyCode, event);
    }

    private void autoLogin(){
        String phone = prefs.getString("phone", "");
        String pwd = prefs.getString("pwd", "");
        // Saved login is skipped when AutoLogin is stored as false or when phone or pwd is missing
        // or empty; missing keys read as empty strings and AutoLogin defaults to true.
        if (!prefs.getBoolean("AutoLogin", true)||phone.equals("")||pwd.equals(""))  {gotoNextPage();return;}
        // The request runs on the io scheduler and the observer on the main thread, since the
        // callbacks start activities and show toasts.
        ApiClient.getInstance().getLoginUser(phone,pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<ResultUser>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the login call goes to the login screen without a
                        // message.
                        Intent intent = new Intent(Activity_Logo.this, Activity_Login.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                        finish();
                    }

                    @Override
                    public void onNext(Result<ResultUser> ruser) {
                        ResultUser resultuser = ruser.getResult();
                        if (resultuser.getType()){
                            UserSession.getCurrentUser().setId(resultuser.getId());
                            UserSession.getCurrentUser().setAvatar(resultuser.getAvatar());
                            gotoNextPage();
                        }else{
                            // The message key is built from the error code, e.g. errorcode 2 gives
                            // "getLoginUser_2", which is passed to ErrorMessages.getMessage.
                            Toast.makeText(Activity_Logo.this, ErrorMessages.getMessage(Activity_Logo.this, "getLoginUser_" + resultuser.getErrorcode()), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Activity_Logo.this, Activity_Login.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            finish();
                        }
                    }
                });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        permissionHelper.onActivityForResult(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system's grant results to the permission helper created in onCreate.
        permissionHelper.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(String[] permissions) {
        // The granted, pre-granted and all-granted callbacks each start autoLogin.
        autoLogin();
        Log.i("onPermissionGranted", "Permission(s) " + Arrays.toString(permissions) + " Granted");
    }

    @Override
    public void onPermissionsDenied(String[] permissions) {
        Log.i("onPermissionDeclined", "Permission(s) " + Arrays.toString(permissions) + " Declined");
    }

    @Override
    public void onPermissionGranted(String permissionName) {
        autoLogin();
        Log.i("onPermissionPreGranted", "Permission( " + permissionName + " ) preGranted");
    }

    @Override
    public void onShowRationale(String permissionName) {
        Log.i("NeedExplanation", "Permission( " + permissionName + " ) needs Explanation");
        // Collects the entries of PERMISSIONS still declined and lists them one per line with a
        // trailing newline; the StringBuilder argument is only an initial capacity.
        pendingPermissions = PermissionHelper.declinedPermissions(this, PERMISSIONS);
        StringBuilder builder = new StringBuilder(pendingPermissions.length);
        if (pendingPermissions.length > 0) {
            for (String perms : pendingPermissions) builder.append(perms).append("\n");
        }
        AlertDialog alertDialog = showExplanationDialog(pendingPermissions, builder.toString());
        // The dialog instance is reused, so it is shown only if not already on screen.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    @Override
    public void onPermissionDenied(String permission) {
        // Reached for a permission that can only be granted from the settings screen; the positive
        // button opens that screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
        builder.setTitle("注意");
        builder.setMessage("应用运行必需一些权限已经被禁止,您可以在 权限管理 中找到并开启");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                PermissionHelper.openSettingsScreen(Activity_Logo.this);
            }
        });
        builder.show();
        Log.i("ReallyDeclined", "Permission " + permission + " can only be granted from settingsScreen");
    }

    @Override
    public void onAllPermissionsGranted() {
        autoLogin();
        Log.i("onNoPermissionNeeded", "Permission(s) not needed");
    }

    public AlertDialog showExplanationDialog(final String[] permission, String message) {
        // The dialog is built once and kept in dialog; each call resets the button and message so
        // they carry the latest permission list.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this)
                    .setTitle("Permission Needs Explanation")
                    .create();
        }
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Request", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The positive button asks the helper to request the listed permissions again.
                permissionHelper.requestAfterExplanation(permission);
            }
        });
        dialog.setMessage("Permissions need explanation (" + message + ")");
        return dialog;
    }
}
