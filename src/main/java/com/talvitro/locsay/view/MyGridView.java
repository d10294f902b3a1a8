/*
 * GridView whose measured height grows to hold all of its rows, instead of being limited to the
 * height offered by its parent.
 */
package com.talvitro.locsay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不能滚动的GridView
 */
public class MyGridView extends GridView
{

   public MyGridView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   public MyGridView(Context context)
   {
      super(context);
   }

   public MyGridView(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
      // 高度按全部内容展开
      int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
      super.onMeasure(widthMeasureSpec, heightSpec);
   }
}
