// Stand-in for androidx.datastore.core.DataStore: a data flow and its suspending update.
package datastore;

import flow.Flow;
import functions.SuspendTransform;
import suspension.SuspendContinuation;

public interface DataStore {
    Object updateData(SuspendTransform transform, SuspendContinuation continuation);

    Flow getData();
}
