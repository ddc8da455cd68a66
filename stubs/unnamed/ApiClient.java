// Stand-in for Play Services' GoogleApiClient.
package unnamed;

import android.os.*;

public class ApiClient {
  android.content.Context context;
  ConnectionCallbacks callbacks;
  ConnectionFailedListener failed;
  boolean connecting, connected;

  public boolean isConnected() { return connected; }
  public boolean isConnecting() { return connecting; }
  public void disconnect() { connecting = connected = false; }

  public void connect() {
    connecting = true;
    new Handler(Looper.getMainLooper()).post(() -> {
      if (!connecting) return;
      connecting = false;
      var n = ((android.net.ConnectivityManager) context.getSystemService("connectivity"))
          .getActiveNetworkInfo();
      if (n == null || !n.isConnected()) {
        failed.onConnectionFailed(new ConnectionResult("no connected network"));
        return;
      }
      var b = new Bundle();
      try {
        var p = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        b.putString("package_name", p.packageName);
        b.putString("version_name", p.versionName);
        b.putInt("version_code", p.versionCode);
      } catch (Exception e) { throw new RuntimeException(e); }
      connected = true;
      callbacks.onConnected(b);
    });
  }
}
