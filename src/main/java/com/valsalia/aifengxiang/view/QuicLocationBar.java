/*
 * Vertical A–Z index bar that draws the 26 letters in equal bands and maps a touch's y to a band.
 * Each time the touch enters a new band, the bar highlights that letter, notifies the listener and
 * shows the letter in an optional TextView. Lifting or cancelling the touch clears the highlight
 * and hides that TextView.
 */
package com.valsalia.aifengxiang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条 A-Z：按住或滑过某个字母时回调该字母，并在提示框中显示它。
 */
public class QuicLocationBar extends View {

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private OnTouchLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * Index of the highlighted letter, -1 while no finger is down.
     */
    private int mChoose = -1;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QuicLocationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Converts 12sp to pixels for the current screen density.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnTouchLitterChangedListener(OnTouchLetterChangedListener listener) {
        mListener = listener;
    }

    public void setTextDialog(TextView textDialog) {
        mTextDialog = textDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The letters share the height equally, e.g. a bar 520 px tall gives 20 px per letter.
        float itemHeight = getHeight() / (float) LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            mPaint.setColor(i == mChoose ? Color.RED : Color.DKGRAY);
            // The baseline is the band top plus half of the band height plus the text size, which
            // roughly centres the glyph, e.g. band 2 of 20 px with 12 px text is drawn at y 56.
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f,
                    itemHeight * i + (itemHeight + mPaint.getTextSize()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.GONE);
            }
            invalidate();
            return true;
        }
        // e.g. y 130 on a 520 px bar gives 130/520*26 = 6.5, cut to 6, the letter G. A y past the
        // bottom gives 26 or more and is ignored.
        int index = (int) (event.getY() / getHeight() * LETTERS.length());
        // The callback fires only when the band changes, so moving within one letter notifies
        // once.
        if (index != mChoose && index >= 0 && index < LETTERS.length()) {
            mChoose = index;
            String letter = LETTERS.substring(index, index + 1);
            if (mListener != null) {
                mListener.touchLetterChanged(letter);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(letter);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Consuming every event keeps the move events of the gesture coming to the bar.
        return true;
    }

    public interface OnTouchLetterChangedListener {
        void touchLetterChanged(String s);
    }
}
