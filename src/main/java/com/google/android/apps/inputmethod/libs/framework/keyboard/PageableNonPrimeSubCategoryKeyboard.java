/*
 * Builds one paged key holder per sub-category and shows one at a time. initialize inflates a
 * holder per entry of keyboardDef.subCategories in map order, wraps its touch listener so released
 * keys with data are recorded in recentKeyDataManager, and keeps the holders keyed by category.
 * onActivate shows the view with the first category, and subCategoryChanged hides every holder but
 * the one asked for.
 */
package com.google.android.apps.inputmethod.libs.framework.keyboard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.google.android.apps.inputmethod.libs.framework.core.KeyData;
import com.google.android.apps.inputmethod.libs.framework.core.metadata.SoftKeyDef;
import com.google.android.apps.inputmethod.libs.framework.keyboard.widget.PageableSubCategorySoftKeyListHolderView;

import java.util.LinkedHashMap;
import java.util.Map;

/** Sub-categories of keys, one shown at a time; pressed keys are recorded. */
public class PageableNonPrimeSubCategoryKeyboard {
  public static class KeyboardDef {
    public int layoutId;
    /**
     * LinkedHashMap keeps definition order, which sets the order holders are added and which
     * category onActivate shows first.
     */
    public final Map<Long, SoftKeyDef[]> subCategories = new LinkedHashMap<>();
    public boolean recentEnabled;
    public String recentSource;
  }

  protected Context context;
  protected KeyboardDef keyboardDef;
  protected PageableSubCategorySoftKeyListHolderView softKeyListHolder;
  /**
   * Null unless set; keys are recorded only once it is.
   */
  protected RecentKeyDataManager recentKeyDataManager;
  private final Map<Long, View> holders = new LinkedHashMap<>();
  private View view;

  public void initialize(
      LinearLayout view, KeyboardDef keyboardDef, View.OnTouchListener keyListener) {
    this.view = view;
    this.keyboardDef = keyboardDef;
    context = view.getContext();
    view.setVisibility(View.GONE);
    keyboardDef.subCategories.forEach((category, softKeyDefs) -> {
      PageableSubCategorySoftKeyListHolderView holder = (PageableSubCategorySoftKeyListHolderView)
          View.inflate(context, keyboardDef.layoutId, null);
      holder.setSoftKeyViewOnTouchListener((key, event) -> {
        KeyData keyData = ((SoftKeyView) key).getSoftKeyDef().keyData();
        // Records on ACTION_UP only, once per tap, and skips keys without data; every event still
        // goes on to keyListener.
        if (event.getAction() == MotionEvent.ACTION_UP && recentKeyDataManager != null
            && keyData.data != null) {
          recentKeyDataManager.addKeyData(keyData);
        }
        return keyListener.onTouch(key, event);
      });
      holder.setSoftKeyDefs(softKeyDefs);
      holders.put(category, holder);
      view.addView(holder);
    });
    // Null when no sub-category has that key.
    softKeyListHolder = (PageableSubCategorySoftKeyListHolderView) holders.get(16777216L);
  }

  public void onActivate(EditorInfo info) {
    view.setVisibility(View.VISIBLE);
    // Needs at least one sub-category, since it takes the first key of the map.
    subCategoryChanged(holders.keySet().iterator().next());
  }

  public void onDeactivate() {
    view.setVisibility(View.GONE);
  }

  public void subCategoryChanged(long category) {
    // The Long key is unboxed for the comparison, so categories match by value.
    holders.forEach((key, holder) ->
        holder.setVisibility(key == category ? View.VISIBLE : View.GONE));
  }
}
