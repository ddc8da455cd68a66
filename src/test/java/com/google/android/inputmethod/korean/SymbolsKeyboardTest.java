package com.google.android.inputmethod.korean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.apps.inputmethod.libs.framework.core.metadata.SoftKeyDef;
import com.google.android.apps.inputmethod.libs.framework.keyboard.SoftKeyView;
import com.google.android.apps.inputmethod.libs.framework.keyboard.widget.VariableSizeSoftKeyViewsPage;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The symbols keyboard through the service, and the page that lays out its keys. */
@RunWith(RobolectricTestRunner.class)
public class SymbolsKeyboardTest {
  private ImeDriver driver = new ImeDriver(InputType.TYPE_CLASS_TEXT);

  /** The keys shown after the tab row (🕘 !? €£ ABC). */
  private String shown() {
    List<String> keys = driver.keys();
    return String.join(" ", keys.subList(4, keys.size()));
  }

  @Test
  public void pressedSymbolsCommitAndShowInRecentTabAfterRestart() {
    driver.ime.switchToInputBundle("ko_12key");
    driver.press("?123", "!?", "!", "?", "!", "🕘");
    assertEquals("!?!", driver.text());
    assertEquals("⌫ ! ? space", shown());
    driver.controller.destroy();
    driver = new ImeDriver(InputType.TYPE_CLASS_TEXT).press("?123");
    assertEquals("⌫ ! ? space", shown());
    assertEquals("ㅎ", driver.press("ABC", "ㅎ").composing());
  }

  @Test
  public void recentTabKeepsOnePageOfRecentKeys() {
    driver.press("?123", "!?").press("! ? , . : ; ( ) [ ] { } < > - _ / @".split(" "));
    driver.fling("!").press("$", "🕘").fling("⌫");
    // 18 keys a page: the oldest of the 19 pressed, !, is left out.
    assertEquals("? space", shown());
  }

  @Test
  public void symbolPagesTurnOnFling() {
    driver.press("?123", "!?");
    assertEquals("! ? , . : ; ( ) [ ] { } < > - _ / @", shown());
    driver.fling("!");
    assertEquals("$ % ^ & * + · ~", shown());
    assertEquals("", driver.text());
  }

  @Test
  public void pageFitsRowsToWidthAndOverflowsToNextPage() {
    Context context = RuntimeEnvironment.getApplication();
    FrameLayout parent = new FrameLayout(context);
    parent.layout(0, 0, 50, 100);
    VariableSizeSoftKeyViewsPage page = new VariableSizeSoftKeyViewsPage(context);
    parent.addView(page);
    SoftKeyDef[] defs = new SoftKeyDef[21];
    Arrays.fill(defs, new SoftKeyDef(null, null, "a"));
    defs[2] = new SoftKeyDef(null, null, "wwwwwwwwwwwwwwwwwwww");
    assertEquals(2, page.estimatePageCount(defs));
    assertEquals(1, page.estimatePageCount(Arrays.copyOf(defs, 20)));
    int count = page.setSoftKeyDefs(defs, 0);
    // The wide key takes more than one column of the 4 x 5.
    assertTrue(count < 20);
    assertTrue(ImeDriver.find(page, "wwwwwwwwwwwwwwwwwwww", SoftKeyView.class).getLayoutParams().width
        > ImeDriver.find(page, "a", SoftKeyView.class).getLayoutParams().width);
    for (int i = 0; i < page.getChildCount(); i++) {
      ViewGroup row = (ViewGroup) page.getChildAt(i);
      int width = 0;
      for (int j = 0; j < row.getChildCount(); j++) {
        width += row.getChildAt(j).getLayoutParams().width;
      }
      assertTrue(width <= 50);
    }
    assertEquals(21 - count, page.setSoftKeyDefs(defs, count));
  }
}
