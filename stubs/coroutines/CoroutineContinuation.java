// Stand-in for a Kotlin coroutine continuation handed to a flow collection.
package coroutines;

public interface CoroutineContinuation {
}
