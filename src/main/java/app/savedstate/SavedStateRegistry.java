package app.savedstate;

import android.os.Bundle;

import J.a_2;
import J.d_2;

public final class SavedStateRegistry {
    public boolean isCreated;
    public a_2 lifecycle;
    public boolean restoreAllowed;
    public Bundle restoredState;
    public boolean savingEnabled = true;
    public final e.f_2 providers = new e.f_2();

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
    public final void registerSavedStateProvider(String str, d_2 savedStateProvider) {
        Object obj;
        e.f_2 safeIterableMap = this.providers;
        e.c_2 safeIterableMapEntry = safeIterableMap.a(str);
        if (safeIterableMapEntry != null) {
            obj = safeIterableMapEntry.b;
        } else {
            // Append a new entry at the tail of the linked map
            e.c_2 safeIterableMapEntry2 = new e.c_2(str, savedStateProvider);
            safeIterableMap.d++;
            e.c_2 safeIterableMapEntry3 = safeIterableMap.b;
            if (safeIterableMapEntry3 == null) {
                safeIterableMap.a = safeIterableMapEntry2;
                safeIterableMap.b = safeIterableMapEntry2;
            } else {
                safeIterableMapEntry3.c = safeIterableMapEntry2;
                safeIterableMapEntry2.d = safeIterableMapEntry3;
                safeIterableMap.b = safeIterableMapEntry2;
            }
            obj = null;
        }
        if (((d_2) obj) != null) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
    }
}
