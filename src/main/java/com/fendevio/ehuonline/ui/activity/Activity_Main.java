/*
 * Hosts the app's three bottom tabs and handles button presses from the user-center tab. onCreate
 * binds the views, builds the tab list and hands it to a FragmentTabSwitcher, which listens to the
 * tab layout. Button presses open other screens, load one article, log out, or start the avatar
 * flow. That flow chains request codes: the avatar chooser, then the camera or the gallery, then a
 * square crop. The cropped bitmap is then saved, uploaded, and the user-center tab refreshed. Back
 * presses go through ExitHandler and the static exitPending flag, so the app exits only on a
 * second press.
 */
package com.fendevio.ehuonline.ui.activity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fendevio.ehuonline.EhuOnlineApp;
import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.data.retrofit.ApiClient;
import com.fendevio.ehuonline.data.retrofit.result_model.Result;
import com.fendevio.ehuonline.data.retrofit.result_model.ResultArticle;
import com.fendevio.ehuonline.data.retrofit.result_model.UploadAvatarResult;
import com.fendevio.ehuonline.data.subscriber.LoadingSubscriber;
import com.fendevio.ehuonline.data.subscriber.SubscriberCallback;
import com.fendevio.ehuonline.ui.activity.login.Activity_Login;
import com.fendevio.ehuonline.ui.activity.user.Activity_AboutUs;
import com.fendevio.ehuonline.ui.activity.user.Activity_ArticleDetail;
import com.fendevio.ehuonline.ui.activity.user.Activity_ArticleList;
import com.fendevio.ehuonline.ui.activity.user.Activity_AvatarCatch;
import com.fendevio.ehuonline.ui.activity.user.Activity_ModifyPassword;
import com.fendevio.ehuonline.ui.activity.user.Activity_Share;
import com.fendevio.ehuonline.ui.fragment.FragmentTab;
import com.fendevio.ehuonline.ui.fragment.Fragment_Home;
import com.fendevio.ehuonline.ui.fragment.Fragment_Order;
import com.fendevio.ehuonline.ui.fragment.Fragment_UserCenter;
import com.fendevio.ehuonline.ui.fragment.OnUserBtnListener;
import com.fendevio.ehuonline.ui.widget.tablayout.CommonTabLayout;
import com.fendevio.ehuonline.util.BitmapSaver;
import com.fendevio.ehuonline.util.ErrorMessages;
import com.fendevio.ehuonline.util.UserSession;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements OnUserBtnListener. Its onUserBtnClick maps button indices 0 to 5 to actions, and any
 * other index to logout.
 */
public class Activity_Main extends FragmentActivity implements OnUserBtnListener {
    /** 首页Fragment */
    Fragment_Home homeFragment;
    /** 订单Fragment */
    Fragment_Order orderFragment;
    /** 用户中心Fragment */
    Fragment_UserCenter userCenterFragment;
    /** Fragment管理器 */
    FragmentManager fragmentManager;

    /** 底部Tab切换 */
    @Bind(R.id.rdg_footer) CommonTabLayout rgs;
    /** 底部Tab列表 */
    ArrayList<FragmentTab> tabs = new ArrayList<>();
    /** 底部Tab切换器 */
    FragmentTabSwitcher tabSwitcher;

    /** 退出的handler */
    Handler exitHandler = new ExitHandler(this);
    /** 退两次退出的标志 */
    static boolean exitPending = false;
    /** SharedPreferences */
    SharedPreferences preferences = null;

    /** 截图的大小 */
    final int cropSize = 183;
    /**
     * Request codes for startActivityForResult, which onActivityResult switches on, so each must
     * stay distinct. They are final ints set from literals, which makes them constant expressions
     * usable as case labels.
     */
    final int captureRequest = 1;
    final int pickRequest = 2;
    final int cropRequest = 3;
    final int avatarRequest = 4;

    //拍照生成的图片文件
    File tempImage = new File(EhuOnlineApp.appDir, "temp.jpg");


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run after setContentView, so that rdg_footer exists when it is looked up and
        // assigned to rgs, which is used a few lines below.
        ButterKnife.bind(this);
        preferences = getSharedPreferences("Xita", MODE_PRIVATE);
        // Fills tabs before the switcher is built, because the switcher's constructor adds
        // tabs.get(0) to the container at once; an empty list would throw there.
        initFragments();

