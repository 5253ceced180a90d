// Stand-in for a Kotlin flow source collected through BridgeListener.
package credentials;

import coroutines.CoroutineContinuation;
import flow.FlowCollector;

public interface ClearCredentialCallback {
    Object collectData(FlowCollector collector, CoroutineContinuation continuation);
}
