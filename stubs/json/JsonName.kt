/*
 * Stand-in name for the JSON field-name annotation of the AboSettings model: it is Gson's
 * SerializedName, which the app's Retrofit converter reads.
 */
package json

typealias JsonName = com.google.gson.annotations.SerializedName
