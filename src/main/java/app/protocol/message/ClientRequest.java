/*
 * Immutable request that groups a Window, a list of Batch items, a TimeRangeHolder source and a
 * label, assembled through a Builder and turned into bytes by handing itself to MessageEncoder.
 * The builder starts with null window and source, an empty label and an empty list that addItem
 * grows one batch at a time. The getters carry field tags 1 to 4 in window, items, source, label
 * order.
 */
package app.protocol.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import serialization.MessageEncoder;

public final class ClientRequest {

  private final Window window;
  private final List<Batch> items;
  private final TimeRangeHolder source;
  private final String label;

  ClientRequest(
      Window window,
      List<Batch> items,
      TimeRangeHolder source,
      String label) {
    this.window = window;
    this.items = items;
    this.source = source;
    this.label = label;
  }

  /** Returns a new builder instance for this {@code class}. */
  public static Builder newBuilder() {
    return new Builder();
  }

  @encoding.FieldTag(tag=4)
  public String getLabel() {
    return label;
  }

  @encoding.FieldTag(tag=3)
  public TimeRangeHolder getSource() {
    return source;
  }

  @encoding.FieldTag(tag=2)
  public List<Batch> getItems() {
    return items;
  }

  @encoding.FieldTag(tag=1)
  public Window getWindow() {
    return window;
  }

  /**
   * Each call passes this request to MessageEncoder again; no result is cached here.
   */
  public byte[] toByteArray() {
    return MessageEncoder.encode(this);
  }

  /** Builds instances of type {@link ClientRequest }. */
  public static final class Builder {

    /**
     * Stays null unless setWindow is called, and build() does not check it, so a request can be
     * built without a window; the same holds for source.
     */
    private Window window = null;
    private List<Batch> items = new ArrayList<Batch>();
    private TimeRangeHolder source = null;
    private String label = "";

    Builder() {}

    /**
     * Duplicates are kept in order, and a null value is stored as is because ArrayList accepts
     * null.
     */
    public Builder addItem(Batch value) {
      items.add(value);
      return this;
    }

    public ClientRequest build() {
      // The read-only list is over a copy of the builder's list, so items added after build() do
      // not appear in requests already built.
      return new ClientRequest(
          window,
          Collections.unmodifiableList(new ArrayList<Batch>(items)),
          source,
          label);
    }

    public Builder setLabel(String value) {
      label = value;
      return this;
    }

    public Builder setSource(TimeRangeHolder value) {
      source = value;
      return this;
    }

    public Builder setWindow(Window value) {
      window = value;
      return this;
    }
  }

  private static final ClientRequest DEFAULT = new Builder().build();
}
