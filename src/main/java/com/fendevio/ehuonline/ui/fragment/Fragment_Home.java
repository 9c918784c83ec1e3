/*
 * Home tab showing a grid of nine service buttons above a banner carousel. onCreateView binds the
 * views, wires the service clicks, sizes the banner from the screen width and starts loading
 * banners asynchronously. onResume and onPause start and stop the banner's automatic paging.
 * Tapping a service builds a Service from two parallel resource arrays and opens order
 * confirmation. Tapping a banner fetches the linked article, then opens its detail screen or shows
 * an error toast. The banners field is shared between the load callback and the banner click
 * listener.
 */
package com.fendevio.ehuonline.ui.fragment;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;


import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.data.retrofit.ApiClient;
import com.fendevio.ehuonline.data.retrofit.result_model.Banner;
import com.fendevio.ehuonline.data.retrofit.result_model.Result;
import com.fendevio.ehuonline.data.retrofit.result_model.ResultArticle;
import com.fendevio.ehuonline.data.retrofit.result_model.ResultList;
import com.fendevio.ehuonline.data.retrofit.result_model.Service;
import com.fendevio.ehuonline.ui.activity.orders.Activity_ConfirmOrder;
import com.fendevio.ehuonline.ui.activity.user.Activity_ArticleDetail;
import com.fendevio.ehuonline.ui.banner.BannerViewHolder;
import com.fendevio.ehuonline.ui.widget.ConvenientBanner;
import com.fendevio.ehuonline.util.ErrorMessages;
import com.fendevio.ehuonline.util.ScreenUtil;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

public class Fragment_Home extends FragmentTab implements View.OnClickListener {


    /**
     * These fields are filled by the generated view binder during ButterKnife.bind.
     */
    @Bind(R.id.tv_serv_1)
    TextView tv_serv_1;
    @Bind(R.id.tv_serv_2)
    TextView tv_serv_2;
    @Bind(R.id.tv_serv_3)
    TextView tv_serv_3;
    @Bind(R.id.tv_serv_4)
    TextView tv_serv_4;
    @Bind(R.id.tv_serv_5)
    TextView tv_serv_5;
    @Bind(R.id.tv_serv_6)
    TextView tv_serv_6;
    @Bind(R.id.tv_serv_7)
    TextView tv_serv_7;
    @Bind(R.id.tv_serv_8)
    TextView tv_serv_8;
    @Bind(R.id.tv_serv_9)
    TextView tv_serv_9;
    @Bind(R.id.banner_home)
    ConvenientBanner<Banner> banner_home;

    /**
     * Set by the banner load callback and read by BannerClickListener, whose click positions index
     * into this list.
     */
    List<Banner> banners;

    /**
     * The title and the two icon resources describe this fragment's tab; the selected state uses a
     * separate icon.
     */
    @Override
    public int getTitleRes() {
        return R.string.txt_home;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ico_home;
    }

    @Override
    public int getIconSelectedRes() {
        return R.drawable.ico_home_s;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null, false);
        // Binding must come before bindServiceClicks, because the fields stay null until then.
        ButterKnife.bind(this, view);
        bindServiceClicks();

