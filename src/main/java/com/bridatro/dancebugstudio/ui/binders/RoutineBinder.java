/*
 * Fills one routine row from a RoutineModel. bindView sets the title and id, a red or green status
 * dot with a matching video-count color, the categories and dancers as multi-line text, and
 * whether music is present. ViewHolder caches the seven views of row_item_routine, and row taps go
 * to the listener with the position and routine.
 */
package com.bridatro.dancebugstudio.ui.binders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridatro.dancebugstudio.R;
import com.bridatro.dancebugstudio.entities.RoutineModel;
import com.bridatro.dancebugstudio.interfaces.RecyclerViewItemClickListener;
import com.bridatro.dancebugstudio.ui.viewbinders.abstracts.RecyclerViewBinder;

import org.apache.commons.lang3.StringUtils;

public class RoutineBinder extends RecyclerViewBinder<RoutineModel> {

    private final RecyclerViewItemClickListener itemClick;

    public RoutineBinder(RecyclerViewItemClickListener itemClick) {
        super(R.layout.row_item_routine);
        this.itemClick = itemClick;
    }

    @Override
    public BaseViewHolder createViewHolder(View rowView) {
        return new ViewHolder(rowView);
    }

    @Override
    public void bindView(RoutineModel entity, int position, Object holder, Context context) {
        ViewHolder _h = (ViewHolder) holder;
        _h.txtRoutineTitle.setText(entity.getTitle());
        // Null and empty video lists are treated alike: both give the red dot and red count, and
        // only a list with at least one video turns both green. Each branch sets both the image
        // and the color, so a recycled row never keeps the previous routine's state.
        if (entity.getVideo() == null) {
            _h.imgVideoStatus.setImageResource(R.drawable.circle_red);
            _h.txtNumberOfVideos.setTextColor(ContextCompat.getColor(context, R.color.routineRed));
        } else {
            if (entity.getVideo().size() == 0) {
                _h.imgVideoStatus.setImageResource(R.drawable.circle_red);
                _h.txtNumberOfVideos.setTextColor(ContextCompat.getColor(context, R.color.routineRed));
            } else {
                _h.imgVideoStatus.setImageResource(R.drawable.circle_green);
                _h.txtNumberOfVideos.setTextColor(ContextCompat.getColor(context, R.color.routineGreen));
            }
        }
        _h.txtRoutineId.setText("Routine ID: " + entity.getRoutinesID());

        // One category per line, as the categories view shows it.
        StringBuilder _cat = new StringBuilder();
        for (RoutineModel.Categories c : entity.getCategories()) {
            _cat.append(c.toString()).append("\n");
        }

        // trim drops the newline left after the last category, and no categories gives an empty
        // text.
        _h.txtCategories.setText(_cat.toString().trim());
        // Only the value 1 counts as having music, and any other number shows Not Available.
        _h.txtMusilFile.setText("Music Available: " + (entity.getIs_music_file() == 1 ? "Available" : "Not Available"));
        // A null video list is shown as 0, matching the red dot above.
        _h.txtNumberOfVideos.setText("Video files: " + (entity.getVideo() == null ? 0 : entity.getVideo().size()));


        StringBuilder _sb = new StringBuilder();

        _sb.append("-");
        for (int i = 0; i < entity.getDancers().size(); i++) {
            if (i < 4) {
                _sb.append(entity.getDancers().get(i)).append("\n-");
            } else {
                _sb.append("...");
            }
        }

        // Each dancer goes on its own line with a leading dash, so [Ann, Bo] gives "-Ann\n-Bo",
        // while an empty list leaves a single "-".
        _h.txtDancers.setText("-"+StringUtils.join(entity.getDancers(),"\n-"));
        // Set again on each bind so the captured position and routine are those of the current
        // row.
        _h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.onRecyclerViewItemClick(v.getId(), position, entity);
                }
            }
        });
    }

    /**
     * Caches the view lookups so bindView does not search the row each time it is reused.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.txtRoutineTitle)
        TextView txtRoutineTitle;
        @BindView(R.id.txtRoutineId)
        TextView txtRoutineId;
        @BindView(R.id.txtMusilFile)
        TextView txtMusilFile;
        @BindView(R.id.txtNumberOfVideos)
        TextView txtNumberOfVideos;
        @BindView(R.id.txtDancers)
        TextView txtDancers;
        @BindView(R.id.txtCategories)
        TextView txtCategories;
        @BindView(R.id.imgVideoStatus)
        ImageView imgVideoStatus;

        ViewHolder(View view) {
            super(view);
            txtRoutineTitle = view.findViewById(R.id.txtRoutineTitle);
            txtRoutineId = view.findViewById(R.id.txtRoutineId);
            txtMusilFile = view.findViewById(R.id.txtMusilFile);
            txtNumberOfVideos = view.findViewById(R.id.txtNumberOfVideos);
            txtDancers = view.findViewById(R.id.txtDancers);
            txtCategories = view.findViewById(R.id.txtCategories);
            imgVideoStatus = view.findViewById(R.id.imgVideoStatus);
            ButterKnife.bind(this, view);
        }

    }
}
