/*
 * Each page is first built by the inherited preview adapter and then given a click listener. A tap
 * calls the owning PhotoFragment with that page's position, so the fragment decides how the full
 * photo is loaded.
 */
package Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.valsavex.dancebugs.Fragments.PhotoFragment;
import com.valsavex.dancebugs.Shop.Activities.PhotoPreviewAdapter;

import java.util.ArrayList;

/**
 * The photo viewer's pages: the shop preview pages, where a tap opens the zoomable full photo.
 */
public class SwipeAdapter extends PhotoPreviewAdapter {

    PhotoFragment fragment;

    public SwipeAdapter(Context context, ArrayList photos, PhotoFragment fragment) {
        super(context, photos);
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View page = (View) super.instantiateItem(container, position);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the final parameter captured when this page was created, so each
                // page always reports its own index.
                fragment.loadingFullPhoto(position);
            }
        });
        return page;
    }
}
