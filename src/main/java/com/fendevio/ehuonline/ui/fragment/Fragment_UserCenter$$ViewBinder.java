/*
 * Binds the user-center fragment's widget fields to views in its inflated layout, and clears them
 * again. bind looks up each id through the finder, casts the view to the field's type and assigns
 * it on the target. unbind sets the same eleven fields back to null, so any field added to one
 * method must also be added to the other.
 */
package com.fendevio.ehuonline.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fendevio.ehuonline.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class Fragment_UserCenter$$ViewBinder<T extends Fragment_UserCenter>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails at once when the id is missing from the source. The description
		// string only serves to name the field in that error or in a failed cast.
		view = (View) finder.findRequiredView(source, R.id.tv_title,
				"field 'tv_title'");
		target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
		view = (View) finder.findRequiredView(source, R.id.btn_rt,
				"field 'btn_rt'");
		target.btn_rt = (Button) finder.castView(view, R.id.btn_rt, "field 'btn_rt'");
		view = (View) finder.findRequiredView(source, R.id.btn_lt,
				"field 'btn_lt'");
		target.btn_lt = (Button) finder.castView(view, R.id.btn_lt, "field 'btn_lt'");
		view = (View) finder.findRequiredView(source, R.id.uc_avatar,
				"field 'uc_avatar'");
		target.uc_avatar = (CircleImageView) finder.castView(view, R.id.uc_avatar,
				"field 'uc_avatar'");
		// The uc_uname field is bound to the view with id tv_uname. The description uses the field
		// name, not the id.
		view = (View) finder.findRequiredView(source, R.id.tv_uname,
				"field 'uc_uname'");
		target.uc_uname = (TextView) finder.castView(view, R.id.tv_uname, "field 'uc_uname'");
		view = (View) finder.findRequiredView(source, R.id.lnr_moifypwd,
				"field 'lnr_moifypwd'");
		target.lnr_moifypwd = (LinearLayout) finder.castView(view, R.id.lnr_moifypwd,
				"field 'lnr_moifypwd'");
		view = (View) finder.findRequiredView(source, R.id.lnr_share,
				"field 'lnr_share'");
		target.lnr_share = (LinearLayout) finder.castView(view, R.id.lnr_share,
				"field 'lnr_share'");
		view = (View) finder.findRequiredView(source, R.id.lnr_qa, "field 'lnr_qa'");
		target.lnr_qa = (LinearLayout) finder.castView(view, R.id.lnr_qa, "field 'lnr_qa'");
		view = (View) finder.findRequiredView(source, R.id.lnr_about,
				"field 'lnr_about'");
		target.lnr_about = (LinearLayout) finder.castView(view, R.id.lnr_about, "field 'lnr_about'");
		view = (View) finder.findRequiredView(source, R.id.lnr_contactus,
				"field 'lnr_contactus'");
		target.lnr_contactus = (LinearLayout) finder.castView(view, R.id.lnr_contactus,
				"field 'lnr_contactus'");
		view = (View) finder.findRequiredView(source, R.id.lnr_logout,
				"field 'lnr_logout'");
		target.lnr_logout = (LinearLayout) finder.castView(view, R.id.lnr_logout,
				"field 'lnr_logout'");
	}

	@Override
	public void unbind(T target) {
		// Drops every reference bind assigned, so the target keeps no views from a layout that is
		// gone. Touching these fields afterwards gives null.
		target.tv_title = null;
		target.btn_rt = null;
		target.btn_lt = null;
		target.uc_avatar = null;
		target.uc_uname = null;
		target.lnr_moifypwd = null;
		target.lnr_share = null;
		target.lnr_qa = null;
		target.lnr_about = null;
		target.lnr_contactus = null;
		target.lnr_logout = null;
	}
}
