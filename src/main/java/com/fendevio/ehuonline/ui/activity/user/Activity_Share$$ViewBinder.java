/*
 * ButterKnife binder for Activity_Share's single title field: bind finds and casts the required
 * tv_title view, and unbind clears it again.
 */
package com.fendevio.ehuonline.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.fendevio.ehuonline.R;

public class Activity_Share$$ViewBinder<T extends Activity_Share> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
  }
}
