// Adapters under obfuscated names: kotlinx.coroutines launch (j_2.d), SupervisorJob (c2_2.c)
// and Dispatchers.IO (f1_2.b).
package kotlinx.coroutines

object j_2 {
    fun d(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
}

object c2_2 {
    fun c(): CompletableJob = SupervisorJob()
}

object f1_2 {
    fun b(): CoroutineDispatcher = Dispatchers.IO
}
