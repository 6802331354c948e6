package app.channel

/** The failure of a channel call: the error code, message and details that the other side sent. */
class ChannelError(val code: String, override val message: String?, val details: Any?) : Throwable(message)
