// Stand-in for a Play services API request: a Parcelable carrying one string.
package requests;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiRequest implements Parcelable {
    public final String data;

    public ApiRequest(String data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(data);
    }
}
