package com.google.android.inputmethod.korean;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Candidates, learning, double-space period and double-tap decoding of the ko 2-set bundle. */
@RunWith(RobolectricTestRunner.class)
public class KoreanCandidatesTest {
  private final Context context = RuntimeEnvironment.getApplication();

  private static ImeDriver type(String... keys) {
    return new ImeDriver(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT,
        "ko_qwerty").press(keys);
  }

  private void turnOff(String preference) {
    context.getSharedPreferences(context.getPackageName() + "_preferences", 0).edit()
        .putBoolean(preference, false).commit();
  }

  @Test
  public void readingFirstThenWordsAndTapsCommit() {
    ImeDriver driver = type("ㅎ", "ㅏ", "ㄴ");
    assertEquals(asList("한", "한국", "한글", "한국어"), driver.candidates().subList(0, 4));
    driver.tapCandidate("한", false);
    driver.press("ㅎ", "ㅏ", "ㄴ", "ㄱ", "ㅡ").tapCandidate("한글", false);
    assertEquals("한 한글 가", driver.press("ㄱ", "ㅏ").text());
  }

  @Test
  public void extendedWordComposesThenPredictionsCommitAfterSpace() {
    ImeDriver driver = type("ㅎ", "ㅏ");
    driver.tapCandidate("한국", false);
    assertEquals("한국 [한국, 한국어, 한국 사람, 한국 음식]", driver.composing() + " " + driver.candidates());
    driver.tapCandidate("한국", false);
    assertEquals(asList("사람", "음식"), driver.candidates());
    driver.tapCandidate("사람", false);
    assertEquals("한국 사람", driver.text());
  }

  @Test
  public void highlightShowsInComposingAndSpaceCommitsIt() {
    ImeDriver driver = type("ㅎ", "ㅏ", "ㄴ");
    driver.hardKey(KeyEvent.KEYCODE_DPAD_RIGHT, 0);
    assertEquals("한국", driver.composing());
    assertEquals("한국 ", driver.press("space").text());
  }

  @Test
  @Config(qualifiers = "land")
  public void appCompletionsShowOnFullscreenAutoCompleteEditor() {
    ImeDriver driver = new ImeDriver(InputType.TYPE_CLASS_TEXT
        | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
        "ko_qwerty");
    // The system asks to show the input (Robolectric has no IME window) in landscape.
    ReflectionHelpers.setField(driver.ime, "mShowInputRequested", true);
    driver.ime.updateFullscreenMode();
    driver.ime.onDisplayCompletions(new CompletionInfo[] {new CompletionInfo(1, 0, "hello")});
    ImeDriver.settle();
    driver.tapCandidate("hello", false);
    assertEquals("hello", driver.text());
  }

  @Test
  public void learnsUnknownWordUndoesOnDeleteAndLongPressRemoves() throws Exception {
    File userDictionary = new File(context.getFilesDir(), "ko_user_dictionary.txt");
    ImeDriver driver = type("ㄱ", "ㅏ", "ㄴ", "ㅏ", "ㄷ", "ㅏ", "enter");
    assertEquals("가나다\t1\n", Files.readString(userDictionary.toPath()));
    assertEquals("가나다", driver.press("⌫").text());
    assertEquals("", Files.readString(userDictionary.toPath()));
    driver.press("space", "ㄱ", "ㅏ", "ㄴ", "ㅏ", "ㄷ", "ㅏ", "space", "ㄱ", "ㅏ");
    assertTrue(driver.candidates().contains("가나다"));
    driver.tapCandidate("가방", true);
    driver.tapCandidate("가나다", true);
    assertFalse(driver.candidates().contains("가나다"));
    assertTrue(driver.candidates().contains("가방"));
    assertEquals("", Files.readString(userDictionary.toPath()));
  }

  @Test
  public void doubleSpaceMakesPeriodOnlyWhenPreferenceOn() {
    assertEquals("한. ", type("ㅎ", "ㅏ", "ㄴ", "space", "space").text());
    turnOff("pref_key_double_space_period");
    assertEquals("한  ", type("ㅎ", "ㅏ", "ㄴ", "space", "space").text());
  }

  private static ImeDriver typeWithDoubleTap() {
    return type("ㄷ").pressAfter(200, "ㅏ").pressAfter(200, "ㄱ").pressAfter(100, "ㄱ")
        .pressAfter(200, "ㄷ").pressAfter(200, "ㅏ");
  }

  @Test
  public void doubleTapOffersBothReadingsUnlessPreferenceOff() {
    assertEquals(asList("닦다", "닥ㄱ다"), typeWithDoubleTap().candidates().subList(0, 2));
    turnOff("pref_key_double_tap_decoding");
    assertEquals(asList("닦다"), typeWithDoubleTap().candidates());
  }

  @Test
  public void noSuggestionsEditorShowsNoStripAndSpaceCommits() {
    ImeDriver driver = new ImeDriver(
        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, "ko_qwerty");
    assertEquals("[]", driver.press("ㅎ", "ㅏ", "ㄴ").candidates().toString());
    assertEquals("한 ", driver.press("space").text());
  }
}
