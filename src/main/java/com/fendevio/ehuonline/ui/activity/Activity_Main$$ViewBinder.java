/*
 * Binds and clears the bottom tab layout field of Activity_Main. bind finds the required view with
 * id rdg_footer, casts it and stores it in rgs, and unbind sets rgs back to null.
 */
package com.fendevio.ehuonline.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.ui.widget.tablayout.CommonTabLayout;

public class Activity_Main$$ViewBinder<T extends Activity_Main> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rdg_footer, "field 'rgs'");
        target.rgs = finder.castView(view, R.id.rdg_footer, "field 'rgs'");
    }

    @Override
    public void unbind(T target) {
        target.rgs = null;
    }
}
