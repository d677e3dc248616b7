/*
 * Returns the repository's result, calling b with the given request states when that list is
 * non-empty and c without arguments when it is empty.
 */
package app.tracks

import oc.d_2
import oc.e_2
import pc.c_2

class GetCachedDataTracks(private val trackRequestRepository: c_2) {

    suspend operator fun invoke(invokeParams: Params): Result<List<d_2>> {
        return if (invokeParams.requestStates.isNotEmpty()) {
            trackRequestRepository.b(invokeParams.requestStates)
        } else {
            trackRequestRepository.c()
        }
    }

    data class Params(val requestStates: List<e_2.a_2>)
}
