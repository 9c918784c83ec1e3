/*
 * Butter Knife view binder for Fragment_Home. bind looks up each required view by id in the
 * source, casts it to the field's type and assigns it to the target. unbind nulls the same ten
 * fields: the nine service text views and the banner. Each field must match an id in the
 * fragment's layout, or binding fails at runtime.
 */
package com.fendevio.ehuonline.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.fendevio.ehuonline.R;

public class Fragment_Home$$ViewBinder<T extends Fragment_Home> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source; the quoted field description is
    // used in that error message.
    view = finder.findRequiredView(source, R.id.tv_serv_1, "field 'tv_serv_1'");
    // castView converts the found view to the declared field type, reporting the same description
    // if the types do not match.
    target.tv_serv_1 = finder.castView(view, R.id.tv_serv_1, "field 'tv_serv_1'");
    view = finder.findRequiredView(source, R.id.tv_serv_2, "field 'tv_serv_2'");
    target.tv_serv_2 = finder.castView(view, R.id.tv_serv_2, "field 'tv_serv_2'");
    view = finder.findRequiredView(source, R.id.tv_serv_3, "field 'tv_serv_3'");
    target.tv_serv_3 = finder.castView(view, R.id.tv_serv_3, "field 'tv_serv_3'");
    view = finder.findRequiredView(source, R.id.tv_serv_4, "field 'tv_serv_4'");
    target.tv_serv_4 = finder.castView(view, R.id.tv_serv_4, "field 'tv_serv_4'");
    view = finder.findRequiredView(source, R.id.tv_serv_5, "field 'tv_serv_5'");
    target.tv_serv_5 = finder.castView(view, R.id.tv_serv_5, "field 'tv_serv_5'");
    view = finder.findRequiredView(source, R.id.tv_serv_6, "field 'tv_serv_6'");
    target.tv_serv_6 = finder.castView(view, R.id.tv_serv_6, "field 'tv_serv_6'");
    view = finder.findRequiredView(source, R.id.tv_serv_7, "field 'tv_serv_7'");
    target.tv_serv_7 = finder.castView(view, R.id.tv_serv_7, "field 'tv_serv_7'");
    view = finder.findRequiredView(source, R.id.tv_serv_8, "field 'tv_serv_8'");
    target.tv_serv_8 = finder.castView(view, R.id.tv_serv_8, "field 'tv_serv_8'");
    view = finder.findRequiredView(source, R.id.tv_serv_9, "field 'tv_serv_9'");
    target.tv_serv_9 = finder.castView(view, R.id.tv_serv_9, "field 'tv_serv_9'");
    view = finder.findRequiredView(source, R.id.banner_home, "field 'banner_home'");
    // The banner field is generic, so the cast targets ConvenientBanner and its element type is
    // not checked at runtime.
    target.banner_home = finder.castView(view, R.id.banner_home, "field 'banner_home'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields releases the views; the fragment must bind again before using them.
    target.tv_serv_1 = null;
    target.tv_serv_2 = null;
    target.tv_serv_3 = null;
    target.tv_serv_4 = null;
    target.tv_serv_5 = null;
    target.tv_serv_6 = null;
    target.tv_serv_7 = null;
    target.tv_serv_8 = null;
    target.tv_serv_9 = null;
    target.banner_home = null;
  }
}
