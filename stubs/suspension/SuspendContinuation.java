// Stand-in for a Kotlin continuation handed to DataStore.updateData.
package suspension;

public interface SuspendContinuation {
}
