/*
 * ImageView that clips its drawing to a rectangle whose four corners can each have their own size.
 * initAttributes reads the corner sizes, and any corner left at 0 takes the shared radius value.
 * onLayout records the view size. onDraw builds a path of straight edges joined by quadratic
 * curves, clips the canvas to it and then lets the image draw, skipping the clip when the corners
 * do not fit.
 */
package com.talvitro.locsay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.talvitro.locsay.R;

/**
 * 自定义圆角ImageView 支持每个角自定义圆角大小
 * API<18 使用软件层绘制
 */
public class CustomRoundAngleImageView extends AppCompatImageView
{
   // 圆角的半径，依次为默认半径，左上角，右上角，右下角，左下角
   private int radius;
   private int topLeftRadius;
   private int topRightRadius;
   private int bottomRightRadius;
   private int bottomLeftRadius;
   /**
    * Zero is both the fallback when an attribute is absent and the marker for a corner that was
    * not set.
    */
   private int defaultRadius = 0;
   float viewWidth;
   float viewHeight;

   public CustomRoundAngleImageView(Context context)
   {
      this(context, null);
      initAttributes(context, null);
   }

   public CustomRoundAngleImageView(Context context, AttributeSet attrs)
   {
      this(context, attrs, 0);
      initAttributes(context, attrs);
   }

   public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr)
   {
      super(context, attrs, defStyleAttr);
      initAttributes(context, attrs);
   }

   private void initAttributes(Context context, AttributeSet attrs)
   {
      // Before API 18, clipPath is not supported on hardware-accelerated canvases, so a software
      // layer is used there.
      if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
      {
         setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }

      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Custom_Round_Image_View);
      // Attributes are read by raw index into the styleable array, so these indexes must keep
      // matching the styleable's attribute order.
      radius = a.getDimensionPixelOffset(2, defaultRadius);
      topLeftRadius = a.getDimensionPixelOffset(1, defaultRadius);
      topRightRadius = a.getDimensionPixelOffset(4, defaultRadius);
      bottomRightRadius = a.getDimensionPixelOffset(3, defaultRadius);
      bottomLeftRadius = a.getDimensionPixelOffset(0, defaultRadius);

      LogUtils.e("radius --> "+radius);
      // Example: radius 40 px, top-left 10 px, others absent: top-left stays 10 and the other
      // three become 40. An explicit 0 also counts as unset and takes the radius.
      if(defaultRadius == topLeftRadius)
         topLeftRadius = radius;
      if(defaultRadius == topRightRadius)
         topRightRadius = radius;
      if(defaultRadius == bottomRightRadius)
         bottomRightRadius = radius;
      if(defaultRadius == bottomLeftRadius)
         bottomLeftRadius = radius;

      a.recycle();
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom)
   {
      super.onLayout(changed, left, top, right, bottom);
      // The size is saved here for onDraw. Before the first layout both stay 0, so nothing is
      // clipped while any radius is set.
      viewWidth = getWidth();
      viewHeight = getHeight();
   }

   @Override
   protected void onDraw(Canvas canvas)
   {
      // 视图尺寸不足以容纳圆角时不裁剪
      if((viewWidth < Math.max(topLeftRadius, bottomLeftRadius) + Math.max(topRightRadius, bottomRightRadius))
         || (viewHeight < Math.max(topLeftRadius, topRightRadius) + Math.max(bottomLeftRadius, bottomRightRadius)))
      {
         super.onDraw(canvas);
         return;
      }

      Path path = new Path();
      // The path runs clockwise from the end of the top-left curve. Each quadTo uses the real
      // corner point as its control point, so the corners are quadratic curves rather than
      // circular arcs.
      path.moveTo(topLeftRadius, 0);
      path.lineTo(viewWidth - topRightRadius, 0);
      path.quadTo(viewWidth, 0, viewWidth, topRightRadius);
      path.lineTo(viewWidth, viewHeight - bottomRightRadius);
      path.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);
      path.lineTo(bottomLeftRadius, viewHeight);
      path.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);
      path.lineTo(0, topLeftRadius);
      path.quadTo(0, 0, topLeftRadius, 0);

      // The clip is set before super.onDraw so that the image pixels are limited to the path; a
      // new Path is built on every draw.
      canvas.clipPath(path);
      super.onDraw(canvas);
   }
}
