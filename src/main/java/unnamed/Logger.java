/*
 * Writes log lines under one tag. The first argument is a format string for the rest; with no
 * arguments, log writes the calling class and method.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;

public final class Logger {
  private static final String TAG = "KoreanIme";


  public static void log() {
    Log.i(TAG, format());
  }

  public static void logDebug(Object... args) {
    Log.d(TAG, format(args));
  }

  public static void logError(Object... args) {
    Log.e(TAG, format(args));
  }

  public static void warn(Object... args) {
    Log.w(TAG, format(args));
  }

  private static String format(Object... args) {
    if (args.length == 0) {
      // Index 0 is format and 1 is log, so index 2 is the method that called log.
      StackTraceElement caller = new Throwable().getStackTrace()[2];
      return caller.getClassName() + "." + caller.getMethodName();
    }
    // A format with more specifiers than arguments throws at String.format.
    return String.format(String.valueOf(args[0]), Arrays.copyOfRange(args, 1, args.length));
  }
}
