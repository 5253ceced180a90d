/*
 * Reads and writes versioned fields in an Android Parcel, where each field is a header of two ints
 * (total length, then key) followed by its payload. Reading walks headers from readPosition inside
 * the region from startOffset to endOffset until the wanted key turns up. Writing opens a field
 * with a placeholder length of 0 and patches that length when the next field is opened.
 * createSubParcel starts a nested instance at the current data position, sharing the three caches
 * and adding two spaces to the prefix.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

public final class ParcelReader extends VersionedParcel {
    /**
     * Exclusive end of this region; readField stops once readPosition reaches it.
     */
    public final int endOffset;
    /**
     * Key whose length slot still holds the placeholder 0, or -1 while no field has been opened.
     */
    public int openFieldKey;
    public final Parcel parcel;
    public final String prefix;
    /**
     * Key from the last header read, -1 before the first.
     */
    public int currentKey = -1;
    /**
     * Offset of the next unread field header; starts at startOffset.
     */
    public int readPosition;
    public final int startOffset;
    /**
     * Maps each opened key to the offset of its length slot, for the back-patch in setOutputField.
     */
    public final SparseIntArray positions = new SparseIntArray();

    public ParcelReader(Parcel parcel) {
        // Covers the parcel from its current position to its data size, with fresh empty caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(), new ArrayMap(), new ArrayMap());
    }

    @Override
    public final ParcelReader createSubParcel() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int i = this.readPosition;
        // Before any field is read the nested region runs to this region's end; otherwise it ends
        // at readPosition, which readField has already moved past the field just found.
        if (i == this.startOffset) {
            i = this.endOffset;
        }
        return new ParcelReader(parcel, dataPosition, i, this.prefix + "  ", this.mReadCache, this.mWriteCache, this.mParcelizerCache);
    }

    @Override
    public final boolean readField(int i) {
        // Walk the length-prefixed fields until the requested key is reached
        while (true) {
            int i2 = this.readPosition;
            if (i2 >= this.endOffset) {
                break;
            }
            int i3 = this.currentKey;
            if (i3 == i) {
                return true;
            }
            // Keys are compared as decimal strings, so while the current key is 2 a search for 10
            // returns false, since "2" sorts after "10".
            if (String.valueOf(i3).compareTo(String.valueOf(i)) > 0) {
                return false;
            }
            this.parcel.setDataPosition(i2);
            int readInt = this.parcel.readInt();
            this.currentKey = this.parcel.readInt();
            // The length includes its own 8-byte header, so a field at offset 100 with length 24
            // puts the next header at 124.
            this.readPosition += readInt;
        }
        return this.currentKey == i;
    }

    @Override
    public final void setOutputField(int i) {
        int i2 = this.openFieldKey;
        SparseIntArray sparseIntArray = this.positions;
        Parcel parcel = this.parcel;
        if (i2 >= 0) {
            // Back-patch the length of the previously opened field
            int i3 = sparseIntArray.get(i2);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(i3);
            // A field opened at offset 40, with the position now at 72, gets length 32; the latest
            // field's length is patched only when another field is opened.
            parcel.writeInt(dataPosition - i3);
            parcel.setDataPosition(dataPosition);
        }
        this.openFieldKey = i;
        sparseIntArray.put(i, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(i);
    }

    public ParcelReader(Parcel parcel, int i, int i2, String str, ArrayMap readCache, ArrayMap writeCache, ArrayMap parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.openFieldKey = -1;
        this.parcel = parcel;
        this.startOffset = i;
        this.endOffset = i2;
        this.readPosition = i;
        this.prefix = str;
    }
}
