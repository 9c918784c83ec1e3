/*
 * Connects the change-password screen to its layout. bind finds the title view and the three
 * password inputs by id and assigns them to the activity's fields in order. unbind sets all four
 * back to null, so the activity holds no views after it.
 */
package com.fendevio.ehuonline.ui.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fendevio.ehuonline.R;

public class Activity_ModifyPassword$$ViewBinder<T extends Activity_ModifyPassword> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // A missing id or a view that is not an EditText fails here, and the quoted field name appears
    // in the error.
    view = finder.findRequiredView(source, R.id.uc_edt_oldpwd, "field 'uc_edt_oldpwd'");
    target.uc_edt_oldpwd = finder.castView(view, R.id.uc_edt_oldpwd, "field 'uc_edt_oldpwd'");
    view = finder.findRequiredView(source, R.id.uc_edt_newpwd, "field 'uc_edt_newpwd'");
    target.uc_edt_newpwd = finder.castView(view, R.id.uc_edt_newpwd, "field 'uc_edt_newpwd'");
    view = finder.findRequiredView(source, R.id.uc_edt_confirmpwd, "field 'uc_edt_confirmpwd'");
    target.uc_edt_confirmpwd = finder.castView(view, R.id.uc_edt_confirmpwd, "field 'uc_edt_confirmpwd'");
  }

  /**
   * Clears the same four fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.uc_edt_oldpwd = null;
    target.uc_edt_newpwd = null;
    target.uc_edt_confirmpwd = null;
  }
}
