package app.clean.event

/**
 * Posted when the selection of the junk list changes, naming what to sum again: Temp (logs and ads
 * garbage), Cache (app caches), Apk, or All.
 */
enum class JunkChangeEvent { Temp, Cache, Apk, All }
