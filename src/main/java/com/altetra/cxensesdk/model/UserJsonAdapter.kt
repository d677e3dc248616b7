/*
 * Converts User to and from a JSON object with four required keys: two strings, a list of
 * UserProfile and a list of UserIdentity. Each list is handled by a delegate adapter obtained from
 * the Moshi instance. fromJson fills local variables as keys arrive and skips unknown keys. After
 * the object closes, it checks each value and calls the User constructor directly with named
 * arguments.
 */
package com.altetra.cxensesdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<User>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "profile",
      "identities")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * The property is named profiles, but its JSON key is the singular "profile" in options, in
   * error messages and in toJson alike.
   */
  private val listOfUserProfileAdapter: JsonAdapter<List<UserProfile>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserProfile::class.java),
      emptySet(), "profiles")

  private val listOfUserIdentityAdapter: JsonAdapter<List<UserIdentity>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserIdentity::class.java),
      emptySet(), "identities")

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("User").append(')') }

  override fun fromJson(reader: JsonReader): User {
    var type: String? = null
    var id: String? = null
    var profiles: List<UserProfile>? = null
    var identities: List<UserIdentity>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // A key given as null fails here with unexpectedNull. A key that is absent fails below
        // with missingProperty, so the two errors tell these cases apart.
        2 -> profiles = listOfUserProfileAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("profiles", "profile", reader)
        3 -> identities = listOfUserIdentityAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("identities", "identities", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so when several keys are missing, the error names the
    // first one, for example "type" before "id".
    return User(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        profiles = profiles ?: throw Util.missingProperty("profiles", "profile", reader),
        identities = identities ?: throw Util.missingProperty("identities", "identities", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: User?) {
    if (`value` == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, `value`.type)
    writer.name("id")
    stringAdapter.toJson(writer, `value`.id)
    // Writing under "profile" keeps toJson output readable again by fromJson.
    writer.name("profile")
    listOfUserProfileAdapter.toJson(writer, `value`.profiles)
    writer.name("identities")
    listOfUserIdentityAdapter.toJson(writer, `value`.identities)
    writer.endObject()
  }
}
