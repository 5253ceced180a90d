// Stand-in for androidx.lifecycle.Lifecycle (the type of SavedStateRegistry's lifecycle field).
package J;

public class a_2 {
}
