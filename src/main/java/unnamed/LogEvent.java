package unnamed;

/** One tracked event: its name and what it was about. */
public class LogEvent {
  public final String name;
  public final Object detail;

  public LogEvent(String name, Object detail) {
    this.name = name;
    this.detail = detail;
  }

  @Override
  public String toString() {
    return name + " " + detail;
  }
}
