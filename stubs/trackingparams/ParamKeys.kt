package trackingparams

import app.tracking.ParamType

/** Part of the renamed Mapp Intelligence SDK stand-in: a parameter key is its type's prefix and its number. */
fun buildParamKey(type: ParamType, number: Int): String = type.code + number
