package unnamed;

public final class KeyDataUtils {
  /** The key code of keys that type their text. */
  public static final int KEYCODE_TEXT = -10009;

  private KeyDataUtils() {}

  public static boolean isTextKey(int keyCode) {
    return keyCode == KEYCODE_TEXT;
  }
}
