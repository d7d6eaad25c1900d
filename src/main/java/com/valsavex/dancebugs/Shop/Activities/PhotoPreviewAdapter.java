/*
 * Supplies ViewPager pages from a list of image URLs. For each position instantiateItem creates an
 * ImageView, has Glide load that list entry into it, adds it to the container and returns the view
 * itself as the page key. Because the key is the view, isViewFromObject compares the two directly
 * and destroyItem removes the same view.
 */
package com.valsavex.dancebugs.Shop.Activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoPreviewAdapter extends PagerAdapter {

    Context context;
    ArrayList gallery;

    public PhotoPreviewAdapter(Context context, ArrayList gallery){
        this.context = context;
        // The list reference is stored, not copied, so the page count follows the caller's list.
        this.gallery = gallery;
    }

    @Override
    public int getCount() {
        return gallery.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == (ImageView)o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView mImageView = new ImageView(context);
        // Adjusted bounds with WRAP_CONTENT height let each page take the image's aspect ratio,
        // and FIT_START aligns the image to the top left.
        mImageView.setAdjustViewBounds(true);
        mImageView.setScaleType(ImageView.ScaleType.FIT_START);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each entry is turned into a string with toString before Glide loads it.
        Glide.with(context).load(gallery.get(position).toString()).into(mImageView);
        container.addView(mImageView);
        return mImageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((ImageView)object);
    }

}
