/*
 * Data binding mapper for the three bound layouts. It turns a layout resource id and an inflated
 * view into the matching generated binding, and converts between tag strings, layout ids and BR
 * names. Two lookups work together: the resource id is first mapped to a small local constant,
 * then the view's tag is checked against the expected layout/<name>_0 string before the binding is
 * built. Unknown layouts return null, and collectDependencies adds the base-adapters mapper.
 */
package com.valsavex.dancebugs;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valsavex.dancebugs.databinding.ActivityAllPassBindingImpl;
import com.valsavex.dancebugs.databinding.ActivityAllPassDetailBindingImpl;
import com.valsavex.dancebugs.databinding.FragmentContestListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYALLPASS = 1;

  private static final int LAYOUT_ACTIVITYALLPASSDETAIL = 2;

  private static final int LAYOUT_FRAGMENTCONTESTLIST = 3;

  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, which the >
   * 0 checks treat as unknown.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_all_pass, LAYOUT_ACTIVITYALLPASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_all_pass_detail, LAYOUT_ACTIVITYALLPASSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contest_list, LAYOUT_FRAGMENTCONTESTLIST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag written into the inflated layout shows which variant was inflated; a view without
      // one is rejected with an exception.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYALLPASS: {
          // Only the _0 variant of each layout is known, and any other tag throws instead of
          // returning null.
          if ("layout/activity_all_pass_0".equals(tag)) {
            return new ActivityAllPassBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_all_pass is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALLPASSDETAIL: {
          if ("layout/activity_all_pass_detail_0".equals(tag)) {
            return new ActivityAllPassDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_all_pass_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTESTLIST: {
          if ("layout/fragment_contest_list_0".equals(tag)) {
            return new FragmentContestListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contest_list is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Each table lives in its own holder class, so its static initializer runs only when that lookup
   * is first used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "itemDetail");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_all_pass_0", com.valsavex.dancebugs.R.layout.activity_all_pass);
      sKeys.put("layout/activity_all_pass_detail_0", com.valsavex.dancebugs.R.layout.activity_all_pass_detail);
      sKeys.put("layout/fragment_contest_list_0", com.valsavex.dancebugs.R.layout.fragment_contest_list);
    }
  }
}
