package app.clean.event

/** Posted when a clean has finished; size is the junk left after it, in bytes. */
class CleanDoneEvent(@JvmField val size: Long)
