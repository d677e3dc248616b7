// Adapter under an obfuscated name: javax.inject.Provider (factories implement it, fields hold it).
package v9;

import javax.inject.Provider;

public interface a_2<T> extends Provider<T> {
}
