/*
 * Builds a StatusResult from a Parcel for the Parcelable framework, and sizes StatusResult arrays
 * for it.
 */
package app.dialog;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class StatusCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int i = j4.b_2.y(parcel);
    PendingIntent pendingIntent = null;
    String str = null;
    int i1 = 0;
    int i2 = 0;
    // Reads until the parcel position reaches the bound i from j4.b_2.y. Cases 1 to 4 fill i1, i2,
    // pendingIntent and str. Any of them not found keeps its default of 0, 0, null or null, and
    // any other case goes to j4.b_2.x.
    while (parcel.dataPosition() < i) {
      int j = j4.b_2.r(parcel);
      switch (j4.b_2.l(j)){
        case 1:
          i1 = j4.b_2.t(parcel, j);
          break;
        case 2:
          i2 = j4.b_2.t(parcel, j);
          break;
        case 3:
          pendingIntent = j4.b_2.e(parcel, j, PendingIntent.CREATOR);
          break;
        case 4:
          str = j4.b_2.f(parcel, j);
          break;
        default:
          j4.b_2.x(parcel, j);
      }

    }
    j4.b_2.k(parcel, i);
    return new StatusResult(i1, i2, pendingIntent, str);
  }

  @Override
  public final Object[] newArray(int size) {
    return new StatusResult[size];
  }
}
