/*
 * Serves as a data-binding mapper for a module that registers no layouts and no binding variables
 * of its own. Both getDataBinder overloads check an empty tag table and return null. getLayoutId
 * looks names up in an empty map, so it yields 0. convertBrIdToString knows only id 0.
 * collectDependencies passes lookups on to the base adapters mapper.
 */
package com.minevo.xchat_android_library;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BindingMapper extends DataBinderMapper {
  private static final SparseIntArray viewTags = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, and viewTags is empty, so the tag check is
    // skipped.
    int tag = viewTags.get(layoutId);
    if (tag > 0) {
      Object object = view.getTag();
      if (object == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns early so that views[0] is never read out of range.
    if(views == null || views.length == 0) {
      return null;
    }
    int tag = viewTags.get(layoutId);
    if (tag > 0) {
      Object object = views[0].getTag();
      if (object == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown names give null here, and unboxing null would throw, hence the fallback to 0.
    Integer tmpVal = LayoutIdHolder.idsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // This module declares no binding variables: only the shared "_all" id (0) has a name.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(1);
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return mappers;
  }

  /**
   * Nested holder class, so the key table is built only when first used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class LayoutIdHolder {
    static final HashMap<String, Integer> idsByName = new HashMap<String, Integer>(0);
  }
}