        tabSwitcher = new FragmentTabSwitcher(this, tabs, R.id.container);
        fragmentManager = getSupportFragmentManager();
        // The layout and the switcher get the same tabs list; onTabSelected indexes that list with
        // the index it receives.
        rgs.setTabData(tabs);
        rgs.setOnTabSelectListener(tabSwitcher);
    }

    /** 初始化3个底部导航栏Fragment */
    private void initFragments() {
        homeFragment = new Fragment_Home();
        orderFragment = new Fragment_Order();
        userCenterFragment = new Fragment_UserCenter();

        // Insertion order fixes the tab indices: 0 is home, 1 is orders, 2 is user center, and
        // index 0 is the one shown first.
        tabs.add(homeFragment);
        tabs.add(orderFragment);
        tabs.add(userCenterFragment);
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public void onUserBtnClick(int index) {
        // Index 0 depends on login state, 1 to 4 each start one screen, 5 fetches an article, and
        // every other value, negatives included, logs out.
        switch (index) {
            case 0: //头像或登录
                openAvatarOrLogin();
                break;
            case 1: //修改密码
                startActivity(new Intent(Activity_Main.this,Activity_ModifyPassword.class));
                break;
            case 2: //我要分享
                startActivity(new Intent(Activity_Main.this, Activity_Share.class));
                break;
            case 3: //我的文章
                startActivity(new Intent(Activity_Main.this,Activity_ArticleList.class));
                break;
            case 4: //关于我们
                startActivity(new Intent(Activity_Main.this, Activity_AboutUs.class));
                break;
            case 5: //打开文章详情
                // Requests article id "12" on an io thread and handles the answer on the main
                // thread. The LoadingSubscriber wraps the callback and also receives this
                // activity.
                ApiClient.getInstance().getArticleDetail("12")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LoadingSubscriber<Result<ResultArticle>>(new SubscriberCallback<Result<ResultArticle>>() {
                            @Override
                            public void onNext(Result<ResultArticle> resultArticleResult) {
                                ResultArticle resultArticle = resultArticleResult.getResult();
                                // A true getType() means success, and the article is passed on as
                                // the extra "article". Otherwise the error code is appended to
                                // "getArticelDetail_" to form the key for ErrorMessages; for
                                // example, code 3 gives "getArticelDetail_3".
                                if (resultArticle.getType()) {
                                    Intent intent = new Intent(Activity_Main.this, Activity_ArticleDetail.class);
                                    intent.putExtra("article", resultArticle.getArticle());
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(Activity_Main.this, ErrorMessages.getMessage(Activity_Main.this, "getArticelDetail_" + resultArticle.getErrorcode()), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any stream error, network or otherwise, shows one generic
                                // web-error toast.
                                Toast.makeText(Activity_Main.this, R.string.app_web_error, Toast.LENGTH_SHORT).show();
                            }
                        }, this));
                break;
            default: //退出登录
                // Clears the session, opens login, and finishes this activity so that back does
                // not return to the tabs.
                UserSession.logout(this);
                startActivity(new Intent(Activity_Main.this,Activity_Login.class));
                this.finish();
                break;
        }
    }

    //处理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows the tip and sets exitPending. A thread then posts message 1
        // after 1 s, which clears the flag, so the app stays open. A second press inside that
        // second calls System.exit(0). Other keys go to the default handling.
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitPending) {
                // Ends the whole process, not just this activity.
                System.exit(0);
            } else {
                // Message 2 makes ExitHandler show the tip and set exitPending.
                Message msg1 = new Message();
                msg1.what = 2;
                exitHandler.sendMessage(msg1);

                // The wait runs off the UI thread so the key event returns at once. The handler
                // was created on the main thread, so the flag change is applied there. An
                // interrupted sleep still sends the message, only sooner.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.what = 1;
                        exitHandler.sendMessage(msg);
                    }
                }).start();
            }
            // Returning true consumes the back press, so the default handling that would finish
            // the activity does not run.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Sends users with no currentUser to login. Logged-in users get the avatar chooser under
     * avatarRequest, and onActivityResult turns its answer into a camera capture or a gallery
     * pick.
     */
    private void openAvatarOrLogin() {
        if (UserSession.currentUser==null) {
            Intent intent = new Intent(Activity_Main.this, Activity_Login.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, Activity_AvatarCatch.class);
            this.startActivityForResult(intent,avatarRequest);
            // Called right after starting the chooser, so these animations apply to that
            // transition.
            overridePendingTransition(R.anim.push_bottom_in, R.anim.zoomin);
        }
    }

    /**
     * 处理延迟退出
     */
    static class ExitHandler extends Handler {
        /**
         * Holds the activity weakly so that a pending message does not keep it alive. exitPending
         * is static and therefore shared by every instance.
         */
        WeakReference<Activity_Main> activityRef;

        ExitHandler(Activity_Main activityMain) {
            activityRef = new WeakReference<>(activityMain);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity_Main activityMain = activityRef.get();
            switch (msg.what) {
                case 1:
                    // Ends the one-second window, so the next back press shows the tip again
                    // instead of exiting.
                    exitPending = false;
                    break;
                case 2:
                    // Opens the window in which a second back press exits.
                    Toast.makeText(activityMain, R.string.tip_oncemoretoexit, Toast.LENGTH_SHORT).show();
                    exitPending = true;
                    break;
            }
            // Messages with any other what value only reach the base handler.
            super.handleMessage(msg);
        }
    }



    protected void pickImage() { // 从照片库中选择图片
        // Opens a picker over external image content. Its answer returns as pickRequest with the
        // chosen image's URI in data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, pickRequest);
    }

    protected void captureImage() {// 启动拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the image into tempImage, so the captureRequest branch crops from that
        // file instead of reading data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImage));
        startActivityForResult(intent, captureRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理startActivityForResult的返回结果
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed step ends the chain here, so nothing further is started.
        if (resultCode != RESULT_OK) return;// 操作失败

        switch (requestCode) {
            case avatarRequest:
                // The chooser's answer is told apart by its action: no action means camera, and
                // any action means gallery.
                if (data.getAction() == null) { // 点击选择拍照
                    captureImage();
                } else { // 点击选择图库
                    pickImage();
                }
                break;
            case captureRequest: // 拍照：启动截图
                // Crops the captured file to cropSize by cropSize, which is 183 by 183.
                cropImage(Uri.fromFile(tempImage), cropSize);
                break;
            case pickRequest: //系统相册：启动截图
                if (data != null)
                    cropImage(data.getData(), cropSize);
                break;
            case cropRequest:  // 截图：结束截图
                // Only cropRequest results reach the upload.
                if (data != null)
                    onCropped(data);
                break;
        }
    }

    /**
     * With return-data set, the crop returns the bitmap in the extras under "data". If there are
     * no extras, nothing is uploaded.
     */
    private void onCropped(Intent data)  { // 处理截图的结果
        Bundle extras = data.getExtras();
        if (extras != null) {
            uploadAvatar(extras.getParcelable("data"));
        }
    }
    //拍摄完毕并截图则上传
    private void uploadAvatar(Bitmap avatar) {
        // savePortrait returns only the file name, and the path is built by plain string
        // concatenation. For example, an appDir of "/x/" gives "/x/PORTRAIT_temp.jpg", so appDir
        // must end with a separator for the file to land inside it.
        String dir = EhuOnlineApp.appDir;
        String savedPortrait = savePortrait(avatar); //先保存图片
        String avatarFile = dir + savedPortrait; //图片路径
        // Uploads under the current user's id on an io thread, with the callbacks running on the
        // main thread.
        ApiClient.getInstance().uploadAvatar(new File(avatarFile), UserSession.getCurrentUser().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<UploadAvatarResult>(new SubscriberCallback<UploadAvatarResult>() {
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(Activity_Main.this, R.string.app_tip_uploadfail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(UploadAvatarResult uploadAvatarResult) {
                        // On success, the server's filename becomes the session user's avatar
                        // before the user-center tab is asked to redraw it.
                        UserSession.currentUser.setAvatar(uploadAvatarResult.getFilename());
                        refreshUserCenter();
                    }
                },this));
    }
    //保存截图
    private String savePortrait(Bitmap bmap)  {
        String dir = EhuOnlineApp.appDir;
        // The name is fixed, so each save overwrites the previous portrait.
        String fileName = "PORTRAIT_temp.jpg";
        BitmapSaver.saveBitmap(bmap, dir, fileName);

        // Records the full saved path in the "USER_PORTRAIT" preferences under
        // "USER_PORTRAIT_DIR". apply writes it in the background without blocking.
        SharedPreferences perferences = getSharedPreferences("USER_PORTRAIT", MODE_PRIVATE);
        SharedPreferences.Editor editor = perferences.edit();
        editor.remove("USER_PORTRAIT_DIR");
        editor.putString("USER_PORTRAIT_DIR", dir + fileName);

        editor.apply();
        return fileName;
    }

    private void cropImage(Uri uri, int size) {// 启动截图
        // Asks for a 1:1 crop with an output of size by size, 183 by 183 from both callers. The
        // bitmap comes back in the result rather than in a file, under cropRequest.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);// return-data=true传递的为缩略图
        startActivityForResult(intent, cropRequest);
    }
    //更新用户图像
    private void refreshUserCenter() {
        // Acts on the user-center fragment instance created in initFragments.
        userCenterFragment.updateAvatar();
    }
}
