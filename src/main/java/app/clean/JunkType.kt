package app.clean

/** The four kinds of junk the clean screen scans for. */
enum class JunkType { AppCache, AdsGarbage, Log, Apk }
