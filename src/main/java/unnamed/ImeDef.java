package unnamed;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

/** Which IME class to run, with its settings ("name=value" pairs, names of string resources). */
public class ImeDef {
  public final String className;
  public final Settings settings;

  public ImeDef(String className, Settings settings) {
    this.className = className;
    this.settings = settings;
  }

  /** Setting values by the id of the string resource that names them. */
  public static class Settings {
    private final Map<Integer, String> values = new HashMap<>();

    public Settings(Resources resources, String packageName, String pairs) {
      for (String pair : pairs.split(",")) {
        String[] nameValue = pair.split("=");
        if (nameValue.length == 2) {
          values.put(resources.getIdentifier(nameValue[0], "string", packageName), nameValue[1]);
        }
      }
    }

    public boolean getBoolean(int resId, boolean defaultValue) {
      String value = values.get(resId);
      return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
  }
}
