package unnamed;

import android.content.Context;

/** Stand-in for the Play Services API client's builder; the client it builds is itself. */
public class ApiClientBuilder extends ApiClient {
  public ApiClientBuilder(Context context) {
    this.context = context;
  }

  /**
   * This stub ignores the api argument, whereas the Play Services builder registers that API for
   * the client.
   */
  public ApiClientBuilder addApi(Object api) {
    return this;
  }

  public ApiClientBuilder addConnectionCallbacks(ConnectionCallbacks callbacks) {
    this.callbacks = callbacks;
    return this;
  }

  public ApiClientBuilder addConnectionFailedListener(ConnectionFailedListener listener) {
    failedListener = listener;
    return this;
  }

  public ApiClient build() {
    return this;
  }
}
