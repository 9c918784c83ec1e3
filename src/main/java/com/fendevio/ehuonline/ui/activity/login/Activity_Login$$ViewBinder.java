/*
 * Fills the phone and password EditText fields of Activity_Login from its layout in bind, and sets
 * both back to null in unbind so the activity no longer holds the views; a missing id or a wrong
 * view type fails with the quoted field description.
 */
package com.fendevio.ehuonline.ui.activity.login;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.fendevio.ehuonline.R;

public class Activity_Login$$ViewBinder<T extends Activity_Login> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_login_phone, "field 'edt_login_phone'");
    target.edt_login_phone = (EditText) finder.castView(view, R.id.edt_login_phone, "field 'edt_login_phone'");
    view = finder.findRequiredView(source, R.id.edt_login_pwd, "field 'edt_login_pwd'");
    target.edt_login_pwd = (EditText) finder.castView(view, R.id.edt_login_pwd, "field 'edt_login_pwd'");
  }

  @Override public void unbind(T target) {
    target.edt_login_phone = null;
    target.edt_login_pwd = null;
  }
}
