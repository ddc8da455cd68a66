package com.google.android.inputmethod.korean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.TextView;

import com.google.android.apps.inputmethod.libs.framework.core.metadata.SoftKeyDef;
import com.google.android.apps.inputmethod.libs.framework.keyboard.SoftKeyView;
import com.google.android.apps.inputmethod.libs.framework.keyboard.widget.VariableSizeSoftKeyViewsPage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
public class DashboardAndSymbolsTest {
  private ImeDriver driver = new ImeDriver(InputType.TYPE_CLASS_TEXT, "ko_qwerty");

  private String shown(Class<?> type) {
    return String.join(" ", ImeDriver.texts(driver.inputView, type));
  }

  @Test
  public void languageButtonSwitchesToBundleOfSameKind() {
    assertTrue(KoreanIme.isEnabled());
    assertEquals("[가] 한국어 A English", shown(TextView.class));
    ImeDriver.find(driver.inputView, "A English", TextView.class).performClick();
    assertEquals("가 한국어 [A] English en_qwerty", shown(TextView.class) + " "
        + driver.ime.getPreviousInputBundle());
    driver.ime.switchToInputBundle("en_12key");
    ImeDriver.find(driver.inputView, "가 한국어", TextView.class).performClick();
    assertEquals("ko_12key", driver.ime.getPreviousInputBundle());
  }

  @Test
  @Config(shadows = KoreanOnly.class)
  public void koreanAloneEnabledShowsKoreanButtonAlone() {
    assertEquals("[가] 한국어", shown(TextView.class));
  }

  @Implements(InputMethodManager.class)
  public static class KoreanOnly extends ShadowInputMethodManager {
    @Implementation
    protected List<InputMethodSubtype> getEnabledInputMethodSubtypeList(
        InputMethodInfo info, boolean implicit) {
      return List.of(new InputMethodSubtype.InputMethodSubtypeBuilder()
          .setSubtypeExtraValue("ko_qwerty").build());
    }
  }

  @Test
  public void pressedSymbolsCommitAndShowInRecentTabAfterRestart() {
    driver.press("?123", "!?", "!", "?", "!", "🕘");
    String recent = "🕘 !? €£ ABC ⌫ ! ? space";
    assertEquals("!?! " + recent, driver.text() + " " + shown(SoftKeyView.class));
    driver.controller.destroy();
    driver = new ImeDriver(InputType.TYPE_CLASS_TEXT, "ko_12key").press("?123");
    assertEquals(recent, shown(SoftKeyView.class));
    assertEquals("ㄱ", driver.press("ABC", "ㄱ").composing());
  }

  @Test
  public void symbolPagesTurnOnFling() {
    driver.press("?123", "!?");
    assertEquals("🕘 !? €£ ABC ! ? , . : ; ( ) [ ] { } < > - _ / @", shown(SoftKeyView.class));
    driver.fling("!");
    assertEquals("🕘 !? €£ ABC $ % ^ & * + · ~", shown(SoftKeyView.class));
    VariableSizeSoftKeyViewsPage page = (VariableSizeSoftKeyViewsPage)
        ImeDriver.find(driver.inputView, null, VariableSizeSoftKeyViewsPage.class);
    assertEquals(1, page.estimatePageCount(new SoftKeyDef[18]));
    assertEquals(2, page.estimatePageCount(new SoftKeyDef[19]));
  }
}
