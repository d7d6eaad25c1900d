/*
 * Finds the all-pass layout's views by id and uses a bit mask to track whether a rebind is
 * pending. The public constructor maps the root's views into an array indexed by the numbers in
 * sViewsWithIds. The private one casts each slot into the base class's fields, tags the root and
 * marks the binding dirty. setItemDetail and invalidateAll set dirty bits and ask for a rebind,
 * while executeBindings only clears them, so hasPendingBindings is true between a change and the
 * next binding pass.
 */
package com.valsavex.dancebugs.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.valsavex.dancebugs.BR;
import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.datamodel.AllPassInfoModel;

/**
 * The price, badge and charge message are filled by AllPassActivity itself, so itemDetail binds no
 * view here.
 */
public class ActivityAllPassBindingImpl extends ActivityAllPassBinding {
  /**
   * Maps each view id to its slot in the bindings array; the private constructor reads slots 1
   * through 16.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btnApply, 1);
    sViewsWithIds.put(R.id.btnInfo, 2);
    sViewsWithIds.put(R.id.btnLeft, 3);
    sViewsWithIds.put(R.id.btnPurchase, 4);
    sViewsWithIds.put(R.id.containerCouponFields, 5);
    sViewsWithIds.put(R.id.edtCardCVV, 6);
    sViewsWithIds.put(R.id.edtCardExpiryDate, 7);
    sViewsWithIds.put(R.id.edtCardHolderAddress, 8);
    sViewsWithIds.put(R.id.edtCardHolderEmail, 9);
    sViewsWithIds.put(R.id.edtCardHolderName, 10);
    sViewsWithIds.put(R.id.edtCardHolderZIP, 11);
    sViewsWithIds.put(R.id.edtCardNumber, 12);
    sViewsWithIds.put(R.id.edtCouponCode, 13);
    sViewsWithIds.put(R.id.imgAccessBadge, 14);
    sViewsWithIds.put(R.id.tvTopPrice, 15);
    sViewsWithIds.put(R.id.txtCardChargeMessage, 16);
  }

  public ActivityAllPassBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 17 is the array size, enough for slots 1 to 16; the null argument means the layout has no
    // included layouts to map.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
  }

  private ActivityAllPassBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (TextView) bindings[1], (View) bindings[2], (View) bindings[3], (View) bindings[4],
        (View) bindings[5], (EditText) bindings[6], (EditText) bindings[7], (EditText) bindings[8],
        (EditText) bindings[9], (EditText) bindings[10], (EditText) bindings[11],
        (EditText) bindings[12], (EditText) bindings[13], (ImageView) bindings[14],
        (TextView) bindings[15], (TextView) bindings[16]);
    // Tags the root view with this binding so the binding can be looked up again from the view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x2 marks a full invalidation and bit 0x1 a changed itemDetail; assigning replaces any
      // earlier bits, and executeBindings clears every bit in any case.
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
    // Any other id returns false, telling the caller this layout has no such variable; a value of
    // another type throws ClassCastException at the cast.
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
      mDirtyFlags |= 0x1L;
    }
    // Listeners of this binding's own itemDetail property hear of the change before the rebind is
    // scheduled.
    notifyPropertyChanged(BR.itemDetail);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With a local field count of 0 there are no observed fields, so no field change ever asks for
    // a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only clears the pending bits and sets no view, so hasPendingBindings turns false after each
    // binding pass.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll, which runs after this initializer,
   * overwrites it with 0x2.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
