/*
 * Declares the all-pass detail layout's view fields and its itemDetail variable.
 * ActivityAllPassDetailBindingImpl passes the views in through the constructor and writes the
 * item's text into them, so callers set data only through setItemDetail.
 */
package com.valsavex.dancebugs.databinding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valsavex.dancebugs.datamodel.AllPassInfoModel;

public abstract class ActivityAllPassDetailBinding extends ViewDataBinding {
  public final View btnLeft;

  public final ExpandableListView expFAQ;

  public final TextView txtIntro;

  public final TextView txtIntroTitle;

  public final TextView txtTitle;

  /**
   * The subclass's bindings read this field. Assigning it directly sets no dirty bit and requests
   * no rebind, so go through setItemDetail.
   */
  @Bindable
  protected AllPassInfoModel.Aap mItemDetail;

  protected ActivityAllPassDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View btnLeft, ExpandableListView expFAQ, TextView txtIntro, TextView txtIntroTitle,
      TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLeft = btnLeft;
    this.expFAQ = expFAQ;
    this.txtIntro = txtIntro;
    this.txtIntroTitle = txtIntroTitle;
    this.txtTitle = txtTitle;
  }

  public abstract void setItemDetail(AllPassInfoModel.Aap itemDetail);
}
