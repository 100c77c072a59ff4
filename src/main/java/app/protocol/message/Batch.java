/*
 * Immutable message holding a name (tag 1) and a list of Notice entries (tag 2), created through
 * the nested Builder. The builder starts with an empty name and an empty list, and build() wraps
 * whatever list the builder holds at that moment.
 */
package app.protocol.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Batch {

  private final String name;
  private final List<Notice> entries;

  Batch(String name, List<Notice> entries) {
    this.name = name;
    this.entries = entries;
  }

  /** Returns a new builder instance for this {@code class}. */
  public static Builder newBuilder() {
    return new Builder();
  }

  @encoding.FieldTag(tag=2)
  public List<Notice> getEntries() {
    return entries;
  }

  @encoding.FieldTag(tag=1)
  public String getName() {
    return name;
  }

  /** Builds instances of type {@link Batch }. */
  public static final class Builder {

    private String name = "";
    private List<Notice> entries = new ArrayList<Notice>();

    Builder() {}

    public Batch build() {
      // The read-only list is a view over the builder's list, not a copy, so changes made later to
      // a list passed to setEntries show in every batch built from it.
      // Collections.unmodifiableList throws NullPointerException if setEntries was given null.
      return new Batch(name, Collections.unmodifiableList(entries));
    }

    public Builder setEntries(List<Notice> value) {
      entries = value;
      return this;
    }

    public Builder setName(String value) {
      name = value;
      return this;
    }
  }

  private static final Batch DEFAULT = new Builder().build();
}
