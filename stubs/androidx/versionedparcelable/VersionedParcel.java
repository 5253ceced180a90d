// Stand-in for androidx.versionedparcelable.VersionedParcel: field-keyed reading and writing over three caches.
package androidx.versionedparcelable;

import androidx.collection.ArrayMap;

public abstract class VersionedParcel {
    public final ArrayMap mReadCache;
    public final ArrayMap mWriteCache;
    public final ArrayMap mParcelizerCache;

    public VersionedParcel(ArrayMap readCache, ArrayMap writeCache, ArrayMap parcelizerCache) {
        this.mReadCache = readCache;
        this.mWriteCache = writeCache;
        this.mParcelizerCache = parcelizerCache;
    }

    /** A reader of the current nested field. */
    protected abstract VersionedParcel createSubParcel();

    /** Moves to field fieldId; false when absent. */
    protected abstract boolean readField(int fieldId);

    /** Starts writing field fieldId. */
    protected abstract void setOutputField(int fieldId);
}
