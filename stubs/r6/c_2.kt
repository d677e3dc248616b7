// Obfuscated Kotlin name: gson's SerializedName annotation.
package r6

typealias c_2 = com.google.gson.annotations.SerializedName
