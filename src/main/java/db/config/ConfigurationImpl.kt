/*
 * An immutable Configuration2 whose constructor is private, so it is normally created through the
 * nested Builder. The Builder starts from defaults or given values and validates them in init.
 * Each setter checks its new value, and build() copies the current values into a new instance.
 */
package db.config

import com.squareup.sqldelight.db.SqlDriver

data class ConfigurationImpl private constructor(
    override val sqlDriver: SqlDriver,
    override val endpointConfig: EndpointConfig,
    override val initialDispatchDelay: Int,
    override val dispatchInterval: Int,
    override val isDebuggable: Boolean,
    override val dispatchBundleSize: Int
): Configuration2{

    /**
     * Combines the same six fields in constructor order with the factor 31, matching the fields
     * that the data-class equals compares.
     */
    override fun hashCode(): Int {
        return ((((sqlDriver.hashCode() * 31 + endpointConfig.hashCode()) * 31 + initialDispatchDelay) * 31 +
                dispatchInterval) * 31 + isDebuggable.hashCode()) * 31 + dispatchBundleSize
    }

    override fun toString(): String {
        return "ConfigurationBuilder(sqlDriver=$sqlDriver, endpointConfig=$endpointConfig, " +
                "initialDispatchDelay=$initialDispatchDelay, dispatchInterval=$dispatchInterval, " +
                "debuggable=$isDebuggable, dispatchBundleSize=$dispatchBundleSize)"
    }

    data class Builder(
        private val sqlDriver: SqlDriver,
        private val endpointConfig: EndpointConfig,
        private var initialDispatchDelay: Int,
        private var dispatchInterval: Int,
        private var debuggable: Boolean,
        private var dispatchBundleSize: Int
    ) {
        /**
         * Defaults are initial delay 10, interval 60, not debuggable and bundle size 10, and all
         * of them pass the init checks.
         */
        constructor(sqlDriver: SqlDriver, endpointConfig: EndpointConfig) :
                this(sqlDriver, endpointConfig, 10, 60, false, 10)

        /**
         * These checks run when the Builder is constructed. The setters below repeat them for the
         * values they change.
         */
        init {
            require(initialDispatchDelay >= 0) {
                "Configuration parameter initialDispatchDelay must be greater than or equal to 0"
            }
            require(dispatchInterval >= 10) {
                "Configuration parameter dispatchInterval must be greater than or equal to 10"
            }
            // For example, 0 and 101 are rejected while 1 and 100 are accepted.
            require(dispatchBundleSize in 1..100) {
                "Configuration parameter dispatchBundleSize must be greater than 0 and smaller than or equal to 100"
            }
        }
        /**
         * Reads the builder's current values, so later setter calls do not change instances
         * already built, and build() can be called again for further instances.
         */
        fun build(): Configuration2 {
            return ConfigurationImpl(sqlDriver, endpointConfig, initialDispatchDelay, dispatchInterval, debuggable, dispatchBundleSize)
        }

        /**
         * Accepts any value; the setters return Unit, so calls cannot be chained.
         */
        fun setDebuggable(debuggable: Boolean) {
            this.debuggable = debuggable
        }

        fun setDispatchBundleSize(dispatchBundleSize: Int) {
            require(dispatchBundleSize in 1..100) {
                "Configuration parameter dispatchBundleSize must be greater than 0 and smaller than or equal to 100"
            }
            this.dispatchBundleSize = dispatchBundleSize
        }

        fun setDispatchInterval(dispatchInterval: Int) {
            require(dispatchInterval >= 10) {
                "Configuration parameter dispatchInterval must be greater than or equal to 10"
            }
            this.dispatchInterval = dispatchInterval
        }

        /**
         * Zero is allowed here, unlike the interval, whose minimum is 10.
         */
        fun setInitialDispatchDelay(initialDispatchDelay: Int) {
            require(initialDispatchDelay >= 0) {
                "Configuration parameter initialDispatchDelay must be greater than or equal to 0"
            }
            this.initialDispatchDelay = initialDispatchDelay
        }
    }
}
