/*
 * Immutable pair of start (tag 1) and end (tag 2) longs built through a Builder. Both default to
 * 0, and build() accepts any pair of values without comparing them.
 */
package app.protocol.message;

public final class Window {

  private final long start;
  private final long end;

  Window(long start, long end) {
    this.start = start;
    this.end = end;
  }

  /** Returns a new builder instance for this {@code class}. */
  public static Builder newBuilder() {
    return new Builder();
  }

  @encoding.FieldTag(tag=2)
  public long getEnd() {
    return end;
  }

  @encoding.FieldTag(tag=1)
  public long getStart() {
    return start;
  }

  /** Builds instances of type {@link Window }. */
  public static final class Builder {

    private long start = 0L;
    private long end = 0L;

    Builder() {}

    /**
     * Each call returns a new Window from the current values; later setter calls do not affect
     * windows already built.
     */
    public Window build() {
      return new Window(start, end);
    }

    public Builder setEnd(long value) {
      end = value;
      return this;
    }

    public Builder setStart(long value) {
      start = value;
      return this;
    }
  }

  private static final Window DEFAULT = new Builder().build();
}
