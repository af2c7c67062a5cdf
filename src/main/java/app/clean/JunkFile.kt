package app.clean

import java.io.File

/** A junk file found by the scan (a log, an APK or ads garbage) and its size in bytes. */
data class JunkFile(@JvmField val file: File, @JvmField val size: Long)
