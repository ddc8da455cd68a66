/*
 * Lays out soft keys as a fixed number of equal-height horizontal rows, each a child LinearLayout,
 * with SoftKeyRowLayouter deciding how many keys fit a row from the parent width and
 * maxColumnCount. setSoftKeyDefs fills the rows from startIndex until the definitions run out or
 * no row is left, and returns how many keys it placed. estimatePageCount assumes a full rowCount
 * times maxColumnCount keys per page, and both callbacks run at once.
 */
package com.google.android.apps.inputmethod.libs.framework.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.apps.inputmethod.libs.framework.core.metadata.SoftKeyDef;
import com.google.android.apps.inputmethod.libs.framework.keyboard.SoftKeyView;

import unnamed.AttributeReader;
import unnamed.SoftKeyRowLayouter;

/**
 * A {@link android.widget.LinearLayout} contains rows of {@link SoftKeyView}s.
 * Each row is a sub {@link android.widget.LinearLayout} and the widths of
 * {@link SoftKeyView}s will be adjusted by {@link SoftKeyRowLayouter}.
 */
public class VariableSizeSoftKeyViewsPage extends LinearLayout implements SoftKeyViewsPage {

  /**
   * Layout resource inflated for each key; 0 means keys are built with new SoftKeyView instead.
   */
  private final int softKeyViewLayoutId;
  private final int rowCount;
  private final int maxColumnCount;

  private OnTouchListener touchListener;

  public VariableSizeSoftKeyViewsPage(Context context) {
    this(context, null);
  }

  public VariableSizeSoftKeyViewsPage(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Without attrs there are no XML attributes to read, so the layout id falls back to 0.
    softKeyViewLayoutId = (attrs == null)
        ? 0
        : attrs.getAttributeResourceValue(null, "softkeyview_layout", 0);
    // Read from the "row_count" and "max_column_count" attributes, falling back to 4 rows and 5
    // columns.
    this.rowCount = AttributeReader.readInt(context, attrs, null, "row_count", 4);
    this.maxColumnCount = AttributeReader.readInt(context, attrs, null, "max_column_count", 5);
  }

  public VariableSizeSoftKeyViewsPage(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    softKeyViewLayoutId = (attrs == null)
        ? 0
        : attrs.getAttributeResourceValue(null, "softkeyview_layout", 0);
    this.rowCount = AttributeReader.readInt(context, attrs, null, "row_count", 4);
    this.maxColumnCount = AttributeReader.readInt(context, attrs, null, "max_column_count", 5);
  }

  @Override
  public void setSoftKeyViewOnTouchListener(OnTouchListener listener) {
    touchListener = listener;
  }

  @Override
  public int estimateSoftKeyConsumedInPage(SoftKeyDef[] softKeyDefs, int startIndex) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int estimatePageCount(SoftKeyDef[] softKeyDefs) {
    int pageCount;
    if (softKeyDefs == null || softKeyDefs.length == 0) {
      pageCount = 0;
    } else {
      int maxPageItemCount = rowCount * maxColumnCount;
      // Ceiling division: with the defaults of 4 times 5, which is 20 per page, 41 definitions
      // give (41 + 19) / 20 = 3 pages and 40 give 2.
      pageCount = (softKeyDefs.length + maxPageItemCount - 1) / maxPageItemCount;
    }
    return pageCount;
  }

  @Override
  public int getMaxItemCountPerPage() {
    // FIXME: This doesn't consider row size limitation.
    return rowCount * maxColumnCount;
  }

  @Override
  public int setSoftKeyDefs(SoftKeyDef[] softKeyDefs, int startIndex) {
    int keyCount = 0;
    if (softKeyDefs != null) {
      // A null array leaves the current views in place and reports 0 keys.
      removeAllViews();

      // Creates SoftKeyRowLayouter.
      SoftKeyRowLayouter layouter = new SoftKeyRowLayouter();
      // Row width comes from the parent, so the page must already sit in a ViewGroup; before
      // layout its width can still be 0.
      int opticalTotalWidth = ((ViewGroup) getParent()).getWidth();
      layouter.initialize(opticalTotalWidth, maxColumnCount);

      // Creates LinearLayout soft key view rows.
      for (int i = 0; i < rowCount; ++i) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, 0, 1.0f / rowCount);
        addView(layout, layoutParams);
      }
      LinearLayout row = (LinearLayout) getChildAt(0);
      // Fill SoftKeyView into LinearLayout row.
      int rowIndex = 0;
      int i;
      for (i = startIndex; i < softKeyDefs.length ; ++i) {
        SoftKeyView softKeyView;
        if (softKeyViewLayoutId != 0) {
          softKeyView = (SoftKeyView) View.inflate(getContext(), softKeyViewLayoutId, null);
        } else {
          softKeyView = new SoftKeyView(getContext());
        }
        softKeyView.setOnTouchListener(touchListener);
        softKeyView.setWillTrapMotionPointer(true);
        softKeyView.setSoftKeyDef(softKeyDefs[i]);

        // Adds the soft key view to the page layout.
        if (!layouter.addSoftKeyView(softKeyView)) {
          // Changes to a new row.
          layouter.layoutRow(true);
          layouter.clearRow();
          rowIndex++;
          if (rowIndex >= rowCount) {
            // No row is left, so the key at i is not placed and only the earlier keys are counted;
            // with startIndex 10 and overflow at i = 28, it returns 18.
            return i - startIndex;
          }
          row = (LinearLayout) getChildAt(rowIndex);
          // Re-adds the key to the now empty row; the result is not checked here, so the key is
          // added to the row regardless.
          layouter.addSoftKeyView(softKeyView);
        }
        // LinearLayout row adds soft key view.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        row.addView(softKeyView, layoutParams);
      }
      // Lays out the last, possibly partly filled row.
      if (layouter.getRowViews().size() > 0) {
        layouter.layoutRow(false);
      }
      // When every definition fits, i equals softKeyDefs.length, so the count covers everything
      // from startIndex on.
      keyCount = i - startIndex;
    }
    return keyCount;
  }

  @Override
  public void setPageCountCallback(Runnable callback) {
    // The page count is known right away, so the callback runs directly.
    callback.run();
  }

  @Override
  public void setSoftKeyDefsCallback(Runnable callback) {
    // Key views are created synchronously in setSoftKeyDefs, so nothing is left to wait for before
    // the callback runs.
    callback.run();
  }
}
