/*
 * Copies the views of the forgotten-password layout into the @Bind fields of
 * Activity_ForgetPassword, and clears them again. bind looks up each of the six ids in source
 * through the finder and casts it to the field's widget type; unbind sets the same six fields back
 * to null. Because this class assigns the fields directly, they must stay non-private in the
 * activity and in this package.
 */
package com.fendevio.ehuonline.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fendevio.ehuonline.R;

public class Activity_ForgetPassword$$ViewBinder<T extends Activity_ForgetPassword> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error the finder raises when the id is missing
    // or the view has another type.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.edt_fgpwd_phone, "field 'edt_fgpwd_phone'");
    target.edt_fgpwd_phone = (EditText) finder.castView(view, R.id.edt_fgpwd_phone, "field 'edt_fgpwd_phone'");
    view = finder.findRequiredView(source, R.id.edt_fgpwd_pwd, "field 'edt_fgpwd_pwd'");
    target.edt_fgpwd_pwd = (EditText) finder.castView(view, R.id.edt_fgpwd_pwd, "field 'edt_fgpwd_pwd'");
    view = finder.findRequiredView(source, R.id.edt_fgpwd_confirm, "field 'edt_fgpwd_confirm'");
    target.edt_fgpwd_confirm = (EditText) finder.castView(view, R.id.edt_fgpwd_confirm, "field 'edt_fgpwd_confirm'");
    view = finder.findRequiredView(source, R.id.edt_fgpwd_valcode, "field 'edt_fgpwd_valcode'");
    target.edt_fgpwd_valcode = (EditText) finder.castView(view, R.id.edt_fgpwd_valcode, "field 'edt_fgpwd_valcode'");
    view = finder.findRequiredView(source, R.id.btn_fgpwd_getcode, "field 'btn_fgpwd_getcode'");
    target.btn_fgpwd_getcode = (Button) finder.castView(view, R.id.btn_fgpwd_getcode, "field 'btn_fgpwd_getcode'");
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.edt_fgpwd_phone = null;
    target.edt_fgpwd_pwd = null;
    target.edt_fgpwd_confirm = null;
    target.edt_fgpwd_valcode = null;
    target.btn_fgpwd_getcode = null;
  }
}
