/*
 * Robolectric tests that drive the Korean IME through ImeDriver, mostly on the ko_qwerty soft
 * keyboard and a few on ko_12key or hard keys, checking the editor text, the composing text and
 * the candidate list after each press. Tests that turn a preference off make their default-on
 * assertions first, then write the preference through the shared preferences field, so the later
 * assertions see the new value. Other tests check learning through the user dictionary file, and
 * metrics through the "UserMetrics" log tag that MetricsServiceLogTracker writes to.
 */
package com.google.android.inputmethod.korean;

import static android.text.InputType.TYPE_CLASS_TEXT;
import static android.text.InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE;
import static android.text.InputType.TYPE_TEXT_FLAG_AUTO_CORRECT;
import static android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
import static android.view.KeyEvent.KEYCODE_DEL;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_R;
import static android.view.KeyEvent.KEYCODE_SPACE;
import static android.view.KeyEvent.META_SHIFT_ON;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;

import com.google.android.apps.inputmethod.korean.ime.hmm.FloatingHmmKoreanImeHardKeyboard;
import com.google.android.apps.inputmethod.korean.ime.hmm.HmmKoreanImeHardKeyboard;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Korean typing through the service. */
@RunWith(RobolectricTestRunner.class)
public class KoreanImeTest {
  /**
   * The name is the package name plus "_preferences", which PreferenceManager's default shared
   * preferences use for this package.
   */
  private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
      .getSharedPreferences("com.google.android.inputmethod.korean_preferences", 0);

  /**
   * ImeDriver.press returns the driver itself, so callers can keep chaining presses and reads.
   */
  private static ImeDriver type(int inputType, String... keys) {
    return new ImeDriver(inputType, "ko_qwerty").press(keys);
  }

  /**
   * Text with auto-correct is the default here; the candidate tests depend on suggestions being
   * on.
   */
  private static ImeDriver type(String... keys) {
    return type(TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_AUTO_CORRECT, keys);
  }

  /**
   * The 12-key bundle gets a plain text editor and a single first press, which the tests then
   * extend with press or pressAfter.
   */
  private static ImeDriver tenKey(String key) {
    return new ImeDriver(TYPE_CLASS_TEXT, "ko_12key").press(key);
  }

  /**
   * Maps each character to the key code named "KEYCODE_" plus that character, so "G" becomes
   * KEYCODE_G and "1" becomes KEYCODE_1. Fails the test if any key is not consumed, then reads the
   * private activeIme field so callers can check which hard keyboard implementation took the keys.
   */
  private static Object typeOnHardKeyboard(ImeDriver driver, String letters) {
    for (char letter : letters.toCharArray()) {
      assertTrue(driver.hardKey(KeyEvent.keyCodeFromString("KEYCODE_" + letter), 0));
    }
    return ReflectionHelpers.getField(driver.ime, "activeIme");
  }

  @Test
  public void jamoComposeAndSpaceEnterPunctuationCommit() {
    ImeDriver driver = type(TYPE_CLASS_TEXT, "ㅎ", "ㅏ", "ㄴ", "ㄱ", "ㅡ", "ㄹ");
    assertEquals("한글", driver.composing());
    // Space commits "한글" and adds " ", enter commits "달" and adds "\n", and "." commits "가"
    // followed by the period, giving "한글 달\n가.".
    driver.press("space", "ㄷ", "ㅏ", "ㄹ", "enter", "ㄱ", "ㅏ", ".");
    assertEquals("한글 달\n가.", driver.text());
  }

  @Test
  public void deleteEditsComposingThenEditorAndIsTracked() {
    // Backspace takes back only the last jamo, so the final ㄹ goes and "한글" becomes "한그".
    ImeDriver driver = type(TYPE_CLASS_TEXT, "ㅎ", "ㅏ", "ㄴ", "ㄱ", "ㅡ", "ㄹ", "⌫");
    assertEquals("한그", driver.composing());
    // Enter commits "한그" and inserts "\n", so the following backspace removes only that newline.
    assertEquals("한그", driver.press("enter", "⌫").text());
    String log = ShadowLog.getLogsForTag("UserMetrics").toString();
    assertTrue(log, log.contains("DECODE_START HmmTyping") && log.contains("DELETE_COMPOSING"));
  }

