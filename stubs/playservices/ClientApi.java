// Stand-in for a Play services client API handle.
package playservices;

public class ClientApi {
}
