/*
 * Binds Activity_Guide's vp field through ButterKnife: bind looks up the view with id viewpager in
 * source and casts it into vp, and unbind clears it.
 */
package com.fendevio.ehuonline.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.fendevio.ehuonline.R;

public class Activity_Guide$$ViewBinder<T extends Activity_Guide> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager, "field 'vp'");
        target.vp = finder.castView(view, R.id.viewpager, "field 'vp'");
    }

    @Override public void unbind(T target) {
        target.vp = null;
    }
}
