/*
 * Wheel picker view. It builds a LinearLayout of the adapter's items around currentItem, off
 * screen, and draws it shifted so that currentItem sits between two lines at the centre. Drags and
 * flings feed doScroll, which adds the pixel change to scrollingOffset and turns each whole item
 * height into a change of currentItem. A Scroller drives flings and the snap in justify. Change
 * listeners hear each change of currentItem; scroll listeners hear when a drag or fling starts and
 * when the offset has settled back to 0. itemsDirty marks the layout for rebuilding.
 */
package com.valsalia.aifengxiang.view.kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.valsalia.aifengxiang.view.kankan.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：当前项居中，上下各显示若干项；上下拖动或快滑换当前项，停下时对齐到最近的一项。
 */
public class WheelView extends View {

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /**
     * Number of rows the view asks to be tall; it also sets how many neighbours are built.
     */
    private int visibleItems = 5;
    /**
     * Height of one row: the built layout's height divided by its row count. It stays 0 until
     * items exist.
     */
    private int itemHeight;
    /** 内容相对当前项的偏移，正数表示向下拖 */
    private int scrollingOffset;
    /**
     * True from startScrolling until justify finds the offset back at 0.
     */
    private boolean isScrollingPerformed;
    /**
     * Set when the adapter, the current item or the row count changes, so the next draw rebuilds
     * the rows.
     */
    private boolean itemsDirty = true;
    /**
     * Width used for the last build; a different view width also forces a rebuild.
     */
    private int builtWidth;
    /**
     * Adapter index of the layout's first row, needed to find which row holds currentItem.
     */
    private int firstItem;
    /**
     * Scroller y already applied, so computeScroll passes on only the change since the last frame.
     */
    private int lastScrollY;
    private LinearLayout itemsLayout;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    private Paint linePaint = new Paint();
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        linePaint.setColor(Color.LTGRAY);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Rebuild and remeasure, because both the range of built rows and the wanted height depend
        // on this count.
        itemsDirty = true;
        requestLayout();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        // Marks the rows for rebuilding from the new adapter and asks for a new measure and draw.
        itemsDirty = true;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Clamps to the adapter range, e.g. 12 with 10 items becomes 9. With no adapter or no
        // items the call does nothing.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        // Any pending offset is dropped, so the chosen item is drawn exactly centred.
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // The window of built rows follows currentItem, so it has to be rebuilt.
            itemsDirty = true;
            // Listeners run only on a real change, in the order they were added, after currentItem
            // is updated.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** 取当前项前后各 visibleItems/2+1 项的视图，竖排在 itemsLayout 里 */
    private void buildItems(int width) {
        // Rebuilt from scratch each time, with a null convertView.
        itemsLayout.removeAllViews();
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // e.g. 5 visible items give half 3, so with currentItem 10 rows 7..13 are built, cut off
        // at 0 and at the last item.
        int half = visibleItems / 2 + 1;
        firstItem = Math.max(0, currentItem - half);
        for (int i = firstItem; i < count && i <= currentItem + half; i++) {
            itemsLayout.addView(viewAdapter.getItem(i, null, itemsLayout));
        }
        // The layout is not attached as a child, so it has to be measured and laid out by hand.
        // Height is left unbounded so that every row fits.
        itemsLayout.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            // Assumes all rows are the same height, e.g. 7 rows totalling 280 px give an
            // itemHeight of 40.
            itemHeight = itemsLayout.getMeasuredHeight() / itemsLayout.getChildCount();
        }
        builtWidth = width;
        itemsDirty = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean exact = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
        // Only an exact width constrains the rows; otherwise they take their natural width.
        buildItems(exact ? MeasureSpec.getSize(widthMeasureSpec) : 0);
        // The wanted height is visibleItems rows, e.g. 5 × 40 = 200 px.
        setMeasuredDimension(resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (itemsDirty || builtWidth != getWidth()) {
            // The final width can differ from the one used in measuring, so the rows are rebuilt
            // to match it.
            buildItems(getWidth());
        }
        if (itemsLayout.getChildCount() == 0) {
            return;
        }
        // Top of the centre band, e.g. a view 200 high with 40 px rows gives 80.
        int top = getHeight() / 2 - itemHeight / 2;
        canvas.save();
        // Moves currentItem's row into that band, e.g. firstItem 7 and currentItem 10 shift the
        // layout up by 120, to -40, and the drag offset then moves it down.
        canvas.translate(0, top - (currentItem - firstItem) * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        // The two lines frame the selected row.
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no rows there is nothing to scroll, and an itemHeight of 0 would divide by zero in
        // doScroll.
        if (viewAdapter == null || itemHeight == 0) {
            return true;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // A plain release snaps to the nearest row. After a fling the scroller is still running,
        // and computeScroll does the snap when it ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    private void doScroll(int delta) {
        scrollingOffset += delta;
        int max = viewAdapter.getItemsCount() - 1;
        // Each whole row dragged changes the item, e.g. offset 90 with 40 px rows and currentItem
        // 10 gives pos 8, since integer division cuts toward zero. The result is then clamped to
        // the adapter range.
        int pos = Math.max(0, Math.min(currentItem - scrollingOffset / itemHeight, max));
        // The remainder is kept for drawing, e.g. 90 - 2*40 = 10.
        int offset = scrollingOffset - (currentItem - pos) * itemHeight;
        // setCurrentItem sets scrollingOffset to zero, so it is set again below.
        setCurrentItem(pos);
        // 两端不能再拖出去
        if ((pos == 0 && offset > 0) || (pos == max && offset < 0)) {
            offset = 0;
        }
        scrollingOffset = offset;
        invalidate();
    }

    /** 停下时滚到最近的一项；已对齐则结束滚动 */
    private void justify() {
        int offset = scrollingOffset;
        // An offset of 0 means the wheel is aligned; if a scroll session is running, it is ended
        // once here.
        if (offset == 0) {
            if (isScrollingPerformed) {
                isScrollingPerformed = false;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
            }
            return;
        }
        int delta = -offset;
        // Snaps to the nearer row. With 40 px rows, offset 15 moves back by -15, while offset 25
        // moves on by +15 to a full row, which doScroll turns into a change of item.
        if (offset > itemHeight / 2) {
            delta = itemHeight - offset;
        } else if (offset < -itemHeight / 2) {
            delta = -itemHeight - offset;
        }
        // Reset so that the first frame of the new scroll gives its full change.
        lastScrollY = 0;
        // A 200 ms scroll from 0 by delta. computeScroll feeds its progress into doScroll and
        // calls justify again when it ends, and justify then finds the offset at 0.
        scroller.startScroll(0, 0, 0, delta, 200);
        invalidate();
    }

    private void startScrolling() {
        // onScrollingStarted fires once per session, not on every drag event.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        // Applies only the change since the previous frame.
        doScroll(y - lastScrollY);
        lastScrollY = y;
        if (scroller.isFinished()) {
            // When a fling or snap ends, justify either aligns the wheel or, if it is already
            // aligned, ends the session.
            justify();
        } else {
            // Keeps frames coming while the scroller runs.
            invalidate();
        }
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops a running fling or snap, so the wheel stays under the finger.
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is previous y minus current y, so it is negated: dragging down gives a
            // positive change and moves to earlier items.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            lastScrollY = 0;
            // The fling bounds are so wide they set no real limit; doScroll stops the wheel at the
            // first and last items instead. A downward (positive) velocity raises the offset.
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
            invalidate();
            return true;
        }
    };
}
