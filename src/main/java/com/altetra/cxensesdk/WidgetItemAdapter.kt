/*
 * Lets Moshi turn a JSON object, read as a map, into a WidgetItem. Only reading is supported.
 */
package com.altetra.cxensesdk

import com.altetra.cxensesdk.model.WidgetItem
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class WidgetItemAdapter {
  @FromJson
  fun fromJson(props: Map<String, Any>): WidgetItem {
    val title = props["title"]?.toString()
    val url = props["url"]?.toString()
    val clickUrl = props["click_url"]?.toString()
    // Every key other than the three named ones is kept unchanged in data, so extra fields
    // survive.
    val data =
        props.filter { !listOf("title", "url", "click_url").contains(it.key) }
    return WidgetItem(title, url, clickUrl, data)
  }

  @ToJson
  fun toJson(value: WidgetItem): Map<String, Any> {
    TODO("Not supported")
  }

  companion object
}
