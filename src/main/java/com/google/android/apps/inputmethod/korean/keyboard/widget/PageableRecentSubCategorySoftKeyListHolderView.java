package com.google.android.apps.inputmethod.korean.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.apps.inputmethod.libs.framework.core.metadata.SoftKeyDef;
import com.google.android.apps.inputmethod.libs.framework.keyboard.widget.MutableSoftKeyListHolder;
import com.google.android.apps.inputmethod.libs.framework.keyboard.widget.PageableSubCategorySoftKeyListHolderView;

/**
 * Implementation of {@link PageableSubCategorySoftKeyListHolderView} that inserts mutable soft key
 * definitions after the first static soft key.
 */
public class PageableRecentSubCategorySoftKeyListHolderView
    extends PageableSubCategorySoftKeyListHolderView implements MutableSoftKeyListHolder {
  // Mutable key data inserted after the first static soft key definition.
  private SoftKeyDef[] mutableSoftKeyDefs;
  // Combination of {@link #softKeyDefs} with {@link #mutableSoftKeyDefs} for show.
  private SoftKeyDef[] combinedSoftKeyDefs;

  public PageableRecentSubCategorySoftKeyListHolderView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The guard only skips the reassignment. Passing the same array again still re-merges and
   * refreshes the views.
   */
  @Override
  public void setSoftKeyDefs(SoftKeyDef[] newSoftKeyDefs) {
    if (softKeyDefs != newSoftKeyDefs) {
      softKeyDefs = newSoftKeyDefs;
    }
    // combinedSoftKeyDefs must be rebuilt whenever either input changes, because
    // getActiveSoftKeyDefs returns it directly.
    combinedSoftKeyDefs = mergeSoftKeyDefs(softKeyDefs, mutableSoftKeyDefs);
    updateSoftKeyViews();
  }

  @Override
  public void setMutableSoftKeyDefs(SoftKeyDef[] newMutableSoftKeyDefs) {
    if (mutableSoftKeyDefs != newMutableSoftKeyDefs) {
      mutableSoftKeyDefs = newMutableSoftKeyDefs;
    }
    combinedSoftKeyDefs = mergeSoftKeyDefs(softKeyDefs, mutableSoftKeyDefs);
    updateSoftKeyViews();
  }

  /**
   * This is null until a setter has run, and also when both inputs are null.
   */
  @Override
  protected SoftKeyDef[] getActiveSoftKeyDefs() {
    return combinedSoftKeyDefs;
  }

  /**
   * Merges static and dynamic soft key definitions to one by inserting the dynamic values to the
   * static values at index 1.
   *
   * @param staticSoftKeyDefs static soft key definitions
   * @param mutableSoftKeyDefs values to be inserted at index 1
   * @return combined soft key definitions
   */
  private static SoftKeyDef[] mergeSoftKeyDefs(SoftKeyDef[] staticSoftKeyDefs,
      SoftKeyDef[] mutableSoftKeyDefs) {
    SoftKeyDef[] softKeyDefs;
    // If either side is null or empty, the other array is returned as is, not copied. If both are
    // null, the result is null.
    if (staticSoftKeyDefs == null || staticSoftKeyDefs.length == 0) {
      softKeyDefs = mutableSoftKeyDefs;
    } else if (mutableSoftKeyDefs == null || mutableSoftKeyDefs.length == 0) {
      softKeyDefs = staticSoftKeyDefs;
    } else {
      // We consider the first element in 'softKeyDefs' is part of static soft key definition. This
      // code may break if it is misused.
      // TODO: Separates static and dynamic key definition.
      // This is static soft key definition's first element.
      int separateIndex = 1;
      // Static [A, B, C] with mutable [x, y] gives [A, x, y, B, C], length 5. Static [A] with
      // mutable [x] gives [A, x].
      softKeyDefs =
          new SoftKeyDef[mutableSoftKeyDefs.length + staticSoftKeyDefs.length];
      System.arraycopy(staticSoftKeyDefs, 0, softKeyDefs, 0, separateIndex);
      System.arraycopy(mutableSoftKeyDefs, 0, softKeyDefs, separateIndex,
          mutableSoftKeyDefs.length);
      System.arraycopy(staticSoftKeyDefs, separateIndex, softKeyDefs,
          separateIndex + mutableSoftKeyDefs.length, staticSoftKeyDefs.length
              - separateIndex);
    }
    return softKeyDefs;
  }
}
