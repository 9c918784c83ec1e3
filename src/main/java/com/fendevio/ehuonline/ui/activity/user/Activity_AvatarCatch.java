/*
 * Shows a full-screen choice for getting an avatar and reports the choice back to the screen that
 * started it. Each button sets a result and leaves with a zoom and slide-down animation. Cancel
 * and close return RESULT_CANCELED; the capture choice returns RESULT_OK with no action; the local
 * image choice returns RESULT_OK with a fixed action string, so the caller tells the two OK
 * results apart by the action.
 */
package com.fendevio.ehuonline.ui.activity.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.util.BaseActivity;

public class Activity_AvatarCatch extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatarcatch);
        // Translucent status bar flags need KitKat or later.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void closeself(View view){
        // setResult has to come before onBackPressed finishes the activity, or the caller never
        // receives it.
        Intent data=new Intent().setAction(null);
        setResult(RESULT_CANCELED,data);
        onBackPressed();
        // Called after finishing so that this exit uses these animations instead of the default
        // transition.
        overridePendingTransition(R.anim.zoomin, R.anim.push_bottom_out);
    }
    public void captureImage(View view){
        Intent data=new Intent().setAction(null);
        setResult(RESULT_OK,data);
        onBackPressed();
        overridePendingTransition(R.anim.zoomin, R.anim.push_bottom_out);
    }
    public void LocalImage(View view){
        // This non-null action is the only thing that distinguishes this result from captureImage.
        Intent data=new Intent().setAction("yaa");
        setResult(RESULT_OK,data);
        onBackPressed();
        overridePendingTransition(R.anim.zoomin, R.anim.push_bottom_out);
    }
    public void CancelImage(View view){
        Intent data=new Intent().setAction(null);
        setResult(RESULT_CANCELED,data);
        onBackPressed();
        overridePendingTransition(R.anim.zoomin, R.anim.push_bottom_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key sets no result, so the caller gets the default RESULT_CANCELED.
        // Returning true consumes the key so the default handling does not run as well.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            onBackPressed();
            overridePendingTransition(R.anim.zoomin, R.anim.push_bottom_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
