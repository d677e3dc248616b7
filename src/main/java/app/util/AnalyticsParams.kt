/*
 * Turns an alternating list of AnalyticsParam keys and values into a HashMap of strings. Every
 * alias below forwards its arguments unchanged to of.
 */
package app.util

import app.statistics.AnalyticsParam

/**
 * Builds the parameters of a statistics event from keys and values given in turn:
 * of(AnalyticsParam.issueId, "42", AnalyticsParam.page, "p001"). A null value leaves its key out.
 */
object AnalyticsParams {

    @JvmStatic
    fun of(vararg keysAndValues: Any?): HashMap<AnalyticsParam, String> {
        val params = HashMap<AnalyticsParam, String>()
        // Steps over pairs, and a trailing key without a value is ignored: five arguments give the
        // pairs 0-1 and 2-3, and no arguments give an empty map.
        for (i in 0 until keysAndValues.size - 1 step 2) {
            val value = keysAndValues[i + 1] ?: continue
            // A key that is not an AnalyticsParam throws ClassCastException, and a repeated key
            // keeps its last value. Values go through toString, so 42 becomes "42".
            params[keysAndValues[i] as AnalyticsParam] = value.toString()
        }
        return params
    }

    // Callers use several names for of.
    @JvmStatic fun ofParam(vararg keysAndValues: Any?) = of(*keysAndValues)
    @JvmStatic fun ofParams(vararg keysAndValues: Any?) = of(*keysAndValues)
    @JvmStatic fun paramsOf(vararg keysAndValues: Any?) = of(*keysAndValues)
    @JvmStatic fun buildParams(vararg keysAndValues: Any?) = of(*keysAndValues)
    @JvmStatic fun create(vararg keysAndValues: Any?) = of(*keysAndValues)
    @JvmStatic fun single(vararg keysAndValues: Any?) = of(*keysAndValues)
    @JvmStatic fun singleParam(vararg keysAndValues: Any?) = of(*keysAndValues)
    @JvmStatic fun ofTwo(vararg keysAndValues: Any?) = of(*keysAndValues)
    @JvmStatic fun twoParams(vararg keysAndValues: Any?) = of(*keysAndValues)
    @JvmStatic fun ofThree(vararg keysAndValues: Any?) = of(*keysAndValues)
    @JvmStatic fun threeParams(vararg keysAndValues: Any?) = of(*keysAndValues)
    @JvmStatic fun triple(vararg keysAndValues: Any?) = of(*keysAndValues)
    /**
     * The count in a name is not checked; any number of pairs is accepted.
     */
    @JvmStatic fun ofFivePairs(vararg keysAndValues: Any?) = of(*keysAndValues)
    @JvmStatic fun ofSixPairs(vararg keysAndValues: Any?) = of(*keysAndValues)
    @JvmStatic fun ofSevenPairs(vararg keysAndValues: Any?) = of(*keysAndValues)
}
