/*
 * Drives the IME service under Robolectric through ImeDriver and checks what the views and editor
 * show. Each test starts from a fresh driver on a plain text editor with the ko_qwerty bundle;
 * some tests replace it with another bundle or input type. Assertions join visible texts into one
 * string, so one comparison covers both order and content. The language buttons show the selected
 * language in brackets.
 */
package com.google.android.inputmethod.korean;

import static java.util.Arrays.asList;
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

/** English typing, the language dashboard and the symbols keyboard, through the service. */
@RunWith(RobolectricTestRunner.class)
public class EnglishDashboardAndSymbolsTest {
  /**
   * JUnit makes a new test instance per method, so every test gets its own service and editor.
   */
  private ImeDriver driver = new ImeDriver(InputType.TYPE_CLASS_TEXT, "ko_qwerty");

  /**
   * Joins the texts of visible views of exactly that class, in tree order, with single spaces.
   */
  private String shown(Class<?> type) {
    return String.join(" ", ImeDriver.texts(driver.inputView, type));
  }

  @Test
  public void languageButtonSwitchesToBundleOfSameKind() {
    assertTrue(KoreanIme.isEnabled());
    // With the default shadow both languages are enabled, so both buttons show and Korean is
    // selected.
    assertEquals("[가] 한국어 A English", shown(TextView.class));
    // Tapping English selects it, and getPreviousInputBundle then reports en_qwerty.
    ImeDriver.find(driver.inputView, "A English", TextView.class).performClick();
    assertEquals("가 한국어 [A] English en_qwerty", shown(TextView.class) + " "
        + driver.ime.getPreviousInputBundle());
    // From the English 12-key bundle, tapping Korean lands on ko_12key: the layout kind carries
    // over between languages.
    driver.ime.switchToInputBundle("en_12key");
    ImeDriver.find(driver.inputView, "가 한국어", TextView.class).performClick();
    assertEquals("ko_12key", driver.ime.getPreviousInputBundle());
  }

  @Test
  @Config(shadows = KoreanOnly.class)
  public void koreanAloneEnabledShowsKoreanButtonAlone() {
    // With only a Korean subtype enabled, the English button is hidden.
    assertEquals("[가] 한국어", shown(TextView.class));
  }

  @Implements(InputMethodManager.class)
  public static class KoreanOnly extends ShadowInputMethodManager {
    @Implementation
    protected List<InputMethodSubtype> getEnabledInputMethodSubtypeList(
        InputMethodInfo info, boolean implicit) {
      // Reports one enabled subtype, ko_qwerty, whatever the arguments.
      return List.of(new InputMethodSubtype.InputMethodSubtypeBuilder()
          .setSubtypeExtraValue("ko_qwerty").build());
    }
  }

  @Test
  public void pressedSymbolsCommitAndShowInRecentTabAfterRestart() {
    // Opens symbols, picks the !? page, types three symbols, then opens the recent tab.
    driver.press("?123", "!?", "!", "?", "!", "🕘");
    // The recent tab holds each symbol once, though ! was pressed twice.
    String recent = "🕘 !? €£ ABC ⌫ ! ? space";
    assertEquals("!?! " + recent, driver.text() + " " + shown(SoftKeyView.class));
    // A new service on another bundle still shows the same recent list.
    driver.controller.destroy();
    driver = new ImeDriver(InputType.TYPE_CLASS_TEXT, "ko_12key").press("?123");
    assertEquals(recent, shown(SoftKeyView.class));
    // ABC returns to Korean letters, where ㄱ stays composing rather than committed.
    assertEquals("ㄱ", driver.press("ABC", "ㄱ").composing());
  }

  @Test
  public void symbolPagesTurnOnFling() {
    driver.press("?123", "!?");
    assertEquals("🕘 !? €£ ABC ! ? , . : ; ( ) [ ] { } < > - _ / @", shown(SoftKeyView.class));
    // The fling moves the symbols to the next page, and the tab row stays the same.
    driver.fling("!");
    assertEquals("🕘 !? €£ ABC $ % ^ & * + · ~", shown(SoftKeyView.class));
    VariableSizeSoftKeyViewsPage page = (VariableSizeSoftKeyViewsPage)
        ImeDriver.find(driver.inputView, null, VariableSizeSoftKeyViewsPage.class);
    // Page count comes from the array length alone: 18 keys fit one page, 19 need two.
    assertEquals(1, page.estimatePageCount(new SoftKeyDef[18]));
    assertEquals(2, page.estimatePageCount(new SoftKeyDef[19]));
  }

  @Test
  public void qwertySuggestsWords() {
    driver = new ImeDriver(InputType.TYPE_CLASS_TEXT, "en_qwerty").press("h", "e", "l");
    // The typed text stays composing and leads the candidate list.
    assertEquals("hel [hel, hello, help]", driver.composing() + " " + driver.candidates());
    driver.tapCandidate("help", false);
    driver.press("space", "g", "o", "space");
    // The final text has exactly one space after each word.
    assertEquals("help go ", driver.text());
  }

  @Test
  public void qwertyTypesLettersWithoutSuggestions() {
    driver = new ImeDriver(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
        "en_qwerty").press("h", "i");
    // With the no-suggestions flag, letters commit at once; the double space in the expected
    // string is the empty composing text, and the list is empty.
    assertEquals("hi  []", driver.text() + " " + driver.composing() + " " + driver.candidates());
  }

  @Test
  public void t9ComposesWordsAndSymbols() {
    driver = new ImeDriver(InputType.TYPE_CLASS_TEXT, "en_12key").press("0", "1", "4", "6", "6", "3");
    // Several words share these digits, so only membership is checked, not order.
    assertTrue(driver.candidates().containsAll(asList("good", "home", "gone")));
    driver.tapCandidate("home", false);
    // Choosing a candidate leaves it composing instead of committing it.
    assertEquals("home", driver.composing());
    driver.press("sym");
    driver.tapCandidate("@", false);
    // Picking @ commits home ahead of it and makes @ the new composing text.
    assertEquals("@", driver.composing());
    driver.press("space", "9", "3", "7");
    driver.tapCandidate("yes", false);
    // The leading space and home@ joined without a space are part of the expected output.
    assertEquals(" home@ yes", driver.text());
  }
}
