package app.protocol.message;

/**
 * Wraps a single Span. The range stays null if setRange is never called.
 */
public final class TimeRangeHolder {

  private final Span range;

  TimeRangeHolder(Span range) {
    this.range = range;
  }

  /** Returns a new builder instance for this {@code class}. */
  public static Builder newBuilder() {
    return new Builder();
  }

  @encoding.FieldTag(tag=1)
  public Span getRange() {
    return range;
  }

  /** Builds instances of type {@link TimeRangeHolder }. */
  public static final class Builder {

    private Span range = null;

    Builder() {}

    public TimeRangeHolder build() {
      // No Span is required; build() succeeds with a null range.
      return new TimeRangeHolder(range);
    }

    public Builder setRange(Span value) {
      range = value;
      return this;
    }
  }

  private static final TimeRangeHolder DEFAULT = new Builder().build();
}
