package app.clean

/** An app's cache folder on the shared storage: the package, its label and the bytes cached. */
data class AppCache(val packageName: String, val label: String, val cacheSize: Long)
