/*
 * AdapterView that creates a child for every adapter item at once, with no recycling, places them
 * in one row and scrolls by scrollX. An adapter change sets mDataChanged and requests layout; the
 * next onMeasure rebuilds all children and measures them, and onLayout places them left to right.
 * Drags, flings and taps go through a GestureDetector, and every scroll target passes through
 * scrollClamped, so scrollX stays within 0..maxScroll. A tap is matched to a child by its x
 * position and reported through performItemClick.
 */
package com.valsalia.aifengxiang.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：所有条目从左到右排开，拖动或快滑横向滚动，点击条目回调 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private boolean mDataChanged;
    private Scroller mScroller;
    private GestureDetector mGesture;

    /**
     * Any data change, including invalidation, only marks the children stale and requests layout;
     * the rebuild waits for onMeasure.
     */
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, mOnGesture);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter stops its changes from rebuilding this list.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        // Stops any fling and returns to the start, so new data is shown from its first item.
        mScroller.forceFinished(true);
        scrollTo(0, 0);
        // Triggers the rebuild even when adapter is null, which clears all children.
        mObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Every item has a child at its own index, so the position maps directly to a child. An
        // index out of range gives null and nothing scrolls.
        View child = getChildAt(position);
        if (child != null) {
            // Brings the item's left edge to the view's left edge, clamped to maxScroll for items
            // near the end.
            scrollClamped(child.getLeft());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            mDataChanged = false;
            // Children come from getView with a null convertView, so no old view is offered for
            // reuse.
            removeAllViewsInLayout();
            for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                // preventRequestLayout is true because this runs inside a measure pass, where
                // another layout request is not wanted.
                addViewInLayout(child, -1, params, true);
            }
        }
        int padding = getPaddingTop() + getPaddingBottom();
        int maxHeight = 0;
        int totalWidth = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getLayoutParams().width;
            // A positive width is measured exactly. WRAP_CONTENT and MATCH_PARENT are negative
            // constants and are measured unconstrained, so a match_parent child takes its content
            // width.
            child.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    getChildMeasureSpec(heightMeasureSpec, padding, child.getLayoutParams().height));
            // Height is that of the tallest child, and width is the sum of all widths, e.g.
            // children 100, 80 and 120 wide with 10 padding on each side give 320.
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            totalWidth += child.getMeasuredWidth();
        }
        // resolveSize takes an EXACTLY size or caps at an AT_MOST limit, so the view can be
        // narrower than its content, which is what makes it scroll.
        setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec), resolveSize(maxHeight + padding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Clamps again after layout, since children may have shrunk and the old scrollX may now be
        // past the new maximum.
        scrollClamped(getScrollX());
    }

    private int maxScroll() {
        int count = getChildCount();
        // Content width is the last child's right edge plus the right padding, e.g. 320 of content
        // in a 200-wide view allows scrollX up to 120. Content narrower than the view gives 0.
        int contentWidth = count == 0 ? 0 : getChildAt(count - 1).getRight() + getPaddingRight();
        return Math.max(0, contentWidth - getWidth());
    }

    private void scrollClamped(int x) {
        scrollTo(Math.max(0, Math.min(x, maxScroll())), 0);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame applies the scroller's x through the clamp and asks for another frame,
            // until the scroller finishes.
            scrollClamped(mScroller.getCurrX());
            postInvalidate();
        }
    }

    // 触摸全部由本控件处理，条目点击走 performItemClick
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event, from down to up, goes to the detector, and returning true keeps the rest of
        // the gesture coming here.
        mGesture.onTouchEvent(event);
        return true;
    }

    private GestureDetector.SimpleOnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops a running fling, so the content stays under the finger.
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                // A mostly horizontal drag stops the parent, such as a vertical ScrollView, from
                // intercepting the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // distanceX is previous x minus current x, so dragging left gives a positive distance,
            // raises scrollX and brings later items into view.
            scrollClamped(getScrollX() + (int) distanceX);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Velocity is negated because a fling to the left (negative velocity) must raise
            // scrollX. The scroller is bounded to 0..maxScroll.
            mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
            postInvalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Adding scrollX turns the tap into content coordinates, e.g. a tap at 50 with scrollX
            // 120 hits content x 170.
            int x = (int) e.getX() + getScrollX();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // The left edge counts and the right edge does not, so a shared boundary belongs
                // to the item on the right. A tap in the padding matches no item.
                if (x >= child.getLeft() && x < child.getRight()) {
                    performItemClick(child, i, mAdapter.getItemId(i));
                    break;
                }
            }
            return true;
        }
    };
}
