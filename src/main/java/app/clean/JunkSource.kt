/*
 * CleanViewModel implements it, so readers of those rows need only this interface.
 */
package app.clean

import androidx.lifecycle.LiveData
import app.clean.model.scan.ScanResult

/** Where the log and APK rows of the junk list come from, by type. */
interface JunkSource {
    val sizeMap: LiveData<Map<JunkType, List<ScanResult<JunkFile>>>>
}
