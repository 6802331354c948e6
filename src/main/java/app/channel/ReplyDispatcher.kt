/*
 * Turns the value that a Flutter BasicMessageChannel returns into one outcome for callback, sent
 * through ReplySender. reply() picks a private handler by the variant fixed at construction, and
 * every handler sorts the value by its shape. A list with more than one element becomes a
 * ChannelError, which goes through ReplyWrapper.wrap and then ReplySender.sendMessage. A shorter
 * list sends ReplyKind.EMPTY through ReplySender.sendKind. Any other value, null included, becomes
 * a connection error that carries channelName; the instance holds no state that changes after
 * construction.
 */
package app.channel

import io.flutter.plugin.common.BasicMessageChannel

/**
 * Implements the Flutter reply interface, so an instance can be handed to a channel send as its
 * reply handler. callback is passed unchanged to every ReplySender call. channelName is used only
 * inside the connection-error message. variant only selects the private handler. All three are
 * val, so a given instance always takes the same branch in reply().
 */
class ReplyDispatcher(@JvmField val callback: ReplyCallback, @JvmField val channelName: String, @JvmField val variant: Int) : BasicMessageChannel.Reply<Any?> {
    /**
     * Runs for variant 0. It sends exactly one outcome per call: either one sendKind call or one
     * sendMessage call, never both.
     */
    private fun reply0(reply: Any?) {
        var wrapped: Any? = null
        // The type test is the only thing that separates a channel reply from a failed connection.
        // A null reply fails it, because null is not a List, and so it is reported as a connection
        // error.
        if (reply is List<*>) {
            // More than one element marks an error triple of code, message and details. For
            // example, ["timeout", "no answer", null] has size 3, so the handler builds
            // ChannelError("timeout", "no answer", null).
            if (reply.size > 1) {
                // The first two elements are cast to String and throw ClassCastException if they
                // hold anything else. The third is cast to String?, so null details are accepted.
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                // A list of size 0 or 1 counts as success with no payload. A lone element, as in
                // ["x"], is never read. The early return keeps the callback from also reaching
                // sendMessage.
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            // Any non-list value lands here, for example null or a bare string such as "ok". The
            // error code is the fixed "channel-error", the message is built by
            // VerificationUtils.concat around channelName, and the details are an empty string.
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        // Only the two error branches reach this call, and each of them assigns wrapped first. The
        // null initial value is therefore always replaced before it is sent.
        ReplySender.sendMessage(wrapped, callback)
    }

    // Every variant handles the reply the same way: an error list, an empty success, or a connection error.
    override fun reply(reply: Any?) {
        // variant is matched against 0 to 5 and 7 to 27. For example, variant 12 runs reply12,
        // while 6, -1 and 28 match no branch and fall through to reply6. Each branch returns right
        // after its handler, so only one handler runs per reply.
        when (variant) {
            0 -> {
                reply0(reply)
                return
            }
            1 -> {
                reply1(reply)
                return
            }
            2 -> {
                reply2(reply)
                return
            }
            3 -> {
                reply3(reply)
                return
            }
            4 -> {
                reply4(reply)
                return
            }
            5 -> {
                reply5(reply)
                return
            }
            7 -> {
                reply7(reply)
                return
            }
            8 -> {
                reply8(reply)
                return
            }
            9 -> {
                reply9(reply)
                return
            }
            10 -> {
                reply10(reply)
                return
            }
            11 -> {
                reply11(reply)
                return
            }
            12 -> {
                reply12(reply)
                return
            }
            13 -> {
                reply13(reply)
                return
            }
            14 -> {
                reply14(reply)
                return
            }
            15 -> {
                reply15(reply)
                return
            }
            16 -> {
                reply16(reply)
                return
            }
            17 -> {
                reply17(reply)
                return
            }
            18 -> {
                reply18(reply)
                return
            }
            19 -> {
                reply19(reply)
                return
            }
            20 -> {
                reply20(reply)
                return
            }
            21 -> {
                reply21(reply)
                return
            }
            22 -> {
                reply22(reply)
                return
            }
            23 -> {
                reply23(reply)
                return
            }
            24 -> {
                reply24(reply)
                return
            }
            25 -> {
                reply25(reply)
                return
            }
            26 -> {
                reply26(reply)
                return
            }
            27 -> {
                reply27(reply)
                return
            }
            else -> {
                // Catches variant 6 together with every value outside the listed ranges, so an
                // unexpected variant still produces an outcome instead of being dropped.
                reply6(reply)
                return
            }
        }
    }

    /**
     * Runs for variant 9. Its steps match reply0 line for line, so a change to how replies are
     * classified has to be made in every handler for all variants to keep behaving alike.
     */
    private fun reply9(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 5. A reply of ["denied", "not allowed", "scope"] has size 3, so it becomes
     * ChannelError("denied", "not allowed", "scope") and is wrapped before sending.
     */
    private fun reply5(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 19. An empty list and a one-element list both end in ReplyKind.EMPTY, so
     * the handler cannot tell them apart.
     */
    private fun reply19(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 18. If element 0 or 1 is not a String, the cast throws inside the reply
     * callback before ReplySender is reached, so callback receives nothing for that reply.
     */
    private fun reply18(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 4. A successful reply that is a plain value rather than a list, such as a
     * number, is not a List and is reported through the connection-error branch.
     */
    private fun reply4(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 23. Each call makes exactly one ReplySender call, so each invocation of
     * reply reaches callback once.
     */
    private fun reply23(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 7. The size test comes before any indexing, so an empty list never reaches
     * reply[0].
     */
    private fun reply7(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 26. It uses the same three-way split: error list, empty success, or
     * connection error built from channelName.
     */
    private fun reply26(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 6 and for every variant value that reply() does not list. This makes it the
     * default handler for any out-of-range variant.
     */
    private fun reply6(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 15. wrapped holds whatever ReplyWrapper.wrap returns, and that result is
     * passed to sendMessage unchanged.
     */
    private fun reply15(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 14. The connection-error message depends only on channelName, so two
     * instances with the same channelName produce the same error text.
     */
    private fun reply14(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 17. Success is signalled only through sendKind with ReplyKind.EMPTY, so no
     * list element is forwarded on that path.
     */
    private fun reply17(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 8. The details slot is an empty string in the connection-error branch, but
     * it may be null when it comes from element 2 of an error list.
     */
    private fun reply8(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 13. The reply parameter is Any?, so nothing is checked before the List test
     * inside the handler.
     */
    private fun reply13(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 21. An error list of size 3 is read from indices 0, 1 and 2 in that order
     * to fill code, message and details.
     */
    private fun reply21(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 1. callback is not modified here. It is only handed to ReplySender on
     * whichever path is taken.
     */
    private fun reply1(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 22. The error code "channel-error" is the same for every instance, whatever
     * its channelName or variant.
     */
    private fun reply22(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 2. ["e", "m", null] gives a ChannelError with null details, while null
     * itself gives a connection error.
     */
    private fun reply2(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 20. The return after sendKind is the only early exit. Both error branches
     * fall through to the shared sendMessage call.
     */
    private fun reply20(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 16. Elements after index 2 in a longer error list are never read.
     */
    private fun reply16(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 27, the highest value that reply() matches explicitly. Variant 28 and above
     * go to reply6.
     */
    private fun reply27(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 12. Its classification matches every other handler, so the outcome depends
     * only on the reply's shape, not on which handler runs.
     */
    private fun reply12(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 24. A list with null in slot 0 or 1 fails the String cast, because those
     * two slots do not accept null.
     */
    private fun reply24(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 25. A one-element error-like list such as ["code"] is treated as empty
     * success rather than an error.
     */
    private fun reply25(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 10. Only the connection-error branch reads channelName; the list branches
     * use the reply's own contents.
     */
    private fun reply10(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 11. wrapped is a local variable, so nothing carries over between two
     * replies handled by the same instance.
     */
    private fun reply11(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

    /**
     * Runs for variant 3. This is the last handler, and like the others it ends in exactly one
     * call to ReplySender.
     */
    private fun reply3(reply: Any?) {
        var wrapped: Any? = null
        if (reply is List<*>) {
            if (reply.size > 1) {
                wrapped = ReplyWrapper.wrap(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
                ReplySender.sendKind(ReplyKind.EMPTY, callback)
                return
            }
        } else {
            wrapped = ReplyWrapper.wrap(ChannelError("channel-error", VerificationUtils.concat("Unable to establish connection on channel: '", channelName, "'."), ""))
        }
        ReplySender.sendMessage(wrapped, callback)
    }

}
