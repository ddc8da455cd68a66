/*
 * Splits a key array into pages shown on its first child, a SoftKeyViewsPage, one page at a time.
 * updateSoftKeyViews fills the page from each start index to learn how many keys fit, records the
 * starts in pageStarts, then shows page 0; a horizontal fling moves one page and a width change
 * recomputes the split. Touches on keys go to the fling detector first and reach the given
 * listener only when it doesn't take them.
 */
package com.google.android.apps.inputmethod.libs.framework.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.apps.inputmethod.libs.framework.core.metadata.SoftKeyDef;

import java.util.ArrayList;
import java.util.List;

/** Shows its page's keys a page at a time; a fling turns the page. */
public class PageableSubCategorySoftKeyListHolderView extends FrameLayout {
  protected SoftKeyDef[] softKeyDefs;
  /**
   * Index into the active defs where each page begins; its size is the page count.
   */
  private final List<Integer> pageStarts = new ArrayList<>();
  private int pageIndex;
  private final GestureDetector flingDetector = new GestureDetector(getContext(),
      new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
          if (Math.abs(velocityX) > Math.abs(velocityY)) {
            // A leftward fling (negative x velocity) moves forward and a rightward one back; past
            // either end showPage ignores it.
            showPage(pageIndex + (velocityX < 0 ? 1 : -1));
          }
          // Returning true claims every fling, so the touch that ends one, even a vertical one, is
          // not passed to the key listener.
          return true;
        }
      });

  public PageableSubCategorySoftKeyListHolderView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setSoftKeyDefs(SoftKeyDef[] softKeyDefs) {
    this.softKeyDefs = softKeyDefs;
    updateSoftKeyViews();
  }

  protected SoftKeyDef[] getActiveSoftKeyDefs() {
    return softKeyDefs;
  }

  public int getMaxItemCountPerPage() {
    return page().getMaxItemCountPerPage();
  }

  public void setSoftKeyViewOnTouchListener(OnTouchListener listener) {
    page().setSoftKeyViewOnTouchListener(
        (view, event) -> flingDetector.onTouchEvent(event) || listener.onTouch(view, event));
  }

  protected void updateSoftKeyViews() {
    SoftKeyDef[] defs = getActiveSoftKeyDefs();
    pageStarts.clear();
    int start = 0;
    // do-while records page 0 even for null or empty defs; with 25 keys and 10 fitting per page
    // the starts are 0, 10 and 20.
    do {
      pageStarts.add(start);
      start += page().setSoftKeyDefs(defs, start);
    } while (defs != null && start < defs.length);
    showPage(0);
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    // Only width changes repaginate; a height change keeps the current split.
    if (width != oldWidth) {
      updateSoftKeyViews();
    }
  }

  private void showPage(int index) {
    // Out-of-range indexes are ignored, keeping the current page.
    if (index >= 0 && index < pageStarts.size()) {
      pageIndex = index;
      page().setSoftKeyDefs(getActiveSoftKeyDefs(), pageStarts.get(index));
    }
  }

  private SoftKeyViewsPage page() {
    // The page must be the first child, or the cast throws.
    return (SoftKeyViewsPage) getChildAt(0);
  }
}
