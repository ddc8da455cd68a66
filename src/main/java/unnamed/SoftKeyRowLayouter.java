package unnamed;

import com.google.android.apps.inputmethod.libs.framework.keyboard.SoftKeyView;

import java.util.ArrayList;
import java.util.List;

/** Fills a row of equal columns; a key takes the columns its text needs (one while width is 0). */
public class SoftKeyRowLayouter {
  private final List<SoftKeyView> rowViews = new ArrayList<>();
  private int width;
  private int maxColumns;
  private int usedColumns;

  public void initialize(int width, int maxColumns) {
    this.width = width;
    this.maxColumns = maxColumns;
    clearRow();
  }

  public boolean addSoftKeyView(SoftKeyView view) {
    view.measure(0, 0);
    if (usedColumns > 0 && usedColumns + columns(view) > maxColumns) {
      return false;
    }
    usedColumns += columns(view);
    return rowViews.add(view);
  }

  /** A full row spreads its keys over the width. */
  public void layoutRow(boolean fullRow) {
    for (SoftKeyView view : rowViews) {
      view.getLayoutParams().width = columns(view) * width / (fullRow ? usedColumns : maxColumns);
    }
  }

  public void clearRow() {
    rowViews.clear();
    usedColumns = 0;
  }

  public List<SoftKeyView> getRowViews() {
    return rowViews;
  }

  private int columns(SoftKeyView view) {
    int columnWidth = width / maxColumns;
    return columnWidth == 0 ? 1
        : Math.min(maxColumns, (view.getMeasuredWidth() - 1) / columnWidth + 1);
  }
}
