/*
 * Fills one row of a routine's video list with a thumbnail, the video length, a button that marks
 * the video as the routine's default, and a delete button. The binder holds the id of the current
 * default video, set at construction and changeable through setCurrentDefaultRoutineVideo.
 * bindView compares each video's id with it to choose the button's text, color and action. Row
 * taps, the default button and the delete button all report to one listener, which tells them
 * apart by the clicked view's id.
 */
package com.bridatro.dancebugstudio.ui.binders;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridatro.dancebugstudio.R;
import com.bridatro.dancebugstudio.entities.RoutineModel;
import com.bridatro.dancebugstudio.helpers.UIHelper;
import com.bridatro.dancebugstudio.interfaces.RecyclerViewItemClickListener;
import com.bridatro.dancebugstudio.ui.viewbinders.abstracts.RecyclerViewBinder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RoutineVideoBinder extends RecyclerViewBinder<RoutineModel.Video> {

    private RecyclerViewItemClickListener itemClick;
    private String currentDefaultRoutineVideo = "";

    public RoutineVideoBinder(String defaultRoutineVideo, RecyclerViewItemClickListener itemClick) {
        super(R.layout.row_item_routine_video);
        this.itemClick = itemClick;
        setCurrentDefaultRoutineVideo(defaultRoutineVideo);
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss when at least one hour remains. For example,
     * 3,725,000 ms is 3725 s, giving 01:02:05, while 125,000 ms gives 02:05. Hours are taken
     * modulo 24, and leftover milliseconds are dropped.
     */
    public static String convertMillieToHMmSs(long millie) {
        long seconds = (millie / 1000);
        long second = seconds % 60;
        long minute = (seconds / 60) % 60;
        long hour = (seconds / (60 * 60)) % 24;

        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }
    }

    /**
     * Only rows bound after this call use the new id, and rows already on screen change once they
     * are bound again.
     */
    public void setCurrentDefaultRoutineVideo(String currentDefaultRoutineVideo) {
        this.currentDefaultRoutineVideo = currentDefaultRoutineVideo;
    }

    @Override
    public BaseViewHolder createViewHolder(View rowView) {
        return new ViewHolder(rowView);
    }

    @Override
    public void bindView(RoutineModel.Video video, int position, Object holder, Context context) {
        ViewHolder _h = (ViewHolder) holder;
        ImageLoader.getInstance().displayImage(video.getThumbnail_path(), _h.imgThumbnail);
        try {
            // The stored length is shown as is, and if reading it throws, 00:00 is shown instead.
            _h.txtVideoDuration.setText("" + (video.getVideo_length()));
        } catch (Exception e) {
            e.printStackTrace();
            _h.txtVideoDuration.setText("00:00");
        }

        // Ids are compared ignoring case. The selected row only shows a toast when pressed, so the
        // listener is never asked to make an already default video default again.
        if (video.getRoutines_videos_id().equalsIgnoreCase(currentDefaultRoutineVideo)) {
            _h.btnMakeDefault.setTextColor(ContextCompat.getColor(context, R.color.defaultGreen));
            _h.btnMakeDefault.setText("Selected Video");
            _h.btnMakeDefault.setOnClickListener(view -> {
                UIHelper.showShortToastInCenter(context, "Already a default video");
            });
        } else {
            _h.btnMakeDefault.setTextColor(ContextCompat.getColor(context, R.color.white));
            _h.btnMakeDefault.setText("Use This Video");
            _h.btnMakeDefault.setOnClickListener(view -> {
                if (itemClick != null) {
                    itemClick.onRecyclerViewItemClick(view.getId(), position, video);
                }
            });
        }
        // A vj_video value of 1 hides the delete button, and INVISIBLE keeps its space so the row
        // layout does not shift.
        if (video.getVj_video().equalsIgnoreCase("1")) {
            _h.btnDeleteVideo.setVisibility(View.INVISIBLE);
        } else {
            _h.btnDeleteVideo.setVisibility(View.VISIBLE);

        }
        _h.itemView.setOnClickListener(view -> {
            if (itemClick != null) {
                itemClick.onRecyclerViewItemClick(view.getId(), position, video);
            }
        });
        _h.btnDeleteVideo.setOnClickListener(view -> {
            if (itemClick != null) {
                itemClick.onRecyclerViewItemClick(view.getId(), position, video);
            }
        });
    }


    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.txtVideoDuration)
        TextView txtVideoDuration;
        @BindView(R.id.btnMakeDefault)
        TextView btnMakeDefault;
        @BindView(R.id.btnDeleteVideo)
        FrameLayout btnDeleteVideo;
        @BindView(R.id.imgThumbnail)
        ImageView imgThumbnail;

        ViewHolder(View view) {
            super(view);
            txtVideoDuration = view.findViewById(R.id.txtVideoDuration);
            btnMakeDefault = view.findViewById(R.id.btnMakeDefault);
            btnDeleteVideo = view.findViewById(R.id.btnDeleteVideo);
            imgThumbnail = view.findViewById(R.id.imgThumbnail);
            ButterKnife.bind(this, view);
        }
    }
}
