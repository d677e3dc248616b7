// Adapters under obfuscated names: RxJava 2's processors (b_2 = FlowableProcessor; d0 = create()).
package r9

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

typealias b_2<T> = FlowableProcessor<T>

object a_2 {
    fun <T> d0(): BehaviorProcessor<T> = BehaviorProcessor.create()
}

object c_2 {
    fun <T> d0(): PublishProcessor<T> = PublishProcessor.create()
}
