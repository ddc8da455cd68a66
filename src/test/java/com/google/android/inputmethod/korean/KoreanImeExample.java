/*
 * Runs a scripted typing session through ImeDriver on a text editor with auto-correct on,
 * splitting -Dkeys at single spaces and printing the editor text, composing text and candidates
 * after every press.
 */
package com.google.android.inputmethod.korean;

import android.text.InputType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Presses the soft keys of -Dkeys on the -Dbundle bundle, printing each step. */
@RunWith(RobolectricTestRunner.class)
public class KoreanImeExample {
  @Test
  public void run() {
    ImeDriver driver = new ImeDriver(InputType.TYPE_CLASS_TEXT
        | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT, System.getProperty("bundle", "ko_qwerty"));
    for (String key : System.getProperty("keys", "ㅎ ㅏ ㄴ ㄱ ㅡ ㄹ space").split(" ")) {
      driver.press(key);
      System.out.println(key + "\ttext=[" + driver.text() + "] composing=[" + driver.composing()
          + "] candidates=" + driver.candidates());
    }
  }
}
