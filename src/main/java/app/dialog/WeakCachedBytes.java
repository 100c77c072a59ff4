/*
 * Computes bytes lazily through computeBytes and keeps them only behind a weak reference, so they
 * are computed again after the garbage collector clears them.
 */
package app.dialog;

import java.lang.ref.WeakReference;

abstract class WeakCachedBytes extends BytesHolder {

  /**
   * Its get always returns null, so the first getBytes call computes.
   */
  private static final WeakReference EMPTY_REF = new WeakReference<>(null);

  private WeakReference cachedRef;

  WeakCachedBytes(byte[] bytes) {
    super(bytes);
    cachedRef = EMPTY_REF;
  }

  abstract protected byte[] computeBytes();

  @Override
  final byte[] getBytes() {
    synchronized (this) {
      byte[] bytes = (byte[]) cachedRef.get();
      if (bytes == null) {
        bytes = computeBytes();
        cachedRef = new WeakReference(bytes);
      }
      return bytes;
    }
  }
}
