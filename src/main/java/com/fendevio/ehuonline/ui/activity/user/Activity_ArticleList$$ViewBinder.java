/*
 * Connects the article list screen to its layout: bind finds the title view and the list view by
 * id and assigns them to the activity's fields, and unbind clears both again.
 */
package com.fendevio.ehuonline.ui.activity.user;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fendevio.ehuonline.R;

public class Activity_ArticleList$$ViewBinder<T extends Activity_ArticleList> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // The list field must resolve to a ListView, because castView casts the found view to the
    // field's type.
    view = finder.findRequiredView(source, R.id.lst_helplist, "field 'lst_helplist'");
    target.lst_helplist = finder.castView(view, R.id.lst_helplist, "field 'lst_helplist'");
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.lst_helplist = null;
  }
}
