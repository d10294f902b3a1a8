/*
 * Count badge text view: with text it draws a pill sized by its 18dp minimum box and 4dp side
 * padding, and with empty text onMeasure shrinks it to an 8dp dot.
 */
package com.talvitro.locsay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * 未读数角标：红底白字的圆角标签，文字为空时显示为小红点
 */
public class BadgeButton extends AppCompatTextView
{
   private final int dotSize;

   public BadgeButton(Context context)
   {
      this(context, null);
   }

   public BadgeButton(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      float density = getResources().getDisplayMetrics().density;
      dotSize = (int) (8 * density);
      // A background from the layout (e.g. the tab badge's red dot) is kept.
      if(getBackground() == null)
      {
         GradientDrawable background = new GradientDrawable();
         background.setColor(Color.parseColor("#F43530"));
         // A 9dp radius is half the 18dp minimum height, so a one-digit badge is a circle and
         // longer text a pill.
         background.setCornerRadius(9 * density);
         setBackground(background);
      }
      setTextColor(Color.WHITE);
      setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
      setGravity(Gravity.CENTER);
      setMinWidth((int) (18 * density));
      setMinHeight((int) (18 * density));
      setPadding((int) (4 * density), 0, (int) (4 * density), 0);
   }

   public void setBadgeText(String text)
   {
      setText(text);
      // Remeasures so that switching between empty and non-empty text toggles between dot and
      // label sizes.
      requestLayout();
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
      if(TextUtils.isEmpty(getText()))
      {
         // Ignores the parent's specs; whenever text is empty the view is 8dp square.
         setMeasuredDimension(dotSize, dotSize);
         return;
      }
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }
}
