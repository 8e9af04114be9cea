// Stand-in for the obfuscated androidx ArrayMap name: extends the real androidx.collection.ArrayMap.
package b.f;

import androidx.collection.ArrayMap;

/**
 * ArrayMap under its obfuscated name.
 */
public class a_2<K, V> extends ArrayMap<K, V> {
}
