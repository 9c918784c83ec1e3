/*
 * Copies nine views out of an inflated layout into the matching fields of an order-list fragment,
 * and later sets those fields back to null. bind looks up each view by its resource id through the
 * Finder and casts it to the type of its field. unbind clears the same nine fields, so the
 * fragment holds no view references once its views are gone.
 */
package com.fendevio.ehuonline.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.fendevio.ehuonline.R;

public class Fragment_Order$$ViewBinder<T extends com.fendevio.ehuonline.ui.fragment.Fragment_Order>
		implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// findRequiredView fails with the quoted field name in its message if the id is absent, so
		// every id listed here must exist in the layout passed as source.
		view = finder.findRequiredView(source, R.id.lnr_error, "field 'lnr_error'");
		target.lnr_error = finder.castView(view, R.id.lnr_error, "field 'lnr_error'");
		view = finder.findRequiredView(source, R.id.btn_nodataerror, "field 'btn_nodataerror'");
		target.btn_nodataerror = finder.castView(view, R.id.btn_nodataerror, "field 'btn_nodataerror'");
		view = finder.findRequiredView(source, R.id.btn_weberror, "field 'btn_weberror'");
		target.btn_weberror = finder.castView(view, R.id.btn_weberror, "field 'btn_weberror'");
		view = finder.findRequiredView(source, R.id.tv_error, "field 'tv_error'");
		target.tv_error = finder.castView(view, R.id.tv_error, "field 'tv_error'");
		view = finder.findRequiredView(source, R.id.lnr_titlebar, "field 'lnr_titlebar'");
		target.lnr_titlebar = finder.castView(view, R.id.lnr_titlebar, "field 'lnr_titlebar'");
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
		target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
		view = finder.findRequiredView(source, R.id.btn_lt, "field 'btn_lt'");
		target.btn_lt = finder.castView(view, R.id.btn_lt, "field 'btn_lt'");
		view = finder.findRequiredView(source, R.id.btn_rt, "field 'btn_rt'");
		target.btn_rt = finder.castView(view, R.id.btn_rt, "field 'btn_rt'");
		view = finder.findRequiredView(source, R.id.lst_order, "field 'lst_order'");
		target.lst_order = finder.castView(view, R.id.lst_order, "field 'lst_order'");
	}

	/**
	 * Nulls exactly the fields that bind sets, so a field added to bind needs a matching line
	 * here.
	 */
	@Override
	public void unbind(T target)
	{
		target.lnr_error = null;
		target.btn_nodataerror = null;
		target.btn_weberror = null;
		target.tv_error = null;
		target.lnr_titlebar = null;
		target.tv_title = null;
		target.btn_lt = null;
		target.btn_rt = null;
		target.lst_order = null;
	}
}
