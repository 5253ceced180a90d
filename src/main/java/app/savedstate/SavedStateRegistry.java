package app.savedstate;

import android.os.Bundle;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.Lifecycle;

public final class SavedStateRegistry {
    /**
     * Gives the state to save under its key.
     */
    public interface SavedStateProvider {
        Bundle saveState();
    }

    public boolean isCreated;
    public Lifecycle lifecycle;
    public boolean restoreAllowed;
    public Bundle restoredState;
    public boolean savingEnabled = true;
    public final SafeIterableMap providers = new SafeIterableMap();

    /**
     * Each key can be consumed once, since its entry is removed on read. Returns null when nothing
     * was restored or the key is absent.
     */
    public final Bundle consumeRestoredStateForKey(String key) {
        // Calling this before the registry is marked created throws IllegalStateException.
        if (this.isCreated) {
            Bundle bundle = this.restoredState;
            Bundle bundle2 = null;
            if (bundle != null) {
                Bundle bundle3 = bundle.getBundle(key);
                Bundle bundle4 = this.restoredState;
                if (bundle4 != null) {
                    bundle4.remove(key);
                }
                Bundle bundle5 = this.restoredState;
                // An emptied state bundle is dropped, the consumed entry is still returned
                if (bundle5 == null || bundle5.isEmpty()) {
                    this.restoredState = null;
                }
                bundle2 = bundle3;
            }
            return bundle2;
        }
        throw new IllegalStateException("You can consumeRestoredStateForKey only after super.onCreate of corresponding component");
    }

    /**
     * A new key is appended at the tail, so iteration follows registration order. A duplicate key
     * keeps the existing provider and throws IllegalArgumentException.
     */
    public final void registerSavedStateProvider(String str, SavedStateProvider savedStateProvider) {
        Object obj;
        SafeIterableMap safeIterableMap = this.providers;
        SafeIterableMap.Entry safeIterableMapEntry = safeIterableMap.get(str);
        if (safeIterableMapEntry != null) {
            obj = safeIterableMapEntry.mValue;
        } else {
            // Append a new entry at the tail of the linked map
            SafeIterableMap.Entry safeIterableMapEntry2 = new SafeIterableMap.Entry(str, savedStateProvider);
            safeIterableMap.mSize++;
            SafeIterableMap.Entry safeIterableMapEntry3 = safeIterableMap.mEnd;
            if (safeIterableMapEntry3 == null) {
                safeIterableMap.mStart = safeIterableMapEntry2;
                safeIterableMap.mEnd = safeIterableMapEntry2;
            } else {
                safeIterableMapEntry3.mNext = safeIterableMapEntry2;
                safeIterableMapEntry2.mPrevious = safeIterableMapEntry3;
                safeIterableMap.mEnd = safeIterableMapEntry2;
            }
            obj = null;
        }
        if (obj != null) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
    }
}
