/*
 * Builds a paged intro screen. setUpViews makes one PageFragment per layout id, puts them in a
 * ViewPager filling this layout, and overlays a row of dots at the bottom. The page change
 * listener repaints the dots from the shared dots list so only the current page's dot uses the on
 * image. The host context must be a FragmentActivity.
 */
package com.talvitro.locsay.ui.start;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：每个布局一页的ViewPager，底部圆点指示当前页
 */
public class PageFrameLayout extends FrameLayout
{
    /**
     * One dot per page, in page order; the listener indexes it by page position.
     */
    private final List<ImageView> dots = new ArrayList<>();

    public PageFrameLayout(Context context)
    {
        super(context);
    }

    public PageFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setUpViews(int[] pageIds, final int dotOnRes, final int dotOffRes)
    {
        // Clearing first lets setUpViews be called again without stacking pagers or leftover dots.
        removeAllViews();
        dots.clear();
        List<PageFragment> fragments = new ArrayList<>();
        for(int i = 0; i < pageIds.length; i++)
        {
            PageFragment fragment = new PageFragment();
            Bundle args = new Bundle();
            // Each page gets its index, its layout id and the page count.
            args.putInt("index", i);
            args.putInt("layoutId", pageIds[i]);
            args.putInt("count", pageIds.length);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        ViewPager viewPager = new ViewPager(getContext());
        // FragmentPagerAdapter adds its pages by the pager's id, so it needs one.
        viewPager.setId(generateViewId());
        // The cast fails unless the view lives in a FragmentActivity.
        viewPager.setAdapter(new PageFragmentAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(), fragments));
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout indicator = new LinearLayout(getContext());
        // 8dp in pixels, e.g. 24px at density 3; it also sets each dot's 4dp side margins and the
        // 32dp bottom margin below.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for(int i = 0; i < pageIds.length; i++)
        {
            ImageView dot = new ImageView(getContext());
            dot.setScaleType(ImageView.ScaleType.FIT_XY);
            // Page 0 is shown first, so its dot starts on.
            dot.setImageResource(i == 0 ? dotOnRes : dotOffRes);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(size, size);
            dotParams.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(dot, dotParams);
            dots.add(dot);
        }
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = size * 4;
        addView(indicator, indicatorParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                for(int i = 0; i < dots.size(); i++)
                {
                    dots.get(i).setImageResource(i == position ? dotOnRes : dotOffRes);
                }
            }
        });
    }
}
