package com.google.android.inputmethod.korean;

import static android.view.KeyEvent.KEYCODE_DEL;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_R;
import static android.view.KeyEvent.KEYCODE_SPACE;
import static android.view.KeyEvent.META_SHIFT_ON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;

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
  private static ImeDriver tenKey(String key) {
    return new ImeDriver(InputType.TYPE_CLASS_TEXT, "ko_12key").press(key);
  }

  private static Object typeOnHardKeyboard(ImeDriver driver, String letters) {
    for (char letter : letters.toCharArray()) {
      assertTrue(driver.hardKey(KeyEvent.keyCodeFromString("KEYCODE_" + letter), 0));
    }
    return ReflectionHelpers.getField(driver.ime, "activeIme");
  }

  @Test
  public void tenKeyVowelsComposeFromStrokes() {
    assertEquals("거", tenKey("ㄱ").press("ㆍ", "ㅣ").composing());
    assertEquals("아", tenKey("ㅇ").press("ㅣ", "ㆍ").composing());
    assertEquals("궈 ", tenKey("ㄱ").press("ㅡ", "ㆍ", "ㆍ", "ㅣ", "space").text());
  }

  @Test
  public void tenKeyConsonantCyclesOnlyWithinTimeout() {
    assertEquals("ㅋ", tenKey("ㄱ").pressAfter(1500, "ㄱ").composing());
    assertEquals("ㄱㄱ", tenKey("ㄱ").pressAfter(2500, "ㄱ").composing());
    Context context = RuntimeEnvironment.getApplication();
    context.getSharedPreferences(context.getPackageName() + "_preferences", 0).edit()
        .putInt("pref_key_multitap_timeout", 3000).commit();
    assertEquals("ㅋ", tenKey("ㄱ").pressAfter(2500, "ㄱ").composing());
  }

  @Test
  public void hardKeyboardTypesTwoSetWithoutStrip() {
    ImeDriver driver = new ImeDriver(InputType.TYPE_CLASS_TEXT, "ko_qwerty");
    assertTrue(typeOnHardKeyboard(driver, "GKSRMF") instanceof HmmKoreanImeHardKeyboard);
    assertEquals("한글", driver.composing());
    assertTrue(driver.candidates().isEmpty());
    driver.hardKey(KEYCODE_SPACE, 0);
    driver.hardKey(KEYCODE_R, META_SHIFT_ON);
    typeOnHardKeyboard(driver, "KG");
    driver.hardKey(KEYCODE_DEL, 0);
    assertEquals("까", driver.composing());
    typeOnHardKeyboard(driver, "1");
    assertEquals("한글 까1", driver.text());
    assertFalse(driver.hardKey(KEYCODE_DPAD_LEFT, 0));
  }

  @Test
  @Config(qualifiers = "keysexposed-qwerty")
  public void floatingHardKeyboardWhenSoftInputViewNotShown() {
    ImeDriver driver = new ImeDriver(InputType.TYPE_CLASS_TEXT, "ko_qwerty");
    assertTrue(typeOnHardKeyboard(driver, "RK") instanceof FloatingHmmKoreanImeHardKeyboard);
    assertEquals("가", driver.composing());
  }
}
