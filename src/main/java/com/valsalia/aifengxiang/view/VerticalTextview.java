/*
 * TextSwitcher that cycles through a list of strings. A main-thread Handler runs scrollTask, which
 * puts the next string into the hidden child, switches to it and schedules itself again after
 * textStillTime. currentId tracks the entry on screen; it starts at -1 and setTextList resets it.
 * A click reports currentId only while it points into the list. setAnimTime sets the slide-up
 * animation.
 */
package com.valsalia.aifengxiang.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * 单行滚动公告：每隔 textStillTime 毫秒从下往上换成列表中的下一条，点击回调当前条目的位置。
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private ArrayList<String> textList = new ArrayList<>();
    private int currentId = -1;
    private long textStillTime = 3000;
    private OnItemClickListener itemClickListener;
    /**
     * Bound to the main looper, so scrollTask always works on the views from the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (textList.size() > 0) {
                // Wraps around, e.g. with 3 titles the index goes 0, 1, 2, 0. From -1 the first
                // run shows entry 0.
                currentId = (currentId + 1) % textList.size();
                // 下一条写进未显示的那个 TextView 再切换
                ((TextView) getChildAt(1 - getDisplayedChild())).setText(textList.get(currentId));
                showNext();
                // Reschedules only while the list is non-empty. An empty list stops the cycle
                // until startAutoScroll is called again.
                handler.postDelayed(this, textStillTime);
            }
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory creates the two TextViews the switcher alternates between.
        setFactory(this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks before the first text is shown (-1) and whenever the index is
                // outside the list.
                if (itemClickListener != null && currentId >= 0 && currentId < textList.size()) {
                    itemClickListener.onItemClick(currentId);
                }
            }
        });
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    public void setTextList(ArrayList<String> titles) {
        // Keeps the caller's list object, and the next tick starts again from its first entry.
        textList = titles;
        currentId = -1;
    }

    public void setTextStillTime(long time) {
        textStillTime = time;
    }

    public void setAnimTime(long animDuration) {
        // The incoming text slides from one view height below into place, and the outgoing text
        // slides from its place to one height above, so the text moves up.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        setInAnimation(in);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setOutAnimation(out);
    }

    public void startAutoScroll() {
        // Removing the task first leaves only one pending, so repeated calls do not speed up the
        // cycle.
        handler.removeCallbacks(scrollTask);
        // Posted with no delay, so the first entry appears on the next pass of the main loop.
        handler.post(scrollTask);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
