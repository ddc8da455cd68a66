/*
 * Connecting succeeds or fails only on whether an active network is connected, checked once on the
 * main looper after connect returns; calling disconnect before that check cancels the attempt.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Play Services API client: connects when the device has a network. */
public class ApiClient {
  Context context;
  ConnectionCallbacks callbacks;
  ConnectionFailedListener failedListener;
  private boolean connecting;
  private boolean connected;

  public boolean isConnected() {
    return connected;
  }

  public boolean isConnecting() {
    return connecting;
  }

  public void disconnect() {
    connecting = false;
    connected = false;
  }

  public void connect() {
    connecting = true;
    new Handler(Looper.getMainLooper()).post(() -> {
      if (!connecting) {
        return;
      }
      connecting = false;
      NetworkInfo network = ((ConnectivityManager) context.getSystemService(
          Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      if (network == null || !network.isConnected()) {
        failedListener.onConnectionFailed(new ConnectionResult("no connected network"));
        return;
      }
      Bundle bundle = new Bundle();
      try {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        bundle.putString("package_name", info.packageName);
        bundle.putString("version_name", info.versionName);
      } catch (PackageManager.NameNotFoundException e) {
        throw new IllegalStateException(e);
      }
      connected = true;
      callbacks.onConnected(bundle);
    });
  }
}
