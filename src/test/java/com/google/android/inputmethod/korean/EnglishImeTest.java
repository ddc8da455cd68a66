package com.google.android.inputmethod.korean;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import android.view.inputmethod.InputMethodSubtype;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** English QWERTY and 12-key typing through the service. */
@RunWith(RobolectricTestRunner.class)
public class EnglishImeTest {
  private static ImeDriver driver(int flags, String bundle) {
    ImeDriver driver = new ImeDriver(InputType.TYPE_CLASS_TEXT | flags);
    driver.ime.onCurrentInputMethodSubtypeChanged(new InputMethodSubtype.InputMethodSubtypeBuilder()
        .setSubtypeExtraValue(bundle).build());
    return driver;
  }

  @Test
  public void qwertySuggestsWords() {
    ImeDriver driver = driver(0, "en_qwerty").press("h", "e", "l");
    assertEquals("hel [hel, hello, help]", driver.composing() + " " + driver.candidates());
    driver.tapCandidate("help");
    driver.press("space", "g", "o", "space");
    assertEquals("help go ", driver.text());
  }

  @Test
  public void qwertyTypesLettersWithoutSuggestions() {
    ImeDriver driver = driver(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, "en_qwerty").press("h", "i");
    assertEquals("hi  []", driver.text() + " " + driver.composing() + " " + driver.candidates());
  }

  @Test
  public void t9ComposesWordsAndSymbols() {
    ImeDriver driver = driver(0, "en_12key").press("0", "1", "4", "6", "6", "3");
    driver.candidate("good");
    driver.tapCandidate("home");
    assertEquals("home", driver.composing());
    driver.press("sym");
    driver.tapCandidate("@");
    assertEquals("@", driver.composing());
    driver.press("space", "9", "3", "7");
    driver.tapCandidate("yes");
    assertEquals(" home@ yes", driver.text());
  }
}
