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
  private final ImeDriver driver = new ImeDriver(InputType.TYPE_CLASS_TEXT, "ko_qwerty");

  @Test
  public void jamoComposeAndSpaceEnterPunctuationCommit() {
    assertEquals("한글", driver.press("ㅎ", "ㅏ", "ㄴ", "ㄱ", "ㅡ", "ㄹ").composing());
    driver.press("space", "ㄷ", "ㅏ", "ㄹ", "enter", "ㄱ", "ㅏ", ".");
    assertEquals("한글 달\n가.", driver.text());
  }

  @Test
  public void deleteEditsComposingThenEditor() {
    assertEquals("한그", driver.press("ㅎ", "ㅏ", "ㄴ", "ㄱ", "ㅡ", "ㄹ", "⌫").composing());
    assertEquals("한그", driver.press("enter", "⌫").text());
  }

  @Test
  public void tracksDecodeAndDeleteWhileInputViewShown() {
    driver.press("ㄱ", "⌫");
    String log = ShadowLog.getLogsForTag("UserMetrics").toString();
    assertTrue(log, log.contains("DECODE_START HmmTyping") && log.contains("DELETE_COMPOSING"));
  }
}
