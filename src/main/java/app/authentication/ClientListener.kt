/*
 * Callback interface for reporting client events, errors, records, start and completion; it holds
 * no state.
 */
package app.authentication

interface ClientListener {
    fun onEvent(error: String?, errorCode: String?)
    fun onError2(error: String)
    fun onRecord(first: String, second: String?, third: String, flag: Boolean)
    fun onComplete2()

    fun onStart2()

}
