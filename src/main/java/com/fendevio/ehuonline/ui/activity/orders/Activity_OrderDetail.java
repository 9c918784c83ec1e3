/*
 * Shows one order handed in through the intent extra "order" and lets the user cancel or complete
 * it. onCreate reads the order, wires the two buttons to onClick and calls showOrderInfo.
 * showOrderInfo fills the bound views and chooses the visible action buttons from the pay and
 * order states. It also attaches a long-press handler that decodes a QR code from the payment
 * image and offers to open it through showQrCodeDialog. Cancel asks for confirmation through a
 * ConfirmDialog before cancelOrder, while complete calls completeOrder at once. Both requests
 * report back on the main thread: success updates the state text and hides the buttons, and a
 * cancellation marked punished ends in logout and the login screen.
 */
package com.fendevio.ehuonline.ui.activity.orders;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.data.retrofit.ApiClient;
import com.fendevio.ehuonline.data.retrofit.result_model.Order;
import com.fendevio.ehuonline.data.retrofit.result_model.Result;
import com.fendevio.ehuonline.data.retrofit.result_model.ResultCancelOrder;
import com.fendevio.ehuonline.data.retrofit.result_model.ResultCommen;
import com.fendevio.ehuonline.ui.activity.login.Activity_Login;
import com.fendevio.ehuonline.ui.widget.ConfirmDialog;
import com.fendevio.ehuonline.ui.widget.ConfirmDialog2;
import com.fendevio.ehuonline.util.BaseActivity;
import com.fendevio.ehuonline.util.ErrorMessages;
import com.fendevio.ehuonline.util.LogUtils;
import com.fendevio.ehuonline.util.UserSession;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The view fields are filled by Activity_OrderDetail$$ViewBinder, and the activity itself is the
 * click listener for both action buttons.
 */
