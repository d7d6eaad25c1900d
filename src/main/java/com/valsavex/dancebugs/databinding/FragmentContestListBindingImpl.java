/*
 * Binds the contest list layout, which has no variables. mapBindings finds the three id'd views
 * and the constructor hands them to FragmentContestListBinding. The dirty mask only records that
 * the first bind is pending, and executeBindings clears it without touching any view.
 */
package com.valsavex.dancebugs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.valsavex.dancebugs.R;

public class FragmentContestListBindingImpl extends FragmentContestListBinding {
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btnLeft, 1);
    sViewsWithIds.put(R.id.rvOnGoing, 2);
    sViewsWithIds.put(R.id.rvUpcoming, 3);
  }

  public FragmentContestListBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 4 is the array length: slots 1–3 come from sViewsWithIds, and slot 0 is not read by the
    // casts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private FragmentContestListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (View) bindings[1], (RecyclerView) bindings[2], (RecyclerView) bindings[3]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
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
    // The layout has no variable ids, so every setVariable call is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  private long mDirtyFlags = 0xffffffffffffffffL;
}
