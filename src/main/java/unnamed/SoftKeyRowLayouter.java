/*
 * Collects key views into one row and sizes them. initialize sets the total width and column cap
 * and empties the row; addSoftKeyView rejects views past the cap; layoutRow splits the width.
 */
package unnamed;

import com.google.android.apps.inputmethod.libs.framework.keyboard.SoftKeyView;

import java.util.ArrayList;
import java.util.List;

/** Fills a row of equal columns, one a key. */
public class SoftKeyRowLayouter {
  private final List<SoftKeyView> rowViews = new ArrayList<>();
  private int width;
  private int maxColumns;

  public void initialize(int width, int maxColumns) {
    this.width = width;
    this.maxColumns = maxColumns;
    clearRow();
  }

  public boolean addSoftKeyView(SoftKeyView view) {
    return rowViews.size() < maxColumns && rowViews.add(view);
  }

  public void layoutRow(boolean fullRow) {
    for (SoftKeyView view : rowViews) {
      // A full row shares the width among its views; otherwise each gets one of maxColumns slots,
      // e.g. 600 px, 4 columns, 3 views gives 150 each.
      view.getLayoutParams().width = width / (fullRow ? rowViews.size() : maxColumns);
    }
  }

  public void clearRow() {
    rowViews.clear();
  }

  public List<SoftKeyView> getRowViews() {
    return rowViews;
  }
}
