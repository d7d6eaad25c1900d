/*
 * Shows one entry's photos in a pager with a horizontal thumbnail strip. initData parses the
 * "entry" JSON from the intent into parallel lists of thumb, image and big URLs and sets the
 * header text. initViewPager then gives the image list to the pager adapter and the thumb list to
 * the strip adapter. Paging scrolls the strip and updates the counter, tapping a thumb moves the
 * pager, and two arrow controls step one page. positionOfPhoto is the shared position that
 * setCountText reads.
 */
package com.valsavex.dancebugs.Shop.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Shop.Adapter.PhotoThumbAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPreviewActivity extends AppCompatActivity {

    @BindView(R.id.entry_name)
    TextView entryName;
    @BindView(R.id.counts)
    TextView counts;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.thumb_rec)
    RecyclerView thumbView;
    private JSONArray photos;
    /**
     * Index i in thumbs, images and bigImages refers to the same photo.
     */
    private ArrayList thumbs = new ArrayList();
    private ArrayList images = new ArrayList();
    private ArrayList bigImages = new ArrayList();
    private int positionOfPhoto  = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        ButterKnife.bind(this);
        // initData must run before initViewPager, whose adapters take their size from the filled
        // lists.
        initData();
        initViewPager();
    }

    private void initData(){
        Bundle data = new Bundle(getIntent().getExtras());
        JSONObject entry;
        try{
            entry = new JSONObject(data.getString("entry"));
            // Header format: entryCode 12 and name "Solo" give "#12 - Solo".
            entryName.setText("#"+entry.getString("entryCode")+" - "+entry.getString("name"));
            photos = entry.getJSONArray("photos");
            // A photo missing one of the three keys throws and ends the loop at that photo, after
            // any of its earlier adds, and setCountText is then skipped.
            for (int i=0; i < photos.length(); i++){
                JSONObject photo = photos.getJSONObject(i);
                thumbs.add(photo.getString("thumb"));
                images.add(photo.getString("image"));
                bigImages.add(photo.getString("big"));
            }
            setCountText();
        }catch (JSONException e){
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    private void initViewPager(){
        PhotoPreviewAdapter photoPreviewAdapter = new PhotoPreviewAdapter(this, images);
        viewPager.setAdapter(photoPreviewAdapter);
        // With positionOfPhoto still 0 this always opens on the first photo; false skips the scroll
        // animation.
        viewPager.setCurrentItem(positionOfPhoto, false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                 // onPageScrolled fires repeatedly while a drag is under way, with i as the
                 // leftmost visible page, so the counter and the strip follow the drag rather than
                 // waiting for the page to settle.
                 positionOfPhoto = i;
                thumbView.scrollToPosition(i);
                setCountText();
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        thumbView.setHasFixedSize(true);
        PhotoThumbAdapter photoThumbAdapter = new PhotoThumbAdapter(this, thumbs);
        photoThumbAdapter.setOnItemClickListener(new PhotoThumbAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This uses the animated form of setCurrentItem; the scroll callbacks it triggers
                // update the counter and the strip.
                viewPager.setCurrentItem(position);
            }

        });
        thumbView.setAdapter(photoThumbAdapter);
        // HORIZONTAL with reverseLayout false lays the thumbnails out left to right in photo
        // order.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        thumbView.setLayoutManager(layoutManager);
    }

    private void setCountText(){
        // Example: third photo of five gives positionOfPhoto 2 and the text "3/5". With no photos
        // it reads "1/0".
        counts.setText((positionOfPhoto + 1)+"/"+ images.size());
    }

    /**
     * Returns the current page offset by i, e.g. current page 3 and i of -1 give 2.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }


    @OnClick(R.id.left_A)
    public void onClickLeftArrow(View v){
        // At page 0 the left arrow does nothing.
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(getItem(-1));
        }
    }

    @OnClick(R.id.right_A)
    public void onClickRightArrow(View v){
        // The upper check compares the current index with images.size(), the number of pager
        // pages.
        if (viewPager.getCurrentItem() < images.size()) {
            viewPager.setCurrentItem(getItem(+1));
        }
    }

    @OnClick(R.id.action_bounds)
    public void back(View v){
        finish();
    }

}
