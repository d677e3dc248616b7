/*
 * Lists three executor choices: default, thread pool and serial.
 */
package app.ui.item

enum class ExecutorType {
    DEFAULT_EXECUTOR,
    THREAD_POOL_EXECUTOR,
    SERIAL_EXECUTOR
}
