/*
 * One holder per banner page: createView makes a single center-cropped ImageView, and UpdateUI
 * loads the page's URL into that view with Glide.
 */
package com.dalmedor.ccgg.fragments.merchant;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

/**
 * One banner page: the picture at the given URL.
 */
public class LocalImageHolderView implements Holder<String> {
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // Depends on createView having already run on this instance, since mImageView is null
        // until then.
        Glide.with(context).load(data).into(mImageView);
    }
}