        // The banner fills the screen width and is 4/9 as tall; for a width of 1080 px, 1080 × 4 /
        // 9 gives 480 px. The multiply happens before the integer division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(getActivity()),
                ScreenUtil.getScreenWidth(getActivity()) * 4 / 9);

        banner_home.setLayoutParams(params);
        // The request is asynchronous, so the banner has no pages until the response arrives.
        loadBanners();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The null check avoids starting the banner when the views are not bound. Pages turn every
        // 3000 ms.
        if (banner_home != null) {
            //开始自动翻页
            banner_home.startTurning(3000L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // 停止翻页
        if (banner_home != null) {
            banner_home.stopTurning();
        }
    }

    private void bindServiceClicks() {
        tv_serv_1.setOnClickListener(this);
        tv_serv_2.setOnClickListener(this);
        tv_serv_3.setOnClickListener(this);
        tv_serv_4.setOnClickListener(this);
        tv_serv_5.setOnClickListener(this);
        tv_serv_6.setOnClickListener(this);
        tv_serv_7.setOnClickListener(this);
        tv_serv_8.setOnClickListener(this);
        tv_serv_9.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the nine service views register this listener, so the switch always maps a click to
        // an index from 0 to 8; -1 would fall outside the arrays.
        int position = -1;
        switch (v.getId()) {
            case R.id.tv_serv_1:
                position = 0;
                break;
            case R.id.tv_serv_2:
                position = 1;
                break;
            case R.id.tv_serv_3:
                position = 2;
                break;
            case R.id.tv_serv_4:
                position = 3;
                break;
            case R.id.tv_serv_5:
                position = 4;
                break;
            case R.id.tv_serv_6:
                position = 5;
                break;
            case R.id.tv_serv_7:
                position = 6;
                break;
            case R.id.tv_serv_8:
                position = 7;
                break;
            case R.id.tv_serv_9:
                position = 8;
                break;
        }
        Service service = new Service();
        // service_id and service_name are parallel arrays indexed by the same position. The id
        // entries must parse as integers.
        service.setId(Integer.parseInt(getResources().getStringArray(R.array.service_id)[position]));
        service.setName(getResources().getStringArray(R.array.service_name)[position]);
        Intent intent = new Intent();
        intent.setClass(getActivity(), Activity_ConfirmOrder.class);
        // The chosen service is handed to the confirm screen under the key "service".
        intent.putExtra("service", service);
        startActivity(intent);
    }

    private void loadBanners() {
        // The request runs on the IO scheduler and its callbacks are delivered on the main thread,
        // where views and toasts can be touched.
        ApiClient.getInstance().getUserBanner().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<ResultList<Banner>>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any network or parsing failure shows the same generic web-error toast.
                        Toast.makeText(getActivity(), R.string.app_web_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Result<ResultList<Banner>> t) {
                        // The field is updated even when the result is empty, and a later click
                        // reads from it.
                        banners = t.getResult().getList();
                        // An empty or missing list leaves the banner without pages and skips all
                        // of the setup below.
                        if (banners == null || banners.size() == 0) {
                            return;
                        }
                        // Each page is built by a new BannerViewHolder. The indicator drawables
                        // are given as unfocused and then focused, and clicks go to
                        // BannerClickListener.
                        banner_home.setPages(new CBViewHolderCreator<BannerViewHolder>() {
                            @Override
                            public BannerViewHolder createHolder() {
                                return new BannerViewHolder();
                            }
                        }, banners).setPageIndicator(new int[]{R.drawable.dot_unfocus, R.drawable.dot_focus}).setPointViewVisible(true)
                                .setOnItemClickListener(new BannerClickListener(getActivity()));

                        // The accordion transformer is created reflectively; if that fails, the
                        // error is only printed and the pager keeps its default transition.
                        try {
                            banner_home.getViewPager().setPageTransformer(true,
                                    AccordionTransformer.class.newInstance());

                        } catch (java.lang.InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    class BannerClickListener implements OnItemClickListener {

        Context context;

        public BannerClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onItemClick(int position) {
            // The clicked banner's jump target is used as the article id to fetch.
            loadArticleDetail(banners.get(position).getJumpto());
        }
    }

    private void loadArticleDetail(String articleId) {
        ApiClient.getInstance().getArticleDetail(articleId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<ResultArticle>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getActivity(), R.string.app_web_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Result<ResultArticle> t) {
                ResultArticle resultArticle = t.getResult();
                // A true type means the lookup succeeded and the article is included; false means
                // an error code is returned instead.
                if (resultArticle.getType()) {
                    Intent intent = new Intent(getActivity(), Activity_ArticleDetail.class);
                    if (intent != null) {
                        intent.putExtra("article", resultArticle.getArticle());
                        getActivity().startActivity(intent);
                    }
                } else {
                    // The error text is looked up by code; for example, an error code of 3 reads
                    // "getArticelDetail_3".
                    Toast.makeText(getActivity(), ErrorMessages.getString(getActivity(), "getArticelDetail_" + resultArticle.getErrorcode()), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
