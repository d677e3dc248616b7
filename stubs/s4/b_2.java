package s4;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

/** Adapter: the dagger Factory shaded into Google datatransport. */
public interface b_2<T> extends Factory<T> {
}
