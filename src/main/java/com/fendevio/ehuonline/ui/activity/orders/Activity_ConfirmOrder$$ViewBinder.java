/*
 * Connects the views in Activity_ConfirmOrder's layout to its fields and later clears them. bind
 * looks up each id in the given source through the finder, which reports the quoted field
 * description if a view is absent. It then casts the view to the field's type and stores it.
 * unbind sets the same nine fields back to null so the activity no longer holds the views.
 */
package com.fendevio.ehuonline.ui.activity.orders;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fendevio.ehuonline.R;

public class Activity_ConfirmOrder$$ViewBinder<T extends Activity_ConfirmOrder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup and cast pair must keep the id and description string in step, since the
   * description is what names the field when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_lt, "field 'btn_lt'");
    target.btn_lt = finder.castView(view, R.id.btn_lt, "field 'btn_lt'");
    view = finder.findRequiredView(source, R.id.btn_rt, "field 'btn_rt'");
    target.btn_rt = finder.castView(view, R.id.btn_rt, "field 'btn_rt'");
    view = finder.findRequiredView(source, R.id.edt_pname, "field 'edt_pname'");
    target.edt_pname = finder.castView(view, R.id.edt_pname, "field 'edt_pname'");
    view = finder.findRequiredView(source, R.id.edt_pphone, "field 'edt_pphone'");
    target.edt_pphone = finder.castView(view, R.id.edt_pphone, "field 'edt_pphone'");
    view = finder.findRequiredView(source, R.id.edt_date, "field 'edt_date'");
    target.edt_date = finder.castView(view, R.id.edt_date, "field 'edt_date'");
    view = finder.findRequiredView(source, R.id.edt_time, "field 'edt_time'");
    target.edt_time = finder.castView(view, R.id.edt_time, "field 'edt_time'");
    view = finder.findRequiredView(source, R.id.edt_paddress, "field 'edt_paddress'");
    target.edt_paddress = finder.castView(view, R.id.edt_paddress, "field 'edt_paddress'");
    view = finder.findRequiredView(source, R.id.edt_desc, "field 'edt_desc'");
    target.edt_desc = finder.castView(view, R.id.edt_desc, "field 'edt_desc'");
  }

  /**
   * Clears exactly the fields bound in bind; a field added there needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.btn_lt = null;
    target.btn_rt = null;
    target.edt_pname = null;
    target.edt_pphone = null;
    target.edt_date = null;
    target.edt_time = null;
    target.edt_paddress = null;
    target.edt_desc = null;
  }
}
