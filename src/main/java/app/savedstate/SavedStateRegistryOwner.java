package app.savedstate;

import androidx.lifecycle.i_2;

/**
 * Exposes the SavedStateRegistry of the implementing component.
 */
public interface SavedStateRegistryOwner extends i_2 {
    SavedStateRegistry getSavedStateRegistry();
}
