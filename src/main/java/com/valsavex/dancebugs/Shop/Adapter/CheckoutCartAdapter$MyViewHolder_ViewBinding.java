/*
 * Binds a CheckoutCartAdapter.MyViewHolder's fields to the views of one inflated card row, and
 * later releases them. The constructor looks up each view by id inside the given row view and
 * stores it on the holder. unbind drops the holder reference and nulls every field, so it can run
 * only once per binding object.
 */
package com.valsavex.dancebugs.Shop.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class CheckoutCartAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is set by the constructor and becomes null in unbind, which is how
   * a second unbind is detected.
   */
  private CheckoutCartAdapter.MyViewHolder target;

  public CheckoutCartAdapter$MyViewHolder_ViewBinding(CheckoutCartAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, with a message naming the field, if the id is missing from source or the
    // view is not of the given class. The row layout must therefore contain all eleven ids with
    // matching view types.
    target.metalImageView = Utils.findRequiredViewAsType(source, R.id.metal_image_view, "field 'metalImageView'", LinearLayout.class);
    target.cardTypeImage = Utils.findRequiredViewAsType(source, R.id.card_type_image, "field 'cardTypeImage'", ImageView.class);
    target.cardNumber1 = Utils.findRequiredViewAsType(source, R.id.card_number_1, "field 'cardNumber1'", TextView.class);
    target.cardNumber2 = Utils.findRequiredViewAsType(source, R.id.card_number_2, "field 'cardNumber2'", TextView.class);
    target.cardNumber3 = Utils.findRequiredViewAsType(source, R.id.card_number_3, "field 'cardNumber3'", TextView.class);
    target.cardNumber4 = Utils.findRequiredViewAsType(source, R.id.card_number_4, "field 'cardNumber4'", TextView.class);
    target.txtCardExpiry = Utils.findRequiredViewAsType(source, R.id.txtCardExpiry, "field 'txtCardExpiry'", TextView.class);
    target.cardOwnerName = Utils.findRequiredViewAsType(source, R.id.card_owner_name, "field 'cardOwnerName'", TextView.class);
    target.editCardView = Utils.findRequiredViewAsType(source, R.id.edit_card_view, "field 'editCardView'", LinearLayout.class);
    target.cardMainView = Utils.findRequiredViewAsType(source, R.id.card_main_view, "field 'cardMainView'", RelativeLayout.class);
    target.cardContainerView = Utils.findRequiredViewAsType(source, R.id.card_container_view, "field 'cardContainerView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CheckoutCartAdapter.MyViewHolder target = this.target;
    // A repeated call fails here instead of nulling the fields of a holder that has already been
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the holder is released even though the local
    // copy is used below.
    this.target = null;

    target.metalImageView = null;
    target.cardTypeImage = null;
    target.cardNumber1 = null;
    target.cardNumber2 = null;
    target.cardNumber3 = null;
    target.cardNumber4 = null;
    target.txtCardExpiry = null;
    target.cardOwnerName = null;
    target.editCardView = null;
    target.cardMainView = null;
    target.cardContainerView = null;
  }
}
