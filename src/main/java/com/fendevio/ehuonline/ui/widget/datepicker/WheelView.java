/*
 * Draws the adapter's numbers as a vertical list with the current item in a tinted middle band,
 * turned by drag, fling or setCurrentItem. Position is currentItem plus a pixel offset;
 * scrollItems moves the offset and steps currentItem whenever another item gets nearer the middle,
 * telling listeners at each step. One Scroller serves flings and snaps, told apart by the snapping
 * flag, and computeScroll applies it each frame. A released drag either snaps at once or flings,
 * and a fling snaps when it finishes or hits an end.
 */
package com.fendevio.ehuonline.ui.widget.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of adapter items. The current item sits in the middle band; a drag or fling
 * turns the wheel item by item and it always comes to rest on an item.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private NumericWheelAdapter adapter;
    /**
     * Views are built lazily by item() and cached by adapter position; setViewAdapter replaces the
     * array.
     */
    private TextView[] items;
    private int currentItem;
    private int itemHeight;
    /** Pixels the items are moved down from the resting place of the current item. */
    private int offset;

    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private Scroller scroller;
    /**
     * Chooses how computeScroll reads scroller y: while snapping y is the offset itself, while
     * flinging a running distance compared with lastScrollY.
     */
    private boolean snapping;
    private int lastScrollY;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private int minFlingVelocity;

    private Paint bandPaint = new Paint();
    private float density;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        density = getResources().getDisplayMetrics().density;
        bandPaint.setColor(0x2A1E88E5);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        int count = adapter.getItemsCount();
        items = new TextView[count];
        // Clamps currentItem, e.g. 40 with 31 items becomes 30 and 0 items gives 0, without
        // telling listeners.
        if (currentItem >= count) {
            currentItem = Math.max(count - 1, 0);
        }
        if (count > 0) {
            TextView sample = adapter.getItem(0);
            sample.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            // Item 0's natural height plus 16dp, e.g. 60 px at density 3 gives 108 px; with no
            // items the old height stays.
            itemHeight = sample.getMeasuredHeight() + (int) (16 * density);
        }
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Animated: the wheel rolls from the old item to the new one; the change is told at once. */
    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        // Stops any fling or snap so it cannot keep moving the wheel after the jump.
        scroller.forceFinished(true);
        // Animated, the old item stays drawn in the middle and snap rolls it home: from 2 to 5
        // with 100 px items, offset becomes 300 and item 2's top stays at centerTop.
        offset = animated ? offset + (index - currentItem) * itemHeight : 0;
        changeCurrent(index);
        snap();
    }

    /**
     * Called synchronously for each one-step change, so a drag across three items gives three
     * calls.
     */
    private void changeCurrent(int index) {
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        // Width uses only the first and last item, plus twice the label width so the centred
        // number keeps equal room beside the label.
        if (adapter != null && items.length > 0) {
            for (int index : new int[]{0, items.length - 1}) {
                TextView view = adapter.getItem(index);
                view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                width = Math.max(width, view.getMeasuredWidth());
            }
            if (adapter.getLabel() != null) {
                width += (int) labelPaint(item(0)).measureText(adapter.getLabel()) * 2;
            }
        }
        width += (int) (32 * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    /**
     * Builds and caches the view on first use, and lays it out again whenever its size no longer
     * matches the wheel width and itemHeight.
     */
    private TextView item(int index) {
        TextView view = items[index];
        if (view == null) {
            view = adapter.getItem(index);
            items[index] = view;
        }
        if (view.getWidth() != getWidth() || view.getHeight() != itemHeight) {
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, getWidth(), itemHeight);
        }
        return view;
    }

    private Paint labelPaint(TextView view) {
        Paint paint = new Paint(view.getPaint());
        paint.setColor(view.getCurrentTextColor());
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || items.length == 0) {
            return;
        }
        int centerTop = (getHeight() - itemHeight) / 2;
        canvas.drawRect(0, centerTop, getWidth(), centerTop + itemHeight, bandPaint);
        for (int i = 0; i < items.length; i++) {
            // Item i sits (i - currentItem) rows from the band, moved by offset; e.g. current 10
            // puts item 3 five rows above, off screen and skipped.
            int top = centerTop + (i - currentItem) * itemHeight + offset;
            if (top + itemHeight < 0 || top > getHeight()) {
                continue;
            }
            canvas.save();
            canvas.translate(0, top);
            item(i).draw(canvas);
            canvas.restore();
        }
        String label = adapter.getLabel();
        if (label != null) {
            TextView current = item(currentItem);
            float textWidth = current.getPaint().measureText(current.getText().toString());
            // The label sits 4dp right of the centred current text on its baseline and does not
            // move with offset.
            canvas.drawText(label, (getWidth() + textWidth) / 2 + 4 * density,
                    centerTop + current.getBaseline(), labelPaint(current));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || items.length == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parent containers from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                scroller.forceFinished(true);
                // A running snap is abandoned by putting the item straight into the middle; an
                // interrupted fling keeps its offset.
                if (snapping) {
                    offset = 0;
                }
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollItems((int) (event.getY() - lastTouchY));
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    snapping = false;
                    lastScrollY = 0;
                    // Velocity is in pixels per second; the fling starts at 0 with wide bounds and
                    // computeScroll turns each change in y into a scrollItems move.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -1000000, 1000000);
                    invalidate();
                } else {
                    snap();
                }
                break;
        }
        return true;
    }

    /**
     * Moves the items by dy pixels, changing the current item each time another item comes
     * nearer to the middle. Returns false when an end of the list stopped the move.
     */
    private boolean scrollItems(int dy) {
        // With 100 px items, current 5 and offset 0, dy -260 steps to 6, 7 and 8 and leaves offset
        // 40.
        offset += dy;
        while (offset > itemHeight / 2 && currentItem > 0) {
            offset -= itemHeight;
            changeCurrent(currentItem - 1);
        }
        while (offset < -itemHeight / 2 && currentItem < items.length - 1) {
            offset += itemHeight;
            changeCurrent(currentItem + 1);
        }
        invalidate();
        // At the first or last item, movement past the end is dropped; false lets computeScroll
        // end a fling there.
        if ((currentItem == 0 && offset > 0) || (currentItem == items.length - 1 && offset < 0)) {
            offset = 0;
            return false;
        }
        return true;
    }

    /** Rolls the current item back to the middle. */
    private void snap() {
        // Scrolls y from the current offset to 0 over 200 ms.
        snapping = true;
        scroller.startScroll(0, offset, 0, -offset, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        if (snapping) {
            offset = y;
        } else {
            // Whether a fling ends early at an end or runs out, snap takes over so an item rests
            // in the band.
            if (!scrollItems(y - lastScrollY)) {
                scroller.forceFinished(true);
            }
            lastScrollY = y;
            if (scroller.isFinished()) {
                snap();
            }
        }
        invalidate();
    }
}
