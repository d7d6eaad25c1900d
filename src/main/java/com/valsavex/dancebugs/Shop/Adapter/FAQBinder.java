/*
 * Fills the rows of a two-level FAQ list, where each group shows a header string and each child
 * shows an answer string. The holders created here bind their views through ButterKnife. The bind
 * methods then read the holder back from the row view's tag, so that tag must already hold the
 * matching holder type. The group indicator turns with the expanded state and is hidden on one
 * chosen group.
 */
package com.valsavex.dancebugs.Shop.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsavex.dancebugs.R;

public class FAQBinder extends ExpandableListViewBinder<String,String> {

    /**
     * Group item position whose indicator is hidden; it is fixed for each binder instance.
     */
    private final int lastGroupItemPosition;

    public FAQBinder(int lastGroupItemPosition){
        super(R.layout.row_item_faq_header,R.layout.row_item_faq_child);
        this.lastGroupItemPosition = lastGroupItemPosition;
    }

    @Override
    public BaseGroupViewHolder createGroupViewHolder(View view) {
        return new GroupViewHolder(view);
    }

    @Override
    public BaseChildViewHolder createChildViewHolder(View view) {
        return new ChildViewHolder(view);
    }

    @Override
    public void bindGroupView(String headerTitle,
                              int groupPosition,
                              int groupItemPosition,
                              View groupRowView,
                              AppCompatActivity activity,
                              boolean isExpanded) {
        // The cast throws ClassCastException if the tag is not a GroupViewHolder.
        GroupViewHolder holder = (GroupViewHolder) groupRowView.getTag();

        // An expanded group shows the icon at 0 degrees, and a collapsed one turns it to 270.
        if (isExpanded) {
            holder.imgGroupIndicator.setRotation(0);
        } else {
            holder.imgGroupIndicator.setRotation(270);
        }

        // Both branches set visibility so that a reused row does not keep a GONE left over from an
        // earlier bind.
        if (groupItemPosition == lastGroupItemPosition){
            holder.imgGroupIndicator.setVisibility(View.GONE);
        }else{
            holder.imgGroupIndicator.setVisibility(View.VISIBLE);
        }

        holder.txtHeader.setText(headerTitle);
    }

    @Override
    public void bindChildView(String message,
                              int groupPosition,
                              int childPosition,
                              View childRowView,
                              AppCompatActivity activity) {
        ChildViewHolder holder = (ChildViewHolder) childRowView.getTag();

        holder.txtAnswer.setText(message);
    }


    static class GroupViewHolder extends BaseGroupViewHolder {

        @BindView(R.id.txtHeader)
        TextView txtHeader;

        @BindView(R.id.imgGroupIndicator)
        ImageView imgGroupIndicator;


        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }




    static class ChildViewHolder extends BaseChildViewHolder {

        @BindView(R.id.txtAnswer)
        TextView txtAnswer;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
