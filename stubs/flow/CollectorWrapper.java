// Stand-in for a kotlinx.coroutines flow collector that wraps another collector; kind tells its role.
package flow;

public final class CollectorWrapper implements FlowCollector {
    public final FlowCollector collector;
    public final int kind;

    public CollectorWrapper(FlowCollector collector, int kind) {
        this.collector = collector;
        this.kind = kind;
    }
}
