/*
 * Reads boolean resource flags through the given context; every getInstance call builds a new
 * wrapper, so nothing is cached.
 */
package unnamed;

import android.content.Context;

public class ExperimentFlags {
  private final Context context;

  private ExperimentFlags(Context context) {
    this.context = context;
  }

  public static ExperimentFlags getInstance(Context context) {
    return new ExperimentFlags(context);
  }

  public boolean getBoolean(int resId) {
    return context.getResources().getBoolean(resId);
  }
}
