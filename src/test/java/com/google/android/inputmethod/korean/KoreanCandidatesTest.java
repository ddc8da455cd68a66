package com.google.android.inputmethod.korean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Candidates, learning, double-space period and double-tap decoding of the ko 2-set bundle. */
@RunWith(RobolectricTestRunner.class)
public class KoreanCandidatesTest {
  private static final int AUTO_CORRECT =
      InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT;

  private static void setPreference(String key, boolean value) {
    Context context = RuntimeEnvironment.getApplication();
    context.getSharedPreferences(context.getPackageName() + "_preferences", 0).edit()
        .putBoolean(key, value).commit();
  }

  private static String userDictionary() throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getFilesDir(),
        "ko_user_dictionary.txt");
    return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
  }

  @Test
  public void readingFirstThenWordsAndTapCommits() {
    ImeDriver driver = new ImeDriver(AUTO_CORRECT).press("ㅎ", "ㅏ", "ㄴ");
    assertEquals("한", driver.candidates().get(0));
    assertTrue(driver.candidates().containsAll(Arrays.asList("한국", "한글", "한국어")));
    driver.tapCandidate("한");
    assertEquals("한", driver.text());
  }

  @Test
  public void onlyMatchCommitsWithAutoSpaceAndExtendedWordComposes() {
    ImeDriver driver = new ImeDriver(AUTO_CORRECT).press("ㅎ", "ㅏ", "ㄴ", "ㄱ", "ㅡ");
    driver.tapCandidate("한글");
    assertEquals("한글", driver.text());
    driver.press("ㄱ", "ㅏ");
    assertEquals("한글 가", driver.text());
    driver.press("space", "ㅎ", "ㅏ");
    driver.tapCandidate("한국");
    assertEquals("한국", driver.composing());
    assertEquals(Arrays.asList("한국", "한국어", "한국 사람", "한국 음식"), driver.candidates());
  }

  @Test
  public void predictionsAfterCommitAndTapCommitsAfterSpace() {
    ImeDriver driver = new ImeDriver(AUTO_CORRECT).press("ㅎ", "ㅏ", "ㄴ", "ㄱ", "ㅜ", "ㄱ");
    driver.tapCandidate("한국");
    assertEquals(Arrays.asList("사람", "음식"), driver.candidates());
    driver.tapCandidate("사람");
    assertEquals("한국 사람", driver.text());
  }

  @Test
  public void highlightShowsInComposingAndSpaceCommitsIt() {
    ImeDriver driver = new ImeDriver(AUTO_CORRECT).press("ㅎ", "ㅏ", "ㄴ");
    driver.hardKey(KeyEvent.KEYCODE_DPAD_RIGHT, 0);
    assertEquals(driver.candidates().get(1), driver.composing());
    driver.press("space");
    assertEquals("한국 ", driver.text());
  }

  @Test
  @Config(qualifiers = "land")
  public void appCompletionsShowOnFullscreenAutoCompleteEditor() {
    ImeDriver driver = new ImeDriver(InputType.TYPE_CLASS_TEXT
        | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    // The system asks to show the input (Robolectric has no IME window) in landscape.
    ReflectionHelpers.setField(driver.ime, "mShowInputRequested", true);
    driver.ime.updateFullscreenMode();
    driver.ime.onDisplayCompletions(new CompletionInfo[] {new CompletionInfo(1, 0, "hello")});
    ImeDriver.settle();
    assertEquals(Arrays.asList("hello"), driver.candidates());
    driver.tapCandidate("hello");
    assertEquals("hello", driver.text());
  }

  @Test
  public void learnsUnknownWordUndoesOnDeleteAndLongPressRemoves() throws Exception {
    ImeDriver driver = new ImeDriver(AUTO_CORRECT)
        .press("ㄱ", "ㅏ", "ㄴ", "ㅏ", "ㄷ", "ㅏ", "enter");
    assertTrue(userDictionary().contains("가나다\t1"));
    driver.press("⌫");
    assertEquals("가나다", driver.text());
    assertFalse(userDictionary().contains("가나다"));
    driver.press("space", "ㄱ", "ㅏ", "ㄴ", "ㅏ", "ㄷ", "ㅏ", "space", "ㄱ", "ㅏ");
    assertTrue(driver.candidates().contains("가나다"));
    driver.longPressCandidate("가방");
    driver.longPressCandidate("가나다");
    assertFalse(driver.candidates().contains("가나다"));
    assertTrue(driver.candidates().contains("가방"));
    assertEquals("", userDictionary());
  }

  @Test
  public void doubleSpaceMakesPeriodOnlyWhenPreferenceOn() {
    assertEquals("한. ", new ImeDriver(AUTO_CORRECT).press("ㅎ", "ㅏ", "ㄴ", "space", "space")
        .text());
    setPreference("pref_key_double_space_period", false);
    assertEquals("한  ", new ImeDriver(AUTO_CORRECT).press("ㅎ", "ㅏ", "ㄴ", "space", "space")
        .text());
  }

  @Test
  public void doubleTapOffersBothReadingsUnlessPreferenceOff() {
    ImeDriver driver = new ImeDriver(AUTO_CORRECT);
    driver.press("ㄷ").pressAfter(200, "ㅏ").pressAfter(200, "ㄱ").pressAfter(100, "ㄱ")
        .pressAfter(200, "ㄷ").pressAfter(200, "ㅏ");
    assertTrue(driver.candidates().containsAll(Arrays.asList("닦다", "닥ㄱ다")));
    setPreference("pref_key_double_tap_decoding", false);
    driver = new ImeDriver(AUTO_CORRECT);
    driver.press("ㄷ").pressAfter(200, "ㅏ").pressAfter(200, "ㄱ").pressAfter(100, "ㄱ")
        .pressAfter(200, "ㄷ").pressAfter(200, "ㅏ");
    assertEquals("닦다", driver.candidates().get(0));
    assertFalse(driver.candidates().contains("닥ㄱ다"));
  }

  @Test
  public void noSuggestionsEditorShowsNoStripAndSpaceCommits() {
    ImeDriver driver = new ImeDriver(InputType.TYPE_CLASS_TEXT
        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS).press("ㅎ", "ㅏ", "ㄴ");
    assertTrue(driver.candidates().isEmpty());
    driver.press("space");
    assertEquals("한 ", driver.text());
  }
}
