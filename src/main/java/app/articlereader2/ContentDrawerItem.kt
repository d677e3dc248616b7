/*
 * Declares the sealed base type shared by content drawer rows and sections.
 */
package app.articlereader2

sealed class ContentDrawerItem()
