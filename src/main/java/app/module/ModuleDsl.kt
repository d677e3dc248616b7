package app.module

import rb.a_2

// Creates a module and applies the given declaration to it.
fun module(enabled: Boolean = false, moduleDeclaration: a_2.() -> Unit): a_2 {
    val moduleBuilder = a_2(enabled)
    // The declaration runs before return, so the caller receives the configured module.
    moduleBuilder.moduleDeclaration()
    return moduleBuilder
}
