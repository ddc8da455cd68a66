package com.google.android.inputmethod.korean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Korean 2-set typing through the service, on an editor of plain text. */
@RunWith(RobolectricTestRunner.class)
public class KoreanImeTest {
  private final ImeDriver driver = new ImeDriver(InputType.TYPE_CLASS_TEXT);

  @Test
  public void jamoComposeAndSpaceCommits() {
    driver.press("ㅎ", "ㅏ", "ㄴ", "ㄱ", "ㅡ", "ㄹ");
    assertEquals("한글", driver.composing());
    driver.press("space");
    assertEquals("한글 ", driver.text());
    assertEquals("", driver.composing());
  }

  @Test
  public void enterCommitsAndStartsNewLine() {
    driver.press("ㄷ", "ㅏ", "ㄹ", "enter");
    assertEquals("달\n", driver.text());
  }

  @Test
  public void punctuationCommitsComposingFirst() {
    driver.press("ㄱ", "ㅏ", ".");
    assertEquals("가.", driver.text());
  }

  @Test
  public void deleteEditsComposingThenEditor() {
    driver.press("ㅎ", "ㅏ", "ㄴ", "ㄱ", "ㅡ", "ㄹ", "⌫");
    assertEquals("한그", driver.composing());
    driver.press("enter", "⌫");
    assertEquals("한그", driver.text());
  }

  @Test
  public void tracksDecodeAndDeleteWhileInputViewShown() {
    ShadowLog.clear();
    driver.press("ㄱ", "⌫");
    String log = ShadowLog.getLogsForTag("UserMetrics").toString();
    assertTrue(log, log.contains("DECODE_START HmmTyping") && log.contains("DELETE_COMPOSING"));
  }
}
