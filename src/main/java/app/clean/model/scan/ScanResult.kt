/*
 * Serves both as a leaf node of the junk list, having no children, and as the unit Clean deletes;
 * selected is written by the row's check box and read by the size sums.
 */
package app.clean.model.scan

import app.clean.JunkType
import com.chad.library.adapter.base.entity.node.BaseNode
import java.io.File

/**
 * One row found by the scan: data describes it (an AppCache or a JunkFile), file is what Clean
 * deletes (a cache folder's contents, or the file) and size its bytes. Rows start selected.
 */
class ScanResult<T>(@JvmField val data: T, val type: JunkType, val size: Long, val file: File) :
    BaseNode() {

    var selected = true

    override val childNode: MutableList<BaseNode>? = null

    /** False once the file is gone, or the folder has been emptied. */
    val exists: Boolean
        get() = if (file.isDirectory) !file.list().isNullOrEmpty() else file.exists()

    fun delete() {
        if (file.isDirectory) {
            // Each entry is removed with its contents; the folder itself stays.
            file.listFiles()?.forEach { it.deleteRecursively() }
        } else {
            file.delete()
        }
    }
}
