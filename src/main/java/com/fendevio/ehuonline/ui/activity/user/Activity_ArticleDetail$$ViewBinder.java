/*
 * Connects the article detail screen to its layout: bind finds the title view and the web view by
 * id and stores them on the activity, and unbind sets both references back to null.
 */
package com.fendevio.ehuonline.ui.activity.user;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fendevio.ehuonline.R;

public class Activity_ArticleDetail$$ViewBinder<T extends Activity_ArticleDetail> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.text_article_cotent, "field 'text_article_cotent'");
    target.text_article_cotent = finder.castView(view, R.id.text_article_cotent, "field 'text_article_cotent'");
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.text_article_cotent = null;
  }
}
