package com.google.android.inputmethod.korean;

import android.text.InputType;
import android.view.inputmethod.InputMethodSubtype;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the service on an EditText, presses the soft keys of -Dkeys (labels split by spaces) on
 * the input bundle of -Dbundle, and prints the editor's text, the composing text and the strip.
 */
@RunWith(RobolectricTestRunner.class)
public class KoreanImeExample {
  @Test
  public void run() {
    ImeDriver driver = new ImeDriver(
        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
    driver.ime.onCurrentInputMethodSubtypeChanged(new InputMethodSubtype.InputMethodSubtypeBuilder()
        .setSubtypeExtraValue(System.getProperty("bundle", "ko_qwerty")).build());
    for (String key : System.getProperty("keys", "ㅎ ㅏ ㄴ ㄱ ㅡ ㄹ space").split(" ")) {
      driver.press(key);
      System.out.println(key + "\ttext=[" + driver.text() + "] composing=[" + driver.composing()
          + "] candidates=" + driver.candidates());
    }
  }
}
