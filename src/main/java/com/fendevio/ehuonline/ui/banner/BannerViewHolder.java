/*
 * Supplies views for a ConvenientBanner carousel: createView builds a full-width ImageView kept in
 * imageView, and UpdateUI loads a Banner's image path into it.
 */
package com.fendevio.ehuonline.ui.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendevio.ehuonline.R;
import com.fendevio.ehuonline.data.retrofit.result_model.Banner;
import com.fendevio.ehuonline.util.ScreenUtil;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

public class BannerViewHolder implements Holder<Banner> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        // Height is 4/9 of the screen width, e.g. 1080 gives 480, and FIT_XY stretches each image
        // to fill that box.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenWidth(context)*4/9);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(params);

        return imageView;
    }

    @Override
        public void UpdateUI(Context context, int i, Banner data) {
            // Uses the view from createView, so createView must have run on this holder first; the
            // placeholder shows until loading ends.
            Glide.with(context)
                    .load(data.getImgpath())
                    .placeholder(R.drawable.img_flowdefault)
                    .into(imageView);
    }

}
