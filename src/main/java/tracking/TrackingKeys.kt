/*
 * Builds each tracking parameter key once from a parameter type and a numeric id. Session keys use
 * SESSION_PARAM and event keys use EVENT_PARAM, so the same id scheme is split by type. Callers
 * share these instances instead of rebuilding keys.
 */
package tracking

import app.tracking.ParamType
import trackingparams.buildParamKey

object TrackingKeys {

    val sessionTypeKey = buildParamKey(ParamType.SESSION_PARAM, 814)
    val sessionIdKey = buildParamKey(ParamType.SESSION_PARAM, 821)
    val sessionSourceKey = buildParamKey(ParamType.SESSION_PARAM, 815)
    val sessionEndKey = buildParamKey(ParamType.SESSION_PARAM, 805)
    val sessionStartKey = buildParamKey(ParamType.SESSION_PARAM, 804)
    val eventNameKey = buildParamKey(ParamType.EVENT_PARAM, 910)
    val eventPageKey = buildParamKey(ParamType.EVENT_PARAM, 911)
    val eventIdKey = buildParamKey(ParamType.EVENT_PARAM, 912)
    val eventTimeKey = buildParamKey(ParamType.EVENT_PARAM, 913)
    val eventValueKey = buildParamKey(ParamType.EVENT_PARAM, 914)
    val eventTypeKey = buildParamKey(ParamType.EVENT_PARAM, 915)
}
