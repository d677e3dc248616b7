package h4

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity

/** Adapter: ReactiveNetwork's Connectivity (h = state, f = detailedState, i = type). */
class a_2(private val connectivity: Connectivity) {
    fun h() = connectivity.state()
    fun f() = connectivity.detailedState()
    fun i() = connectivity.type()
    override fun toString() = connectivity.toString()
}
