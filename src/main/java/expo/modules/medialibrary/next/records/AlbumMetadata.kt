/*
 * Holds an album's id, title and an optional type, which defaults to null, as a Record.
 */
package expo.modules.medialibrary.next.records

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

data class AlbumMetadata(
  @Field
  val id: String,
  @Field
  val title: String,
  @Field
  val type: String? = null
) : Record
