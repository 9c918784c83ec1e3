/*
 * Shows a list of items as swipeable pages whose views come from holders, with a row of dots and
 * optional timed turning. setPages stores the list and installs an adapter that asks a new holder
 * for each page; setPageIndicator supplies the dot images, and both call buildDots, which fills
 * the dots once both are set. The page change listener and the turner share position through
 * viewPager, and every touch also passes a tap detector that reports the current position to the
 * click listener.
 */
package com.fendevio.ehuonline.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

/**
 * Banner: a ViewPager of pages made by holders, a row of dots at the bottom, tap callbacks and
 * timed page turning.
 */
public class ConvenientBanner<T> extends FrameLayout {

    private ViewPager viewPager;
    private LinearLayout indicator;
    private List<T> data;
    private int[] indicatorDrawables;
    private OnItemClickListener onItemClickListener;
    private long interval;
    private final GestureDetector tapDetector;

    /**
     * Advances one page and wraps by modulo, e.g. on 3 pages item 2 goes to (2+1)%3 = 0; it
     * reposts itself even with no pages, so it runs until stopTurning removes it.
     */
    private final Runnable turner = new Runnable() {
        @Override
        public void run() {
            if (data != null && data.size() > 0) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size());
            }
            postDelayed(this, interval);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager is added first and the dots second, so FrameLayout draws the dots over the
        // pages.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(indicator, params);
        // Refreshing on every selection makes both swipes and timed turns move the highlight.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
        // A page transformer may disable its pages, so taps are told from the banner's own touches.
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(viewPager.getCurrentItem());
                }
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the detector first, but its answer is ignored and super's result
        // returned, so the pager still gets swipes.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** Pages for data, each made and filled by its own holder from the creator. */
    public ConvenientBanner<T> setPages(final CBViewHolderCreator<? extends Holder<T>> holderCreator, final List<T> data) {
        // Stored before buildDots runs, since the dot count comes from this list; getCount reads
        // the same list.
        this.data = data;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each time the pager creates a page, a new holder builds and fills its view; the
                // view is returned as the page key, matched by identity in isViewFromObject.
                Holder<T> holder = holderCreator.createHolder();
                View page = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, data.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        buildDots();
        return this;
    }

    /** Dot drawables: [0] other pages, [1] the current page. */
    public ConvenientBanner<T> setPageIndicator(int[] indicatorDrawables) {
        // Works before or after setPages, as buildDots does nothing until both list and drawables
        // are set.
        this.indicatorDrawables = indicatorDrawables;
        buildDots();
        return this;
    }

    /** Shows (true) or hides (false) the dots. */
    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /** Starts turning to the next page every intervalMillis; pages added later turn too. */
    public void startTurning(long intervalMillis) {
        // Removing first keeps repeated calls from stacking turners; the first turn comes one
        // interval after the call.
        interval = intervalMillis;
        removeCallbacks(turner);
        postDelayed(turner, interval);
    }

    /** Stops turning pages. */
    public void stopTurning() {
        removeCallbacks(turner);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private void buildDots() {
        // Clearing first makes a repeat call rebuild rather than append; each item gets one dot
        // with 4dp on each side.
        indicator.removeAllViews();
        if (indicatorDrawables == null || data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = params.rightMargin = dp(4);
            indicator.addView(dot, params);
        }
        updateDots();
    }

    /**
     * Index 1 marks the current page's dot, 0 the rest; with no dots the loop never reads
     * indicatorDrawables.
     */
    private void updateDots() {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(
                    indicatorDrawables[i == viewPager.getCurrentItem() ? 1 : 0]);
        }
    }

    /**
     * Truncates, e.g. density 2.75 gives dp(4) = 11 and density 1.5 gives dp(8) = 12.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
