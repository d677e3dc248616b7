package oc

/** Stand-in for a cached track request of the renamed Mapp Intelligence SDK (not served); no member is used. */
class d_2
