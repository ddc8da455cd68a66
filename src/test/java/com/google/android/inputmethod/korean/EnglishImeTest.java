package com.google.android.inputmethod.korean;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnglishImeTest {
  private static ImeDriver driver(int flags, String bundle) {
    return new ImeDriver(InputType.TYPE_CLASS_TEXT | flags, bundle);
  }

  @Test
  public void qwertySuggestsWords() {
    ImeDriver driver = driver(0, "en_qwerty").press("h", "e", "l");
    assertEquals("hel [hel, hello, help]", driver.composing() + " " + driver.candidates());
    driver.tapCandidate("help", false);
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
    assertTrue(driver.candidates().containsAll(asList("good", "home", "gone")));
    driver.tapCandidate("home", false);
    assertEquals("home", driver.composing());
    driver.press("sym");
    driver.tapCandidate("@", false);
    assertEquals("@", driver.composing());
    driver.press("space", "9", "3", "7");
    driver.tapCandidate("yes", false);
    assertEquals(" home@ yes", driver.text());
  }
}