  @Test
  public void readingFirstThenWordsAndTapsCommit() {
    ImeDriver driver = type("ㅎ", "ㅏ", "ㄴ");
    // The bare reading "한" comes first, ahead of the word completions.
    assertEquals(asList("한", "한국", "한글", "한국어"), driver.candidates().subList(0, 4));
    driver.tapCandidate("한", false);
    driver.press("ㅎ", "ㅏ", "ㄴ", "ㄱ", "ㅡ").tapCandidate("한글", false);
    // Each tap commits its word plus a space, and the uncommitted "가" still shows in the text,
    // which gives "한 한글 가".
    assertEquals("한 한글 가", driver.press("ㄱ", "ㅏ").text());
  }

  @Test
  public void extendedWordComposesThenPredictionsCommitAfterSpace() {
    ImeDriver driver = type("ㅎ", "ㅏ");
    driver.tapCandidate("한국", false);
    // Tapping a completion of "하" makes "한국" the composing text instead of committing it, and the
    // candidate list then shows its extensions.
    assertEquals("한국 [한국, 한국어, 한국 사람, 한국 음식]",
        driver.composing() + " " + driver.candidates());
    // A second tap on the same word commits it and brings up next-word predictions.
    driver.tapCandidate("한국", false);
    assertEquals(asList("사람", "음식"), driver.candidates());
    driver.tapCandidate("사람", false);
    assertEquals("한국 사람", driver.text());
  }

  @Test
  public void highlightShowsInComposingAndSpaceCommitsIt() {
    ImeDriver driver = type("ㅎ", "ㅏ", "ㄴ");
    // DPAD_RIGHT moves the highlight from "한" to "한국", the next candidate, and the composing text
    // follows that highlight.
    driver.hardKey(KEYCODE_DPAD_RIGHT, 0);
    assertEquals("한국", driver.composing());
    assertEquals("한국 ", driver.press("space").text());
  }

  @Test
  @Config(qualifiers = "land")
  public void appCompletionsShowOnFullscreenAutoCompleteEditor() {
    ImeDriver driver =
        type(TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_AUTO_COMPLETE | TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    // The system asks to show the input (Robolectric has no IME window) in landscape.
    ReflectionHelpers.setField(driver.ime, "mShowInputRequested", true);
    driver.ime.updateFullscreenMode();
    // The completion has id 1 and position 0; with NO_SUGGESTIONS set, the candidate list should
    // contain only completions the app supplies.
    driver.ime.onDisplayCompletions(new CompletionInfo[] {new CompletionInfo(1, 0, "hello")});
    ImeDriver.settle();
    driver.tapCandidate("hello", false);
    assertEquals("hello", driver.text());
  }

  @Test
  public void learnsUnknownWordUndoesOnDeleteAndLongPressRemoves() throws Exception {
    File userDictionary =
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "ko_user_dictionary.txt");
    ImeDriver driver = type("ㄱ", "ㅏ", "ㄴ", "ㅏ", "ㄷ", "ㅏ", "enter");
    // The dictionary stores one line per word, as the word, a tab, and a count; committing the
    // unknown "가나다" with enter stores it with count 1.
    assertEquals("가나다\t1\n", Files.readString(userDictionary.toPath()));
    // A backspace right after the commit removes the newline and also forgets the word it just
    // learned, leaving the file empty.
    assertEquals("가나다", driver.press("⌫").text());
    assertEquals("", Files.readString(userDictionary.toPath()));
    driver.press("space", "ㄱ", "ㅏ", "ㄴ", "ㅏ", "ㄷ", "ㅏ", "space", "ㄱ", "ㅏ");
    assertTrue(driver.candidates().contains("가나다"));
    // The second argument is a long press. On "가방" it leaves the candidate in place, while on the
    // learned "가나다" it removes the word from both the candidates and the file.
    driver.tapCandidate("가방", true);
    driver.tapCandidate("가나다", true);
    assertFalse(driver.candidates().contains("가나다"));
    assertTrue(driver.candidates().contains("가방"));
    assertEquals("", Files.readString(userDictionary.toPath()));
  }

