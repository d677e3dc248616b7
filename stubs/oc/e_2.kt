package oc

/** Stand-in for a track request type of the renamed Mapp Intelligence SDK (not served). */
class e_2 {
    /** Its request state; no state is named by the callers. */
    enum class a_2
}
