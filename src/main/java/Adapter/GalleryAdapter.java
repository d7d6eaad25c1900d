/*
 * Fills a grid with thumbnail images, one cell per element of the thumbs list, loading each
 * element's string form with Glide. Cells are recycled: a new one is inflated only when no
 * convertView is supplied.
 */
package Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valsavex.dancebugs.R;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList thumbs;

    public GalleryAdapter(Context c, ArrayList thumbs) {
        mContext = c;
        this.thumbs = thumbs;
    }

    public int getCount() {
        return this.thumbs.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }


    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView==null){


            // The context is cast to Activity to get its inflater, so the adapter must be built
            // with an Activity context.
            LayoutInflater inflater=((Activity)mContext).getLayoutInflater();
            convertView=inflater.inflate(R.layout.gallery_grid, null);
            // Padding is set only on newly inflated cells, and recycled cells keep it.
            convertView.setPadding(8,8,8,8);
            
        }

        ImageView thumImageView = convertView.findViewById(R.id.thumb_img);
        thumImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        Glide.with(mContext).load(thumbs.get(position).toString()).into(thumImageView);

        return convertView;
    }


}
