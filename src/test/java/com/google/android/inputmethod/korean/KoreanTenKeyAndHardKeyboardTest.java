package com.google.android.inputmethod.korean;

import static android.view.KeyEvent.META_SHIFT_ON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodSubtype;

import com.google.android.apps.inputmethod.korean.ime.hmm.FloatingHmmKoreanImeHardKeyboard;
import com.google.android.apps.inputmethod.korean.ime.hmm.HmmKoreanImeHardKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The ko 10-key bundle's multi-tap and the ko 2-set bundle on a hardware keyboard. */
@RunWith(RobolectricTestRunner.class)
public class KoreanTenKeyAndHardKeyboardTest {
  private static ImeDriver tenKey() {
    ImeDriver driver = new ImeDriver(InputType.TYPE_CLASS_TEXT);
    driver.ime.onCurrentInputMethodSubtypeChanged(new InputMethodSubtype
        .InputMethodSubtypeBuilder().setSubtypeExtraValue("ko_12key").build());
    return driver;
  }

  @Test
  public void tenKeyVowelsComposeFromStrokes() {
    assertEquals("거", tenKey().press("ㄱ", "ㆍ", "ㅣ").composing());
    assertEquals("아", tenKey().press("ㅇ", "ㅣ", "ㆍ").composing());
    ImeDriver driver = tenKey().press("ㄱ", "ㅡ", "ㆍ", "ㆍ", "ㅣ");
    assertEquals("궈", driver.composing());
    driver.press("space");
    assertEquals("궈 ", driver.text());
  }

  @Test
  public void tenKeyConsonantCyclesOnlyWithinTimeout() {
    assertEquals("ㅋ", tenKey().press("ㄱ").pressAfter(1500, "ㄱ").composing());
    assertEquals("ㄱㄱ", tenKey().press("ㄱ").pressAfter(2500, "ㄱ").composing());
    Context context = RuntimeEnvironment.getApplication();
    context.getSharedPreferences(context.getPackageName() + "_preferences", 0).edit()
        .putInt("pref_key_multitap_timeout", 3000).commit();
    assertEquals("ㅋ", tenKey().press("ㄱ").pressAfter(2500, "ㄱ").composing());
  }

  @Test
  public void hardKeyboardTypesTwoSetWithoutStrip() {
    ImeDriver driver = new ImeDriver(InputType.TYPE_CLASS_TEXT);
    for (int keyCode : new int[] {KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_K, KeyEvent.KEYCODE_S,
        KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_F}) {
      assertTrue(driver.hardKey(keyCode, 0));
    }
    assertEquals("한글", driver.composing());
    assertTrue(driver.candidates().isEmpty());
    assertTrue(ReflectionHelpers.getField(driver.ime, "activeIme")
        instanceof HmmKoreanImeHardKeyboard);
    driver.hardKey(KeyEvent.KEYCODE_SPACE, 0);
    driver.hardKey(KeyEvent.KEYCODE_R, META_SHIFT_ON);
    driver.hardKey(KeyEvent.KEYCODE_K, 0);
    driver.hardKey(KeyEvent.KEYCODE_G, 0);
    driver.hardKey(KeyEvent.KEYCODE_DEL, 0);
    assertEquals("까", driver.composing());
    driver.hardKey(KeyEvent.KEYCODE_1, 0);
    assertEquals("한글 까1", driver.text());
    assertFalse(driver.hardKey(KeyEvent.KEYCODE_DPAD_LEFT, 0));
  }

  @Test
  @Config(qualifiers = "keysexposed-qwerty")
  public void floatingHardKeyboardWhenSoftInputViewNotShown() {
    ImeDriver driver = new ImeDriver(InputType.TYPE_CLASS_TEXT);
    driver.hardKey(KeyEvent.KEYCODE_R, 0);
    driver.hardKey(KeyEvent.KEYCODE_K, 0);
    assertEquals("가", driver.composing());
    assertTrue(ReflectionHelpers.getField(driver.ime, "activeIme")
        instanceof FloatingHmmKoreanImeHardKeyboard);
  }
}