public class Activity_OrderDetail extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_od_ono)
    TextView tv_od_ono;
    @Bind(R.id.tv_od_service_name)
    TextView tv_od_service_name;
    @Bind(R.id.tv_od_pname)
    TextView tv_od_pname;
    @Bind(R.id.tv_od_pphone)
    TextView tv_od_pphone;
    @Bind(R.id.tv_od_paddress)
    TextView tv_od_paddress;
    @Bind(R.id.tv_od_order_state)
    TextView tv_od_order_state;
    @Bind(R.id.tv_od_pay_state)
    TextView tv_od_pay_state;
    @Bind(R.id.tv_od_work_state)
    TextView tv_od_work_state;
    @Bind(R.id.tv_od_createtime)
    TextView tv_od_createtime;
    @Bind(R.id.tv_od_appointedtime)
    TextView tv_od_appointedtime;
    @Bind(R.id.tv_od_desc)
    TextView tv_od_desc;
    @Bind(R.id.tv_od_price)
    TextView tv_od_price;
    @Bind(R.id.img_od_priceimg)
    ImageView img_od_priceimg;
    @Bind(R.id.lnr_od_payinfo)
    LinearLayout lnr_od_payinfo;

    @Bind(R.id.lnr_od_exec)
    FrameLayout lnr_od_exec;

    @Bind(R.id.btn_od_cancel)
    Button btn_od_cancel;

    @Bind(R.id.btn_od_complete)
    Button btn_od_complete;

    /**
     * Set once in onCreate and read by showOrderInfo and both requests. It stays null when the
     * extras are missing or hold no "order" entry, and the request callbacks never update it.
     */
    Order order = null;
    /**
     * Created anew on each cancel click and kept here so its own listener can dismiss it.
     */
    ConfirmDialog cancelDialog;
    /**
     * Built only after a cancellation that the server marks as punished.
     */
    ConfirmDialog2 messageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        // getExtras() is null when the starting intent carried none.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // A bundle without an "order" entry yields null here, which showOrderInfo then
            // handles.
            order = (Order) bundle.getSerializable("order");
        } else {
            Toast.makeText(this, R.string.getRegCode_2, Toast.LENGTH_SHORT).show();
            // finish() does not end onCreate, so the listeners below are still set and
            // showOrderInfo still runs, taking its null-order branch.
            this.finish();
        }
        this.btn_od_cancel.setOnClickListener(this);
        this.btn_od_complete.setOnClickListener(this);
        showOrderInfo();
    }

    private void showOrderInfo() {
        this.tv_title.setText(R.string.od_txt_title);
        if (order != null) {
            this.tv_od_ono.setText(this.getString(R.string.od_txt_onopre, order.getOno()));
            // servId is 1-based against the service_name array: servId 1 reads index 0, and a
            // value of 0 or one above the array length throws ArrayIndexOutOfBoundsException.
            this.tv_od_service_name.setText(this.getResources().getStringArray(R.array.service_name)[order.getServId() - 1]);
            this.tv_od_pname.setText(order.getUname());
            this.tv_od_pphone.setText(order.getUphone());
            this.tv_od_paddress.setText(order.getUaddress());
            // The three states are shown through resources named by appending the number, so
            // orderState 2 looks up "order_state_2". The pay and work states follow the same
            // pattern.
            this.tv_od_order_state.setText(ErrorMessages.getStringByName(this, "order_state_" + order.getOrderState()));
            this.tv_od_pay_state.setText(ErrorMessages.getStringByName(this, "pay_state_" + order.getPayState()));
            this.tv_od_work_state.setText(ErrorMessages.getStringByName(this, "work_state_" + order.getWorkState()));
            this.tv_od_createtime.setText(this.getString(R.string.od_txt_otimepre, order.getCreatTime()));
            this.tv_od_appointedtime.setText(order.getAppointedTime());
            this.tv_od_desc.setText(order.getSubmitDesc());
            // The payment block appears only for a positive order state other than 99, which is
            // the state the cancel path displays. State 0, a negative state or 99 hides
            // lnr_od_payinfo and sets no long-press handler.
            if (order.getOrderState() > 0 && order.getOrderState() != 99) {
                this.tv_od_price.setText(this.getString(R.string.od_txt_paypricepre, order.getPrice().toString()));
                // Glide loads asynchronously, so the image may still be empty when the long-press
                // below fires.
                Glide.with(this).load(order.getPayImage()).into(this.img_od_priceimg);
                //求出二维码内容
                this.img_od_priceimg.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // the image may not have finished loading yet; a square one comes wrapped in Glide's SquaringDrawable
                        Drawable drawable = img_od_priceimg.getDrawable();
                        // Returning false leaves the long press unconsumed, the same as after a
                        // decode.
                        if (drawable == null || !(drawable.getCurrent() instanceof GlideBitmapDrawable)) return false;
                        Bitmap bitmap = ((GlideBitmapDrawable) drawable.getCurrent()).getBitmap();
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // One int per pixel: a 400 x 400 code image needs 160,000 ints, about 640
                        // KB.
                        int[] pixels = new int[width * height];
                        // Copies packed ARGB pixels row by row, with width as the stride so the
                        // rows sit back to back.
                        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                        // The ARGB array is reduced to luminance values. HybridBinarizer then
                        // turns them into black and white with local thresholds before decoding.
                        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                        // 使用 zxing 的 QRCodeReader 对象解析二维码
                        QRCodeReader reader = new QRCodeReader();
                        com.google.zxing.Result result = null;
                        // Each decode failure is only printed, so result stays null and no dialog
                        // is shown.
                        try {
                            result = reader.decode(binaryBitmap);
                        } catch (NotFoundException e) {
                            e.printStackTrace();
                        } catch (ChecksumException e) {
                            e.printStackTrace();
                        } catch (FormatException e) {
                            e.printStackTrace();
                        }
                        if (result != null) showQrCodeDialog(result.getText());
                        // Returns false even after a successful decode, so the long click is never
                        // reported as consumed.
                        return false;
                    }
                });
            } else this.lnr_od_payinfo.setVisibility(View.GONE);
            // Button choice: an unpaid order shows the panel with only Cancel, a paid order in
            // state 2 shows only Complete, and anything else hides the panel. Pay state is checked
            // first, so payState 0 with orderState 2 still gets Cancel, not Complete.
            if (order.getPayState() == 0) {//没付款
                this.lnr_od_exec.setVisibility(View.VISIBLE);
                // Only GONE is ever set on the two buttons, so the one left showing keeps its
                // layout visibility.
                this.btn_od_complete.setVisibility(View.GONE);
            } else if (order.getOrderState() == 2) {//工单处理中，可以点完工
                this.lnr_od_exec.setVisibility(View.VISIBLE);
                this.btn_od_cancel.setVisibility(View.GONE);
            } else this.lnr_od_exec.setVisibility(View.GONE);
        } else {
            // This branch also runs after onCreate's own missing-extras toast and finish.
            Toast.makeText(this, R.string.getRegCode_2, Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    /**
     * Public and taking a View, the shape a layout onClick attribute needs. It runs the superclass
     * back handling and then finish().
     */
    public void onBack(View v) {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_od_cancel:
                // A fresh dialog for each click. The field is overwritten every time, so the
                // listener dismisses the latest one.
                this.cancelDialog = new ConfirmDialog(this);
                this.cancelDialog.setListener(new ConfirmDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        // The request starts before dismissal, and its result arrives later on the
                        // main thread.
                        cancelOrder();
                        cancelDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        cancelDialog.dismiss();
                    }
                });
                // Outside touches cannot close the dialog, so only the two listener paths dismiss
                // it.
                this.cancelDialog.setCanceledOnTouchOutside(false);
                this.cancelDialog.show();
                break;
            case R.id.btn_od_complete:
                // Completion has no confirmation step.
                completeOrder();
                break;
        }
    }

    //工单完工
    private void completeOrder() {
        // Sends the current user's id and the order's oid. The network work runs on
        // Schedulers.io(), and the callbacks are observed on the Android main thread, which lets
        // onNext touch views directly.
        ApiClient.getInstance().completeOrder(UserSession.getCurrentUser().getId(), this.order.getOid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<ResultCommen>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Every error reaching onError gives the same generic toast and leaves the views
                // unchanged.
                Toast.makeText(Activity_OrderDetail.this, R.string.app_web_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Result<ResultCommen> result) {
                ResultCommen rc = result.getResult();
                // getType() true is treated as success: the state text becomes order_state_3 and
                // the action panel is hidden, while the order field keeps its old states.
                if (rc.getType()) {
                    tv_od_order_state.setText(R.string.order_state_3);
                    lnr_od_exec.setVisibility(View.GONE);
                } else {
                    // A failure maps its errorcode to a resource name, so errorcode 2 looks up
                    // "completeOrder_2".
                    Toast.makeText(Activity_OrderDetail.this
                            , ErrorMessages.getStringByName(Activity_OrderDetail.this, "completeOrder_" + rc.getErrorcode()), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void cancelOrder() {
        // Uses the same threading and the same user id and oid pair as completeOrder, and runs
        // only from the cancel dialog's confirm action.
        ApiClient.getInstance().cancelOrder(UserSession.getCurrentUser().getId(), this.order.getOid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<ResultCancelOrder>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(Activity_OrderDetail.this, R.string.app_web_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Result<ResultCancelOrder> result) {
                ResultCancelOrder rc = result.getResult();
                // A success shows order_state_99 and hides the panel before any punishment dialog
                // appears.
                if (rc.getType()) {
                    tv_od_order_state.setText(R.string.order_state_99);
                    lnr_od_exec.setVisibility(View.GONE);
                    if (rc.getIspunished()) {//取消工单后被冻结
                        // The punishment dialog can only be closed by its confirm action, which
                        // logs the session out, opens the login screen and finishes this activity.
                        messageDialog = new ConfirmDialog2(Activity_OrderDetail.this);
                        messageDialog.setContent(null, new ConfirmDialog2.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                UserSession.logout(Activity_OrderDetail.this);
                                startActivity(new Intent(Activity_OrderDetail.this, Activity_Login.class));
                                Activity_OrderDetail.this.finish();
                                messageDialog.dismiss();
                            }
                        });
                        messageDialog.setCanceledOnTouchOutside(false);
                        messageDialog.show();
                    }
                } else {
                    // The message is built the same way as in completeOrder, with the
                    // "cancelOrder_" prefix.
                    Toast.makeText(Activity_OrderDetail.this
                            , ErrorMessages.getStringByName(Activity_OrderDetail.this, "cancelOrder_" + rc.getErrorcode()), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The decoded text is opened as a URI with ACTION_VIEW, so its scheme decides which app
     * handles it; when no app does, a toast says so.
     */
    private void showQrCodeDialog(final String qrContent) {
        // Hands the decoded text to LogUtils.error together with "qr" before the dialog is built.
        LogUtils.error("qr", qrContent);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle(null);
        // The dialog has a single list item, and tapping it is what launches the intent.
        builder.setItems(new String[]{"识别图中二维码"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Uri.parse accepts any text without validation, so plain text with no scheme
                // still reaches startActivity.
                intent.setData(Uri.parse(qrContent));
                try {
                    Activity_OrderDetail.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Activity_OrderDetail.this, "没有可以打开该链接的应用", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The empty listener still closes the dialog, because AlertDialog buttons dismiss it after
        // their listener runs.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }
}
