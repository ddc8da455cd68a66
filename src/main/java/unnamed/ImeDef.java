package unnamed;

import android.content.Context;

import java.util.HashMap;

/** An IME class to run: "class" or "class;setting=value,..." by string resource names. */
public class ImeDef {
  public final String className;
  public final Settings settings = new Settings();

  public ImeDef(Context context, String spec) {
    String[] parts = spec.split("[;,]");
    className = parts[0];
    for (int i = 1; i < parts.length; i++) {
      String[] nameValue = parts[i].split("=");
      settings.put(context.getResources().getIdentifier(nameValue[0], "string",
          context.getPackageName()), Boolean.parseBoolean(nameValue[1]));
    }
  }

  public static class Settings extends HashMap<Integer, Boolean> {
    public boolean getBoolean(int resId, boolean defaultValue) {
      return getOrDefault(resId, defaultValue);
    }
  }
}
