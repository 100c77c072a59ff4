/*
 * Immutable record pairing a timestamp (tag 1) with a Reason (tag 3), built through a Builder
 * whose defaults are 0 and REASON_UNKNOWN. Each Reason constant stores a fixed integer code that
 * getCode returns for CodedEnum.
 */
package app.protocol.message;

import encoding.CodedEnum;

public final class Notice {

  private final long timestamp;
  private final Reason reason;

  Notice(
      long timestamp,
      Reason reason) {
    this.timestamp = timestamp;
    this.reason = reason;
  }

  /** Returns a new builder instance for this {@code class}. */
  public static Builder newBuilder() {
    return new Builder();
  }

  @encoding.FieldTag(tag=1)
  public long getTimestamp() {
    return timestamp;
  }

  @encoding.FieldTag(tag=3)
  public Reason getReason() {
    return reason;
  }

  /**
   * Codes run from 0 to 6 in declaration order, but getCode returns the stored number, not the
   * ordinal. A new constant therefore needs its own unused code, and reordering the constants does
   * not change existing codes.
   */
  public enum Reason implements CodedEnum {
    REASON_UNKNOWN(0),
    MESSAGE_TOO_OLD(1),
    CACHE_FULL(2),
    PAYLOAD_TOO_BIG(3),
    MAX_RETRIES_REACHED(4),
    INVALID_PAYLOD(5),
    SERVER_ERROR(6);

    private final int code;

    private Reason(int code) {
      this.code = code;
    }

    @Override
    public int getCode() {
      return code;
    }
  }

  /** Builds instances of type {@link Notice }. */
  public static final class Builder {

    private long timestamp = 0L;
    /**
     * A notice built without setReason carries REASON_UNKNOWN, whose code is 0.
     */
    private Reason reason = Reason.REASON_UNKNOWN;

    Builder() {}

    public Notice build() {
      return new Notice(timestamp, reason);
    }

    public Builder setTimestamp(long value) {
      timestamp = value;
      return this;
    }

    public Builder setReason(Reason value) {
      reason = value;
      return this;
    }
  }

  private static final Notice DEFAULT = new Builder().build();
}
