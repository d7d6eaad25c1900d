/*
 * Maps the layout's five id'd views into the binding and tracks pending work in a bit mask.
 * setItemDetail and setVariable store the item, set bit 0x1 and request a rebind. invalidateAll
 * replaces the mask with 0x2 and also requests one. executeBindings takes and clears the mask
 * under the lock, then rewrites the three texts if either bit was set.
 */
package com.valsavex.dancebugs.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valsavex.dancebugs.BR;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.datamodel.AllPassInfoModel;

/**
 * Binds the pass title, intro title and intro text of itemDetail; the FAQs and terms are filled
 * into expFAQ by AllAccessPassDetailActivity.
 */
public class ActivityAllPassDetailBindingImpl extends ActivityAllPassDetailBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings fills. Slots 1–5 match the casts
   * in the private constructor, and slot 0 is not mapped here.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btnLeft, 1);
    sViewsWithIds.put(R.id.expFAQ, 2);
    sViewsWithIds.put(R.id.txtIntro, 3);
    sViewsWithIds.put(R.id.txtIntroTitle, 4);
    sViewsWithIds.put(R.id.txtTitle, 5);
  }

  public ActivityAllPassDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 6 is the array length, one more than the highest slot in sViewsWithIds. Null means the
    // layout passes no include layouts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private ActivityAllPassDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (View) bindings[1], (ExpandableListView) bindings[2], (TextView) bindings[3],
        (TextView) bindings[4], (TextView) bindings[5]);
    setRootTag(root);
    // Schedules the first bind, so the three views get their text once even if setItemDetail is
    // never called; with no item that text is null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is the bind-everything bit, kept apart from the variable bit 0x1. executeBindings
      // tests both at once with the mask 0x3.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other id returns false, telling the caller the variable is not part of this layout. A
    // value that is not an Aap fails the cast with ClassCastException.
    if (BR.itemDetail == variableId) {
      setItemDetail((AllPassInfoModel.Aap) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setItemDetail(AllPassInfoModel.Aap ItemDetail) {
    this.mItemDetail = ItemDetail;
    synchronized(this) {
      // OR keeps a pending 0x2 from invalidateAll while marking the item as changed.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.itemDetail);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The binding registers no observable fields (local field count 0), so no field change can
    // mark it dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Reading and clearing under the lock means a setItemDetail that arrives during the bind
      // sets a fresh bit and causes another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AllPassInfoModel.Aap itemDetail = mItemDetail;
    String itemDetailTitle = null;
    String itemDetailIntroTitle = null;
    String itemDetailIntro = null;

    // Example: invalidateAll leaves 0x2 and setItemDetail then adds 0x1, giving 0x3. Since 0x3 &
    // 0x3 is nonzero, the texts are rewritten once for both changes.
    if ((dirtyFlags & 0x3L) != 0) {
      // With a null item all three strings stay null, so the views are given null text rather than
      // keeping the old item's text.
      if (itemDetail != null) {
        itemDetailTitle = itemDetail.getTitle();
        itemDetailIntroTitle = itemDetail.getIntro_title();
        itemDetailIntro = itemDetail.getIntro();
      }
      TextViewBindingAdapter.setText(this.txtTitle, itemDetailTitle);
      TextViewBindingAdapter.setText(this.txtIntroTitle, itemDetailIntroTitle);
      TextViewBindingAdapter.setText(this.txtIntro, itemDetailIntro);
    }
  }

  /**
   * Starts with all bits set. The constructor's invalidateAll replaces this with 0x2 before any
   * bind runs.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
