/*
 * Runs SDK setup from an Android content provider, which the system creates before the
 * application's onCreate. attachInfo rejects a null ProviderInfo and an authority left equal to
 * the bare class name, and only then lets the provider attach. onCreate passes the context to
 * SdkInitializer, and the data methods answer every request with null or zero.
 */
package com.altetra.cxensesdk

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri

import b4.SdkInitializer

class CxSdkInitProvider : ContentProvider() {

  override fun attachInfo(context: Context?, info: ProviderInfo?) {
    checkNotNull(info) { "CxInitProvider ProviderInfo cannot be null." }
    verifyAuthority(info)
    super.attachInfo(context, info)
  }

  /**
   * Throws IllegalStateException when the manifest authority is exactly the unprefixed class name,
   * so the authority must carry some prefix before the provider attaches.
   */
  fun verifyAuthority(info: ProviderInfo) {
    check("com.altetra.cxensesdk.CxSdkInitProvider" != info.authority) {
        "Incorrect provider authority in manifest. Most likely due to a " +
        "missing applicationId variable in application's build.gradle."
    }
  }

  fun initialize(context: Context) {
    SdkInitializer.Companion.initialize(context)
  }

  override fun insert(uri: Uri, values: ContentValues?): Uri? {
    // This is a stub function
    return null
  }

  override fun query(
      uri: Uri,
      projection: Array<out String>?,
      selection: String?,
      selectionArgs: Array<out String>?,
      sortOrder: String?,
  ): Cursor? {
    // This is a stub function
    return null
  }

  override fun update(
      uri: Uri,
      values: ContentValues?,
      selection: String?,
      selectionArgs: Array<out String>?,
  ): Int {
    // This is a stub function
    return 0
  }

  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
    // This is a stub function
    return 0
  }

  override fun getType(uri: Uri): String? {
    // This is a stub function
    return null
  }

  override fun onCreate(): Boolean {
    // With no context, nothing is initialized.
    context?.let { initialize(it) }
    return false
  }
}
