/*
 * Tests a key code against the text key code, and keeps only the lowest flag bit as input mode.
 */
package unnamed;

public final class KeyDataUtils {
  public static final int KEYCODE_TEXT = -10009;


  public static boolean isTextKey(int keyCode) {
    return keyCode == KEYCODE_TEXT;
  }

  public static int toInputMode(int flags) {
    return flags & 1;
  }
}
