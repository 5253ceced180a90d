// Stand-in for kotlinx.coroutines.flow.Flow: collected into a collector.
package flow;

import coroutines.CoroutineContinuation;

public interface Flow {
    Object collectData(FlowCollector collector, CoroutineContinuation continuation);
}
