/*
 * Looks up the header text and the group indicator image in a FAQ group row and stores them on a
 * GroupViewHolder. Unbind nulls both fields and may run only once per binding.
 */
package com.valsavex.dancebugs.Shop.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class FAQBinder$GroupViewHolder_ViewBinding implements Unbinder {
  private FAQBinder.GroupViewHolder target;

  public FAQBinder$GroupViewHolder_ViewBinding(FAQBinder.GroupViewHolder target, View source) {
    this.target = target;

    target.txtHeader = Utils.findRequiredViewAsType(source, R.id.txtHeader, "field 'txtHeader'", TextView.class);
    // Like the header lookup, this throws when the view is absent or is of another type.
    target.imgGroupIndicator = Utils.findRequiredViewAsType(source, R.id.imgGroupIndicator, "field 'imgGroupIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    FAQBinder.GroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHeader = null;
    target.imgGroupIndicator = null;
  }
}
