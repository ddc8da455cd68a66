/*
 * Pairs an IME class name with a mutable map of boolean settings keyed by string resource id;
 * getBoolean returns the given default for ids never set.
 */
package unnamed;

import java.util.HashMap;

/** An IME class to run, with its settings. */
public class ImeDef {
  public final String className;
  public final Settings settings = new Settings();

  public ImeDef(String className) {
    this.className = className;
  }

  /** Setting values by the id of the string resource that names them. */
  public static class Settings extends HashMap<Integer, Boolean> {
    public boolean getBoolean(int resId, boolean defaultValue) {
      return getOrDefault(resId, defaultValue);
    }
  }
}
