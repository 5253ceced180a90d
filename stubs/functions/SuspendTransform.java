// Stand-in for a Kotlin suspend function value (the transform given to DataStore.updateData).
package functions;

public interface SuspendTransform {
}
