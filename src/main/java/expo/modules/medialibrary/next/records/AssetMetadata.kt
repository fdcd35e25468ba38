/*
 * Carries one media asset's details as a Record. Its Uri id, MediaType and favorite flag are
 * always present, while times, duration, filename and dimensions may each be null.
 */
package expo.modules.medialibrary.next.records

import android.net.Uri

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import expo.modules.medialibrary.next.objects.wrappers.MediaType

data class AssetMetadata(
  @Field
  val id: Uri,
  @Field
  val creationTime: Long?,
  @Field
  val duration: Long?,
  @Field
  val filename: String?,
  @Field
  val height: Int?,
  @Field
  val width: Int?,
  @Field
  val mediaType: MediaType,
  @Field
  val modificationTime: Long?,
  @Field
  val isFavorite: Boolean
) : Record
