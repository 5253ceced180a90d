// Stand-in for androidx.collection.ArrayMap as VersionedParcel's reflection cache.
package f;

import java.util.HashMap;

public class b_2 extends HashMap<String, Object> {
}
