package unnamed;

import android.view.View.MeasureSpec;

import com.google.android.apps.inputmethod.libs.framework.keyboard.SoftKeyView;

import java.util.ArrayList;
import java.util.List;

/** Fills a row of equal columns: a key takes as many columns as its text needs. */
public class SoftKeyRowLayouter {
  private final List<SoftKeyView> rowViews = new ArrayList<>();
  private final List<Integer> columns = new ArrayList<>();
  private int width;
  private int maxColumns;
  private int usedColumns;

  public void initialize(int width, int maxColumns) {
    this.width = width;
    this.maxColumns = maxColumns;
    clearRow();
  }

  /** Adds the key unless it does not fit; an empty row takes any key. */
  public boolean addSoftKeyView(SoftKeyView view) {
    int columnWidth = width / maxColumns;
    view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    // Until the page has a width, every key takes one column.
    int keyColumns = columnWidth == 0 ? 1 : Math.min(maxColumns,
        Math.max(1, (view.getMeasuredWidth() + columnWidth - 1) / columnWidth));
    if (!rowViews.isEmpty() && usedColumns + keyColumns > maxColumns) {
      return false;
    }
    rowViews.add(view);
    columns.add(keyColumns);
    usedColumns += keyColumns;
    return true;
  }

  /** Sets the keys' widths; a full row spreads its keys over the whole width. */
  public void layoutRow(boolean fullRow) {
    for (int i = 0; i < rowViews.size(); i++) {
      rowViews.get(i).getLayoutParams().width =
          columns.get(i) * width / (fullRow ? usedColumns : maxColumns);
    }
  }

  public void clearRow() {
    rowViews.clear();
    columns.clear();
    usedColumns = 0;
  }

  public List<SoftKeyView> getRowViews() {
    return rowViews;
  }
}
