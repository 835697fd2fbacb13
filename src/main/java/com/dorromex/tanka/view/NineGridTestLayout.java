/*
 * setUrlList reads isShowAll to fix count and columns and rebuilds the child views, so
 * setIsShowAll must be called before it to take effect. onMeasure then derives cellSize from the
 * width and spacing, and onLayout places the children row by row. The three phases share count,
 * columns and cellSize. setUrlList copies the URLs into its own list, so later changes to the
 * caller's list don't show.
 */
package com.dorromex.tanka.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.tanka.util.XImage;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

/**
 * 九宫格图片: up to nine thumbnails in three columns (two for 2 or 4 images), a single image
 * larger. Unless isShowAll, the ninth cell carries a "+N" overlay for the images beyond nine. A tap
 * opens the images in ImagePreview.
 */
public class NineGridTestLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private final List<String> urlList = new ArrayList<>();
    private boolean isShowAll = false;
    private float spacing = 0;
    private int count;
    private int columns;
    private int cellSize;

    public NineGridTestLayout(Context context) {
        super(context);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public void setUrlList(List<String> urls) {
        urlList.clear();
        urlList.addAll(urls);
        removeAllViews();
        // Example: 12 URLs without isShowAll give count 9 and columns 3, plus a "+3" overlay.
        count = isShowAll ? urlList.size() : Math.min(urlList.size(), MAX_COUNT);
        // Two or four images use two columns, giving a 1×2 or 2×2 block; a count of 0 falls to 3
        // columns.
        columns = count == 1 ? 1 : (count == 2 || count == 4) ? 2 : 3;
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int index = i;
            // Each cell captures its own index, so the preview opens at the tapped image.
            iv.setOnClickListener(v -> preview(index));
            addView(iv);
            XImage.loadImage(iv, urlList.get(i));
        }
        // The overlay is added only when images were cut off; it is an extra child after the image
        // cells.
        if (count < urlList.size()) {
            TextView more = new TextView(getContext());
            more.setText("+" + (urlList.size() - count));
            more.setTextColor(Color.WHITE);
            more.setTextSize(20);
            more.setGravity(Gravity.CENTER);
            more.setBackgroundColor(0x66000000);
            // Tapping the overlay opens the preview at the last visible image, index count - 1.
            more.setOnClickListener(v -> preview(count - 1));
            addView(more);
        }
        // The set of children changed, so measure and layout must run again.
        requestLayout();
    }

    private void preview(int index) {
        // Every URL, including those past the ninth, goes into the preview and serves as both
        // origin and thumbnail.
        List<ImageInfo> infos = new ArrayList<>();
        for (String url : urlList) {
            ImageInfo info = new ImageInfo();
            info.setOriginUrl(url);
            info.setThumbnailUrl(url);
            infos.add(info);
        }
        ImagePreview.getInstance().setContext(getContext()).setIndex(index).setImageInfoList(infos).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int gap = (int) spacing;
        // A single image takes two thirds of the content width. Otherwise, for example, width 300
        // with gap 6 and three columns gives (300 - 12) / 3 = 96. Math.max keeps the division safe
        // while columns is still 0 before setUrlList.
        cellSize = count == 1 ? width * 2 / 3 : (width - gap * (columns - 1)) / Math.max(columns, 1);
        // Ceiling division: 5 images in 3 columns give 2 rows.
        int rows = count == 0 ? 0 : (count + columns - 1) / columns;
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child, the overlay included, is measured as an exact cellSize square.
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // An empty list measures to height 0, padding included.
        int height = rows == 0 ? 0 : rows * cellSize + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int gap = (int) spacing;
        for (int i = 0; i < getChildCount(); i++) {
            // The clamp puts the overlay, whose index equals count, on the last cell. Because it
            // was added later, it is drawn over that image.
            int cell = Math.min(i, count - 1);
            // Row-major order: cell 4 with three columns sits at column 1, row 1.
            int left = getPaddingLeft() + (cell % columns) * (cellSize + gap);
            int top = getPaddingTop() + (cell / columns) * (cellSize + gap);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
