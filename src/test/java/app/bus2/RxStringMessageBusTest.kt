/*
 * Checks that the bus replays its last message to a subscriber that arrives after the post, and
 * that clear() then emits an absent value, which later subscribers also receive first.
 */
package app.bus2

import org.junit.Assert.assertEquals
import org.junit.Test

class RxStringMessageBusTest {

    @Test
    fun lateSubscriberGetsTheLastMessageUntilItIsCleared() {
        val bus = RxStringMessageBus()
        bus.post(RxStringMessageBus.USER_LOGGED_IN)

        // a screen that subscribes afterwards still sees the message
        val late = bus.getMessages().map { if (it.isPresent) it.get() else "" }.test()
        bus.clear()

        late.assertValues(RxStringMessageBus.USER_LOGGED_IN, "")
        assertEquals(false, bus.getMessages().blockingFirst().isPresent)
    }
}
