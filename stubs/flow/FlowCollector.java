// Stand-in for kotlinx.coroutines.flow.FlowCollector.
package flow;

public interface FlowCollector {
}
