package unnamed;

/** Stand-in for the Play Services connection result: why a connection failed. */
public record ConnectionResult(String reason) {}
