package app.inject;

/**
 * Provides instances of T; the same contract as the providers the other factories implement, so
 * both kinds can be handed to one another.
 */
public interface Provider<T> extends v9.a_2<T> {
}
