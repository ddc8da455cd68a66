package unnamed;

public final class KeyDataUtils {
  public static final int KEYCODE_TEXT = -10009;

  private KeyDataUtils() {}

  public static boolean isTextKey(int keyCode) {
    return keyCode == KEYCODE_TEXT;
  }

  /** 1 (upper case) for a shifted event (flag 1), else 0. */
  public static int toInputMode(int flags) {
    return flags & 1;
  }
}
