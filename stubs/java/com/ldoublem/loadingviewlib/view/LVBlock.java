// Stands in for LoadingViewLib's view.LVBlock (com.ldoublem.loadingview:loadingviewlib, not served): three blocks that light up in turn.
package com.ldoublem.loadingviewlib.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Draws three squares in a row, orange for the one at the animator's whole-number position and
 * pale for the rest; startAnim runs 0 to 3 linearly in 900 ms, so each square is lit for 300 ms in
 * turn.
 */
public class LVBlock extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public LVBlock(Context context) {
        this(context, null);
    }

    public LVBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 3f);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** 50dp square unless the layout says otherwise. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() / 3.5f, getHeight());
        float gap = size / 4;
        float top = (getHeight() - size) / 2;
        float left = (getWidth() - 3 * size - 2 * gap) / 2;
        for (int i = 0; i < 3; i++) {
            paint.setColor(i == (int) progress ? 0xffff9800 : 0xffffe0b2);
            float x = left + i * (size + gap);
            canvas.drawRect(x, top, x + size, top + size, paint);
        }
    }
}
