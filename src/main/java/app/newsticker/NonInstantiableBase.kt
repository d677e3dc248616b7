/*
 * An empty sealed class, which is abstract and cannot be instantiated directly.
 */
package app.newsticker

sealed class NonInstantiableBase
