/*
 * Immutable pair of start (tag 1) and end (tag 2) longs built through a Builder. Both default to
 * 0, and nothing checks that start comes before end.
 */
package app.protocol.message;

public final class Span {

  private final long start;
  private final long end;

  Span(long start, long end) {
    this.start = start;
    this.end = end;
  }

  /** Returns a new builder instance for this {@code class}. */
  public static Builder newBuilder() {
    return new Builder();
  }

  @encoding.FieldTag(tag=1)
  public long getStart() {
    return start;
  }

  @encoding.FieldTag(tag=2)
  public long getEnd() {
    return end;
  }

  /** Builds instances of type {@link Span }. */
  public static final class Builder {

    private long start = 0L;
    private long end = 0L;

    Builder() {}

    /**
     * Each call makes a new Span from the builder's current values, so one builder can produce
     * several spans.
     */
    public Span build() {
      return new Span(start, end);
    }

    public Builder setStart(long value) {
      start = value;
      return this;
    }

    public Builder setEnd(long value) {
      end = value;
      return this;
    }
  }

  private static final Span DEFAULT = new Builder().build();
}