  @Test
  public void doubleSpaceMakesPeriodOnlyWhenPreferenceOn() {
    // The first space commits "한" and adds a space; the second turns that space into ". ".
    assertEquals("한. ", type("ㅎ", "ㅏ", "ㄴ", "space", "space").text());
    preferences.edit().putBoolean("pref_key_double_space_period", false).commit();
    assertEquals("한  ", type("ㅎ", "ㅏ", "ㄴ", "space", "space").text());
  }

  private static ImeDriver typeWithDoubleTap(String... more) {
    // Only the two ㄱ presses are 100 ms apart, so only that pair counts as a double tap; every
    // other key, including each extra one, comes 200 ms after the previous key.
    ImeDriver driver = type("ㄷ").pressAfter(200, "ㅏ").pressAfter(200, "ㄱ").pressAfter(100, "ㄱ");
    for (String key : more) {
      driver.pressAfter(200, key);
    }
    return driver;
  }

  @Test
  public void doubleTapOffersBothReadingsUnlessPreferenceOff() {
    assertEquals(asList("닦다", "닥다"), typeWithDoubleTap("ㄷ", "ㅏ").candidates().subList(0, 2));
    // When a further ㄱ follows, the doubled pair is kept as ㄲ, which gives "닦ㄱ다".
    assertEquals("닦ㄱ다", typeWithDoubleTap("ㄱ", "ㄷ", "ㅏ").composing());
    preferences.edit().putBoolean("pref_key_double_tap_decoding", false).commit();
    assertEquals(asList("닦다"), typeWithDoubleTap("ㄷ", "ㅏ").candidates());
  }

  @Test
  public void tenKeyVowelsComposeFromStrokes() {
    // The strokes ㆍ then ㅣ compose ㅓ, which joins the ㄱ to make "거".
    assertEquals("거", tenKey("ㄱ").press("ㆍ", "ㅣ").composing());
    assertEquals("궈 ", tenKey("ㄱ").press("ㅡ", "ㆍ", "ㆍ", "ㅣ", "space").text());
  }

  @Test
  public void tenKeyConsonantCyclesOnlyWithinTimeout() {
    // A repeat within 1500 ms cycles ㄱ to ㅋ, but a repeat after 2500 ms starts a new letter, so
    // the default timeout lies between these two. Raising it to 3000 makes 2500 ms cycle again.
    assertEquals("ㅋ", tenKey("ㄱ").pressAfter(1500, "ㄱ").composing());
    assertEquals("ㄱㄱ", tenKey("ㄱ").pressAfter(2500, "ㄱ").composing());
    preferences.edit().putInt("pref_key_multitap_timeout", 3000).commit();
    assertEquals("ㅋ", tenKey("ㄱ").pressAfter(2500, "ㄱ").composing());
  }

  @Test
  public void hardKeyboardTypesTwoSetWithoutStrip() {
    ImeDriver driver = type(TYPE_CLASS_TEXT);
    assertTrue(typeOnHardKeyboard(driver, "GKSRMF") instanceof HmmKoreanImeHardKeyboard);
    assertEquals("한글 []", driver.composing() + " " + driver.candidates());
    driver.hardKey(KEYCODE_SPACE, 0);
    // Shift with R gives ㄲ. K and G then add ㅏ and ㅎ, and the DEL removes only that ㅎ, which
    // leaves "까".
    driver.hardKey(KEYCODE_R, META_SHIFT_ON);
    typeOnHardKeyboard(driver, "KG");
    driver.hardKey(KEYCODE_DEL, 0);
    assertEquals("까", driver.composing());
    // A digit commits the composing "까" and is then inserted after it.
    typeOnHardKeyboard(driver, "1");
    assertEquals("한글 까1", driver.text());
    // Once nothing is composing, DPAD_LEFT is not consumed, so the key falls through to the
    // editor.
    assertFalse(driver.hardKey(KEYCODE_DPAD_LEFT, 0));
  }

  @Test
  @Config(qualifiers = "keysexposed-qwerty")
  public void floatingHardKeyboardWhenSoftInputViewNotShown() {
    ImeDriver driver = type(TYPE_CLASS_TEXT);
    assertTrue(typeOnHardKeyboard(driver, "RK") instanceof FloatingHmmKoreanImeHardKeyboard);
    assertEquals("가", driver.composing());
  }
}
