/*
 * Hands restored per-key Bundles back once each and keeps an insertion-ordered map of state
 * providers keyed by string. Restored state can be consumed only after isCreated is set.
 */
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

    /**
     * Must be true before consumeRestoredStateForKey, which throws otherwise.
     */
    public boolean isCreated;
    public Lifecycle lifecycle;
    public boolean restoreAllowed;
    /**
     * Null when nothing was restored or every restored entry has been consumed.
     */
    public Bundle restoredState;
    public boolean savingEnabled = true;
    public final SafeIterableMap providers = new SafeIterableMap();

    /**
     * Each key is removed as it is read, so a second call for it returns null; an absent key also
     * gives null.
     */
    public final Bundle consumeRestoredStateForKey(String key) {
        if (this.isCreated) {
            Bundle bundle = null;
            if (this.restoredState != null) {
                bundle = this.restoredState.getBundle(key);
                this.restoredState.remove(key);
                // An emptied state bundle is dropped, the consumed entry is still returned
                if (this.restoredState.isEmpty()) {
                    this.restoredState = null;
                }
            }
            return bundle;
        }
        throw new IllegalStateException("You can consumeRestoredStateForKey only after super.onCreate of corresponding component");
    }

    public final void registerSavedStateProvider(String key, SavedStateProvider provider) {
        Object previous;
        SafeIterableMap map = this.providers;
        SafeIterableMap.Entry existing = map.get(key);
        // An existing key is never overwritten: if it maps to a provider the call throws, and an
        // entry holding null is left as it is without an error.
        if (existing != null) {
            previous = existing.mValue;
        } else {
            // Append a new entry at the tail of the linked map
            SafeIterableMap.Entry entry = new SafeIterableMap.Entry(key, provider);
            // The count is raised by hand because the entry is linked in directly, not through the
            // map's own insertion.
            map.mSize++;
            SafeIterableMap.Entry tail = map.mEnd;
            if (tail == null) {
                map.mStart = entry;
                map.mEnd = entry;
            } else {
                tail.mNext = entry;
                entry.mPrevious = tail;
                map.mEnd = entry;
            }
            previous = null;
        }
        if (previous != null) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
    }
}
