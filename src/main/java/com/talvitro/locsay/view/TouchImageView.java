/*
 * Zoomable image view whose image matrix is the fit-center baseMatrix followed by the
 * gesture-built userMatrix, recombined in applyMatrix after every change. Touch events feed a
 * pinch detector that scales around the fingers and a gesture detector that pans when zoomed,
 * resets on double tap and turns a confirmed single tap into a click. The scale field mirrors the
 * zoom held in userMatrix.
 */
package com.talvitro.locsay.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可双指缩放、拖动的图片，单击触发点击事件，双击还原
 */
public class TouchImageView extends AppCompatImageView
{
   private static final float MAX_SCALE = 4f;

   private final Matrix baseMatrix = new Matrix();
   private final Matrix userMatrix = new Matrix();
   /**
    * Reused scratch matrix holding the base then the user transform, handed to setImageMatrix.
    */
   private final Matrix drawMatrix = new Matrix();
   private float scale = 1f;
   private final ScaleGestureDetector scaleDetector;
   private final GestureDetector gestureDetector;

   public TouchImageView(Context context)
   {
      this(context, null);
   }

   public TouchImageView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      // The MATRIX scale type is needed for setImageMatrix to take effect.
      setScaleType(ScaleType.MATRIX);
      scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
      {
         @Override
         public boolean onScale(ScaleGestureDetector detector)
         {
            // 缩放限制在原始大小到4倍之间
            float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
            scale *= factor;
            userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            applyMatrix();
            return true;
         }
      });
      gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
      {
         @Override
         public boolean onSingleTapConfirmed(MotionEvent e)
         {
            return performClick();
         }

         @Override
         public boolean onDoubleTap(MotionEvent e)
         {
            scale = 1f;
            userMatrix.reset();
            applyMatrix();
            return true;
         }

         @Override
         public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
         {
            // An unzoomed image doesn't pan, but the scroll is still consumed.
            if(scale > 1f)
            {
               userMatrix.postTranslate(-distanceX, -distanceY);
               applyMatrix();
            }
            return true;
         }
      });
   }

   @Override
   public void setImageDrawable(Drawable drawable)
   {
      super.setImageDrawable(drawable);
      fitCenter();
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh)
   {
      super.onSizeChanged(w, h, oldw, oldh);
      fitCenter();
   }

   private void fitCenter()
   {
      Drawable drawable = getDrawable();
      // Drawables with no intrinsic size, or a view not yet laid out, are skipped; onSizeChanged
      // retries once there is a width.
      if(drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0)
      {
         return;
      }
      baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
            new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
      applyMatrix();
   }

   private void applyMatrix()
   {
      drawMatrix.set(baseMatrix);
      drawMatrix.postConcat(userMatrix);
      setImageMatrix(drawMatrix);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event)
   {
      scaleDetector.onTouchEvent(event);
      gestureDetector.onTouchEvent(event);
      // Consumes every event so the view keeps receiving the rest of the gesture.
      return true;
   }
}
