package app.bus2

import app.util.OptionalValue
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor

/**
 * Maintenance state of the backend. The event stays until a screen that applied it consumes it.
 */
class SessionStore {

    data class MaintenanceEvent(val isActive: Boolean, val message: String?, val isForced: Boolean) {
        // Callers use other names for the same fields.
        val isInMaintenance: Boolean get() = isActive
        val isDeactivateInteractions: Boolean get() = isForced
        fun message() = message
    }

    private val subject: FlowableProcessor<OptionalValue<MaintenanceEvent>> = BehaviorProcessor.create()

    fun post(event: MaintenanceEvent) {
        subject.onNext(OptionalValue.of(event))
    }

    fun observeEvents(): Flowable<OptionalValue<MaintenanceEvent>> = subject
    fun maintenanceEvents() = observeEvents()

    fun consumeMaintenance() {
        subject.onNext(OptionalValue.empty())
    }

    fun clear() = consumeMaintenance()
}
