/*
 * Counts down the wait before a verification code can be resent. On each tick it copies the
 * remaining milliseconds into a static field on the app class and keeps the button disabled and
 * gray, labelled with the seconds left. When the countdown finishes, the button becomes clickable
 * again with the get-code label and theme background.
 */
package com.fendevio.ehuonline.util;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.fendevio.ehuonline.EhuOnlineApp;
import com.fendevio.ehuonline.R;

// 发送验证码按钮倒计时
public class ResendCodeTimer extends CountDownTimer {
    Context context;
    Button button;

    public ResendCodeTimer(Context context, long millisInFuture, long countDownInterval,
                           Button button) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.button = button;
    }

    @Override
    public void onFinish() {
        button.setText(R.string.str_btn_getcode);
        button.setClickable(true); // 设置可点击
        button.setBackgroundResource(R.drawable.btn_theme_false);

        // Zero in the shared field means no wait remains.
        EhuOnlineApp.remainingCodeTime = 0;

    }

    @Override
    public void onTick(long millisUntilFinished) {
        EhuOnlineApp.remainingCodeTime = millisUntilFinished;

        button.setClickable(false); // 设置不可点击
        button.setText(context.getString(R.string.str_tip_resend,
                (millisUntilFinished / 1000)));
        button.setBackgroundResource(R.drawable.btn_gray);
        SpannableString spanString = new SpannableString(button.getText()
                .toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        // Colors characters 0 and 1 of the label red; setSpan throws if the label is shorter than
        // two characters.
        spanString.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        button.setText(spanString);
    }

}
