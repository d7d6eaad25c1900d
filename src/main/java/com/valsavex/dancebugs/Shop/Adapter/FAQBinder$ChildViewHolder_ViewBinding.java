/*
 * Links a FAQ child row's answer text view to ChildViewHolder.txtAnswer when constructed, and
 * clears that link again on unbind.
 */
package com.valsavex.dancebugs.Shop.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsavex.dancebugs.R;

public class FAQBinder$ChildViewHolder_ViewBinding implements Unbinder {
  private FAQBinder.ChildViewHolder target;

  public FAQBinder$ChildViewHolder_ViewBinding(FAQBinder.ChildViewHolder target, View source) {
    this.target = target;

    // Throws if the source view has no txtAnswer view or that view is not a TextView.
    target.txtAnswer = Utils.findRequiredViewAsType(source, R.id.txtAnswer, "field 'txtAnswer'", TextView.class);
  }

  @Override
  public void unbind() {
    FAQBinder.ChildViewHolder target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAnswer = null;
  }
}
