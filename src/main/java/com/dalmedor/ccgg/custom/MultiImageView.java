/*
 * Turns a list of image URLs into rows of cells, each cell an ImageView filled by Glide. setList
 * throws away the old cells and builds new ones on every call. The click listener is read at tap
 * time, so it can be set before or after setList.
 */
package com.dalmedor.ccgg.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Image grid: rows of three square pictures loaded from URLs. A tap reports the tapped picture's
 * view and its index in the list.
 */
public class MultiImageView extends LinearLayout {
    /**
     * Cells per row. It is also each row's weightSum, so a cell with weight 1 takes a third of the
     * row's width.
     */
    private static final int COLUMNS = 3;
    private OnItemClickListener mOnItemClickListener;

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * A null list throws at urls.size(), after the old views have already been removed.
     */
    public void setList(List<String> urls) {
        // Clears the previous grid so repeated calls replace it instead of adding to it. An empty
        // list leaves no children.
        removeAllViews();
        // 2 dp in pixels, truncated. For example, density 3 gives 6 px of padding on every side of
        // each picture.
        int pad = (int) (2 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < urls.size(); i++) {
            // A new row starts at index 0, 3, 6 and so on. For example, 7 URLs give rows of 3, 3
            // and 1, and the lone last cell still takes only a third of the width because
            // weightSum stays 3.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Square: its height follows its width.
            ImageView image = new ImageView(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Passes the width spec as the height spec, so the measured height equals the
                    // measured width.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setPadding(pad, pad, pad, pad);
            // A final copy of i for the anonymous listener, since the loop variable changes.
            final int position = i;
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
            // row is never null here, because index 0 always creates the first row before any cell
            // is added.
            row.addView(image, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            Glide.with(getContext()).load(urls.get(i)).into(image);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
