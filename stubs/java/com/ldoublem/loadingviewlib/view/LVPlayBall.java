// Stands in for LoadingViewLib's view.LVPlayBall (com.ldoublem.loadingview:loadingviewlib, not served): a ball bouncing on a line.
package com.ldoublem.loadingviewlib.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws an orange ball over a grey line; the ball's height follows an animator that runs 0 to 1
 * and back, 500 ms each way, until detaching from the window cancels it.
 */
public class LVPlayBall extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float height;

    public LVPlayBall(Context context) {
        this(context, null);
    }

    public LVPlayBall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(a -> {
            height = (float) a.getAnimatedValue();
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
        float radius = Math.min(getWidth(), getHeight()) / 10f;
        float floor = getHeight() - radius;
        paint.setColor(0xff999999);
        paint.setStrokeWidth(radius / 3);
        canvas.drawLine(getWidth() / 4f, floor, getWidth() * 3 / 4f, floor, paint);
        paint.setColor(0xffff9800);
        canvas.drawCircle(getWidth() / 2f, floor - radius - height * (floor - 3 * radius), radius, paint);
    }
}
