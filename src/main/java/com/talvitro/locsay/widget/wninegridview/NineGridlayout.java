/*
 * Lays out image cells as equal squares in up to three rows, with a content width of the screen
 * width minus 100 dp. setImagesData picks rows and columns from the image count and adds or
 * removes CustomImageView children to match. It keeps the URLs, then positions each child itself
 * and sets its own height. Tapping a cell opens MultiPictureActivity with the whole URL array and
 * that cell's index.
 */
package com.talvitro.locsay.widget.wninegridview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class NineGridlayout extends ViewGroup {
    // 列数
    private int columnCount;
    private int rowCount;
    // 圖片间距
    private int gap = 10;
    // 当前显示的图片地址
    private List imageList;
    private String[] imageUrls;
    // 内容宽度
    private int contentWidth;
    private List<LocalMedia> mediaList;
    private Context context;

    public NineGridlayout(Context context) {
        super(context);
        this.context = context;
        ScreenHelper dm = ScreenHelper.instance(getContext());
        contentWidth = dm.getScreenWidth() - dm.dip2px(100);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ScreenHelper dm = ScreenHelper.instance(getContext());
        // Sets contentWidth to screen width minus 100 dp.
        contentWidth = dm.getScreenWidth() - dm.dip2px(100);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Places nothing; children are positioned by layoutChildren when data is set.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    private void layoutChildren() {
        int count = imageList.size();
        int cellWidth;
        int cellHeight;
        //宽度扣掉图片间隙除3等于每格宽度
        cellWidth = (contentWidth - gap * 2) / 3;
        //正方形的长宽相同
        cellHeight = cellWidth;
        //在有图片时改变自身的高度
        ViewGroup.LayoutParams para = getLayoutParams();
        // Layout params must already exist here. For example, contentWidth 620 and gap 10 give
        // cells of (620 - 20) / 3 = 200 px, and 2 rows give a height of 2 * 200 + 10 = 410 px.
        para.height = rowCount * cellHeight + gap * (rowCount - 1);
        this.setLayoutParams(para);
        //畫出9宮格式
        for (int i = 0; i < count; i++) {
            // setImagesData keeps the child count equal to the list size before this runs.
            CustomImageView cell = (CustomImageView) getChildAt(i);
            cell.setImageUrl((String) imageList.get(i));
            cell.setPosition(i);
            int[] position = getRowAndColumn(i);
            // Left and top step by one cell plus gap, e.g. index 4 with 3 columns is row 1, column
            // 1, placed at 210, 210 for 200-px cells.
            int left = position[1] * (cellWidth + gap);
            int top = position[0] * (cellHeight + gap);
            int right = left + cellWidth;
            int bottom = top + cellHeight;
            cell.layout(left, top, right, bottom);
        }
    }

    /**
     * 计算第i张图所在的行和列
     */
    private int[] getRowAndColumn(int i) {
        // Searches the grid for the slot whose row-major index, row * columnCount + column, equals
        // i; an index outside the grid yields [0, 0].
        int[] rowAndColumn = new int[2];
        for (int x = 0; x < rowCount; x++) {
            for (int y = 0; y < columnCount; y++) {
                if (y + (x * columnCount) == i) {
                    rowAndColumn[0] = x;
                    rowAndColumn[1] = y;
                    break;
                }
            }
        }

        return rowAndColumn;
    }


    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    /**
     * 设置显示的图片数据
     */
    public void setImagesData(List<String>images) {
        // Null or empty lists return early, leaving the current cells and URLs in place.
        if (images == null || images.isEmpty()) {
            return;
        }
        // 计算column和row
        computeGrid(images.size());
        if (imageList == null) {
            //新增視圖
            for (int i = 0; i < images.size(); i++) {
                // First call: one new cell per image.
                addView(createImageView(), generateDefaultLayoutParams());
            }
        } else {
            // 這圖片新老圖長度不同
            int oldSize = imageList.size();
            int newSize = images.size();
            if (oldSize > newSize) {
                // Trims or appends cells so the child count equals the new list size.
                removeViews(newSize - 1, oldSize - newSize);
            } else if (oldSize < newSize) {
                for (int i = 0; i < newSize - oldSize; i++) {
                    addView(createImageView(), generateDefaultLayoutParams());
                }
            }
        }
        imageList = images;
        // This array copy is what the viewer receives on click.
        imageUrls = (String[]) images.toArray(new String[images.size()]);
        layoutChildren();
    }

    /**
     * 设置行列数
     */
    private void computeGrid(int length) {
        // 三張以內只有一行
        if (length <= 3) {
            rowCount = 1;
            columnCount = length;
        } else if (length <= 6) {
            rowCount = 2;
            columnCount = 3;
            // Four images form a 2 x 2 grid, five or six form 2 rows of 3, and seven or more form
            // 3 x 3.
            if (length == 4) {
                columnCount = 2;
            }
        } else {
            rowCount = 3;
            columnCount = 3;
        }
    }

    /**
     * 初始化一张view
     */
    private CustomImageView createImageView() {
        CustomImageView iamgeView = new CustomImageView(getContext());
        iamgeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The click handler reads the index this cell was given in layoutChildren.
        iamgeView.setOnClickListener(v -> onImageClick(iamgeView,v));
        iamgeView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        return iamgeView;
    }

    private void onImageClick(CustomImageView iamgeView,View v) {
        Intent intent = new Intent(context, MultiPictureActivity.class);
        intent.putExtra("position", iamgeView.getPosition());
        Bundle bunde = new Bundle();
        bunde.putStringArray("picarray", imageUrls);
        intent.putExtras(bunde);
        context.startActivity(intent);
    }
}
