/*
 * Wires the order-detail screen's eighteen view fields to their layout views and clears them
 * again. bind looks up each id in the source through the ButterKnife Finder, casts the view to the
 * field's declared type and assigns it on the target, and unbind sets the same eighteen fields to
 * null. It writes the activity's @Bind fields directly, so those fields cannot be private.
 */
package com.fendevio.ehuonline.ui.activity.orders;

import android.view.View;

import butterknife.ButterKnife;

import com.fendevio.ehuonline.R;

/**
 * Typed on T extends Activity_OrderDetail, so the same binder can also fill a subclass of the
 * activity.
 */
public class Activity_OrderDetail$$ViewBinder<T extends Activity_OrderDetail> implements ButterKnife.ViewBinder<T> {
    /**
     * source is whatever holds the views, such as the activity itself, and the Finder hides how
     * the lookup is done. Fields are filled in the order listed, so an exception at one missing id
     * leaves every later field unset.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One local holds each looked-up view just long enough to cast it.
        View view;
        // The quoted text only names the field in the error raised when the id is not in the
        // layout or the view has the wrong type.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.tv_od_ono, "field 'tv_od_ono'");
        target.tv_od_ono = finder.castView(view, R.id.tv_od_ono, "field 'tv_od_ono'");
        view = finder.findRequiredView(source, R.id.tv_od_service_name, "field 'tv_od_service_name'");
        target.tv_od_service_name = finder.castView(view, R.id.tv_od_service_name, "field 'tv_od_service_name'");
        view = finder.findRequiredView(source, R.id.tv_od_pname, "field 'tv_od_pname'");
        target.tv_od_pname = finder.castView(view, R.id.tv_od_pname, "field 'tv_od_pname'");
        view = finder.findRequiredView(source, R.id.tv_od_pphone, "field 'tv_od_pphone'");
        target.tv_od_pphone = finder.castView(view, R.id.tv_od_pphone, "field 'tv_od_pphone'");
        view = finder.findRequiredView(source, R.id.tv_od_paddress, "field 'tv_od_paddress'");
        target.tv_od_paddress = finder.castView(view, R.id.tv_od_paddress, "field 'tv_od_paddress'");
        view = finder.findRequiredView(source, R.id.tv_od_order_state, "field 'tv_od_order_state'");
        target.tv_od_order_state = finder.castView(view, R.id.tv_od_order_state, "field 'tv_od_order_state'");
        view = finder.findRequiredView(source, R.id.tv_od_pay_state, "field 'tv_od_pay_state'");
        target.tv_od_pay_state = finder.castView(view, R.id.tv_od_pay_state, "field 'tv_od_pay_state'");
        view = finder.findRequiredView(source, R.id.tv_od_work_state, "field 'tv_od_work_state'");
        target.tv_od_work_state = finder.castView(view, R.id.tv_od_work_state, "field 'tv_od_work_state'");
        view = finder.findRequiredView(source, R.id.tv_od_createtime, "field 'tv_od_createtime'");
        target.tv_od_createtime = finder.castView(view, R.id.tv_od_createtime, "field 'tv_od_createtime'");
        view = finder.findRequiredView(source, R.id.tv_od_appointedtime, "field 'tv_od_appointedtime'");
        target.tv_od_appointedtime = finder.castView(view, R.id.tv_od_appointedtime, "field 'tv_od_appointedtime'");
        view = finder.findRequiredView(source, R.id.tv_od_desc, "field 'tv_od_desc'");
        target.tv_od_desc = finder.castView(view, R.id.tv_od_desc, "field 'tv_od_desc'");
        view = finder.findRequiredView(source, R.id.tv_od_price, "field 'tv_od_price'");
        target.tv_od_price = finder.castView(view, R.id.tv_od_price, "field 'tv_od_price'");
        view = finder.findRequiredView(source, R.id.img_od_priceimg, "field 'img_od_priceimg'");
        target.img_od_priceimg = finder.castView(view, R.id.img_od_priceimg, "field 'img_od_priceimg'");
        // castView takes its return type from the assignment, so lnr_od_payinfo is cast to
        // LinearLayout and lnr_od_exec, next, to FrameLayout, matching their declarations in the
        // activity.
        view = finder.findRequiredView(source, R.id.lnr_od_payinfo, "field 'lnr_od_payinfo'");
        target.lnr_od_payinfo = finder.castView(view, R.id.lnr_od_payinfo, "field 'lnr_od_payinfo'");
        view = finder.findRequiredView(source, R.id.lnr_od_exec, "field 'lnr_od_exec'");
        target.lnr_od_exec = finder.castView(view, R.id.lnr_od_exec, "field 'lnr_od_exec'");
        view = finder.findRequiredView(source, R.id.btn_od_cancel, "field 'btn_od_cancel'");
        target.btn_od_cancel = finder.castView(view, R.id.btn_od_cancel, "field 'btn_od_cancel'");
        view = finder.findRequiredView(source, R.id.btn_od_complete, "field 'btn_od_complete'");
        target.btn_od_complete = finder.castView(view, R.id.btn_od_complete, "field 'btn_od_complete'");
    }

    /**
     * Nulls the same eighteen fields that bind set, so the activity stops holding its views. Code
     * that touches one of these fields afterwards gets a NullPointerException.
     */
    @Override
    public void unbind(T target) {
        target.tv_title = null;
        target.tv_od_ono = null;
        target.tv_od_service_name = null;
        target.tv_od_pname = null;
        target.tv_od_pphone = null;
        target.tv_od_paddress = null;
        target.tv_od_order_state = null;
        target.tv_od_pay_state = null;
        target.tv_od_work_state = null;
        target.tv_od_createtime = null;
        target.tv_od_appointedtime = null;
        target.tv_od_desc = null;
        target.tv_od_price = null;
        target.img_od_priceimg = null;
        target.lnr_od_payinfo = null;
        target.lnr_od_exec = null;
        target.btn_od_cancel = null;
        target.btn_od_complete = null;
    }
}
