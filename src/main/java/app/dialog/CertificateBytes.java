/*
 * Passes only the first 25 bytes to BytesHolder, but getBytes returns the whole array it was
 * given.
 */
package app.dialog;

import java.util.Arrays;

final class CertificateBytes extends BytesHolder {

  private final byte[] bytes;

  CertificateBytes(byte[] bytes) {
    super(Arrays.copyOfRange(bytes, 0, 25));
    this.bytes = bytes;
  }

  @Override
  final byte[] getBytes() {
    return this.bytes;
  }
}
