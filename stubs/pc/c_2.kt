package pc

import oc.d_2
import oc.e_2

/** Stand-in for the track request repository of the renamed Mapp Intelligence SDK (not served): b = the requests in the given states, c = all. */
interface c_2 {
    suspend fun b(states: List<e_2.a_2>): Result<List<d_2>>
    suspend fun c(): Result<List<d_2>>
}
