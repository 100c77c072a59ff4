/*
 * Builds a TimedValue from a Parcel, and sizes TimedValue arrays for the Parcelable framework.
 */
package app.dialog;

import android.os.Parcel;
import android.os.Parcelable;

public final class TokenCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int i = j4.b_2.y(parcel);
    String s = null;
    int i1 = 0;
    // Cases 1 to 3 fill s, i1 and l. If a case never occurs, its value stays null, 0 or -1 when
    // passed to TimedValue.
    long l = -1L;

    while (parcel.dataPosition() < i) {
      int j = j4.b_2.r(parcel);
      switch (j4.b_2.l(j)) {
        case 1:
          s = j4.b_2.f(parcel, j);
          break;
        case 2:
          i1 = j4.b_2.t(parcel, j);
          break;
        case 3:
          l = j4.b_2.u(parcel, j);
          break;
        default:
          j4.b_2.x(parcel, j);
      }
    }
    j4.b_2.k(parcel, i);
    return new TimedValue(s, i1, l);
  }

  @Override
  public final Object[] newArray(int size) {
    return new TimedValue[size];
  }
}
