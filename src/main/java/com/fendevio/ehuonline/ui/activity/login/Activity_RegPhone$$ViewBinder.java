/*
 * Copies the eight views of the registration layout into the @Bind fields of Activity_RegPhone in
 * bind, and sets the same eight fields to null in unbind. Each lookup pairs findRequiredView,
 * which fails if the id is missing from source, with castView, which fails if the view is not the
 * field's widget type; the quoted string names the field in either error. The fields are assigned
 * directly, so they must stay non-private in the activity and in this package.
 */
package com.fendevio.ehuonline.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fendevio.ehuonline.R;

public class Activity_RegPhone$$ViewBinder<T extends Activity_RegPhone> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_rt, "field 'btn_rt'");
    target.btn_rt = (Button) finder.castView(view, R.id.btn_rt, "field 'btn_rt'");
    view = finder.findRequiredView(source, R.id.edt_reg_phone, "field 'edt_reg_phone'");
    target.edt_reg_phone = (EditText) finder.castView(view, R.id.edt_reg_phone, "field 'edt_reg_phone'");
    view = finder.findRequiredView(source, R.id.edt_reg_valcode, "field 'edt_reg_valcode'");
    target.edt_reg_valcode = (EditText) finder.castView(view, R.id.edt_reg_valcode, "field 'edt_reg_valcode'");
    view = finder.findRequiredView(source, R.id.btn_reg_getcode, "field 'btn_reg_getcode'");
    target.btn_reg_getcode = (Button) finder.castView(view, R.id.btn_reg_getcode, "field 'btn_reg_getcode'");
    view = finder.findRequiredView(source, R.id.edt_stpwd_pwd, "field 'edt_stpwd_pwd'");
    target.edt_stpwd_pwd = (EditText) finder.castView(view, R.id.edt_stpwd_pwd, "field 'edt_stpwd_pwd'");
    view = finder.findRequiredView(source, R.id.edt_stpwd_confirm, "field 'edt_stpwd_confirm'");
    target.edt_stpwd_confirm = (EditText) finder.castView(view, R.id.edt_stpwd_confirm, "field 'edt_stpwd_confirm'");
    // The agreement checkbox is the last thing onRegSubmit checks before registering.
    view = finder.findRequiredView(source, R.id.cbo_regagree, "field 'cbo_regagree'");
    target.cbo_regagree = (CheckBox) finder.castView(view, R.id.cbo_regagree, "field 'cbo_regagree'");
  }

  /**
   * Clearing the fields drops the activity's references to the views of the old layout.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.btn_rt = null;
    target.edt_reg_phone = null;
    target.edt_reg_valcode = null;
    target.btn_reg_getcode = null;
    target.edt_stpwd_pwd = null;
    target.edt_stpwd_confirm = null;
    target.cbo_regagree = null;
  }
}
