// Adapter under an obfuscated name: the dagger Factory shaded inside Google datatransport.
package s4;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

public interface b_2<T> extends Factory<T> {
}
