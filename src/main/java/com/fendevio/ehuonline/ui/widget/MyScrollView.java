/*
 * A ScrollView that reports every scroll change to one optional listener, passing itself along
 * with the new and old offsets. Only the constructors that take attributes are defined, so it can
 * be inflated from XML but not built from a context alone.
 */
package com.fendevio.ehuonline.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
   // 滚动接口  
    public interface OnScrollListener {  
        /** 
         * 当滚动时调用  
         * @param view 发生滚动的视图  
         * @param x 水平滚动距离  
         * @param y 垂直滚动距离  
         * @param oldX 变化前的位置x  
         * @param oldY 变化前的位置y  
         */  
        public void onScrollChanged2(MyScrollView view, int x, int y, int oldX, int oldY);  
    }  
  
    /**
     * This is null until setScrollViewListener is called. A new listener replaces the old one, and
     * null stops the callbacks.
     */
    private OnScrollListener scrollListener = null;  
    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
  
    public MyScrollView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    public void setScrollViewListener(OnScrollListener scrollViewListener) {  
        this.scrollListener = scrollViewListener;  
    }  
  
    @Override  
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {  
        // The base class handles the change first, so the listener sees the view already scrolled.
        super.onScrollChanged(x, y, oldX, oldY);  
  
        if (scrollListener != null) {  
            scrollListener.onScrollChanged2(this, x, y, oldX, oldY);  
        }  
    }  
}
