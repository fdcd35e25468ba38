/*
 * Declares a Record with no fields, so it carries no options.
 */
package expo.modules.medialibrary.next.records

import expo.modules.kotlin.records.Record

class AssetUriOptions : Record
