/*
 * Decodes the reply to one outgoing Flutter BasicMessageChannel call into a Kotlin Result and
 * passes it to the stored callback. The channel delivers the reply through reply, and the
 * operation number fixed at construction chooses how a success list of zero or one element is
 * read. Most operations yield Result.success(Unit), operation 21 yields a nullable String,
 * operation 23 a List<String>, and any number without its own case a Boolean. In every branch a
 * list with more than one element becomes a failure holding a ChannelError built from its first
 * three entries. A reply that is not a list becomes a channel-error failure naming channelName,
 * and each branch that completes calls the callback once.
 */
package app.channel

import io.flutter.plugin.common.BasicMessageChannel

// Turns the reply of a Flutter channel call into a Result and hands it to the callback.
class PigeonChannelHandler(
    val callback: (Result<Any?>) -> Unit,
    val channelName: String,
    val operation: Int
) : BasicMessageChannel.Reply<Any?> {

    /**
     * Decoder used only for operation 0; it gives the same results as the Unit-returning cases
     * inside reply, such as operation 1, so the two stay consistent only if both are edited
     * together.
     */
    private fun replyToChannel(message: Any?) {
        // The when is used as an expression so response is a Result<Any?>; the success branch
        // leaves early instead, so its block has type Nothing and does not widen that type.
        val response = when (message) {
            is List<*> -> {
                // More than one element marks an error reply: entry 0 and entry 1 are cast to
                // String and entry 2 to String?, and these three go into the ChannelError.
                if (message.size > 1) {
                    // Example: listOf("bad-arg", "id missing", null) gives
                    // Result.failure(ChannelError("bad-arg", "id missing", null)), which reaches
                    // the callback through the shared call at the end of this method.
                    ChannelError(message[0] as String, message[1] as String, message[2] as String?).let { Result.failure<Any?>(it) }
                } else {
                    // Any list of zero or one element counts as success here; its content is never
                    // read, so listOf(42) and emptyList() both give Result.success(Unit).
                    callback(Result.success(Unit))
                    // Returning skips the callback(response) below, which would otherwise call the
                    // callback a second time for the same reply.
                    return
                }
            }

            else -> {
                // Reached for null and for any value that is not a List, for example a bare
                // String; the channel name is interpolated so the error shows which channel
                // failed, and the details argument is an empty string.
                ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", "")
                    .let { Result.failure<Any?>(it) }
            }
        }
        // Only failure results get here, and both failure branches share this single call.
        callback(response)
    }

    /**
     * Entry point the Flutter channel calls with the decoded reply; operation is a val, so a given
     * handler instance decodes every reply it receives in the same way.
     */
    override fun reply(message: Any?) {
        // Cases 1 to 20, 22 and 24 to 27 repeat the body of replyToChannel inline; only 21, 23 and
        // the else branch read entry 0 as a return value.
        when (operation) {
            // Operation 0 delegates instead of inlining the same logic; the outcome is identical
            // to cases such as 1.
            0 -> replyToChannel(message)

            // From here each case keeps its own copy of the decoding, so one case can be changed
            // without affecting the others.
            1 -> {
                val response = when (message) {
                    is List<*> -> {
                        // The size test is the only thing that separates error replies from
                        // success replies; element types are not inspected before the casts.
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        // The ChannelError arguments here are three plain strings, so this failure
                        // never carries null details, unlike an error list whose third entry is
                        // null.
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                // Reached after either failure branch of operation 1, never after success, because
                // that branch has already returned.
                callback(response)

            }

            // Operation 2 example: a reply of listOf(null) has one element, so it yields
            // Result.success(Unit) without looking at the null.
            2 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            // Operation 3: a reply that is a Map rather than a List falls to the channel-error
            // branch below, with channelName in the message.
            3 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            // Operation 4: with channelName "demo.api" a null reply gives a ChannelError whose
            // message reads Unable to establish connection on channel: 'demo.api'.
            4 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            5 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            6 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            7 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            8 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            9 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            10 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            11 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            // Operation 12: an error list such as listOf("e", "m", "d", "extra") uses the first
            // three entries and leaves the fourth unread.
            12 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            13 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            14 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            15 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            16 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            17 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            18 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            19 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            20 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            // Operation 21 is the only case that passes entry 0 of a one-element list on as a
            // nullable String, so listOf("abc") gives Result.success("abc") and listOf(null) gives
            // Result.success(null) rather than an error.
            21 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            // The cast to String? lets a null entry through as a successful null
                            // result, unlike the non-null checks in operation 23 and the else
                            // branch.
                            callback(Result.success(message[0] as String?))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            // Operation 22 sits between the two value-returning cases 21 and 23 but still ignores
            // the content of a success reply.
            22 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            // Operation 23 expects a non-null list of strings: a null entry 0 becomes a null-error
            // failure instead of a success.
            23 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            // Unlike the Unit cases, this branch can produce a value for the when,
                            // so a null-error result falls through to callback(response) after the
                            // when.
                            if (message[0] == null) {
                                // Example: listOf(null) gives
                                // Result.failure(ChannelError("null-error", "Flutter api returned
                                // null value for non-null return value.", "")), with empty
                                // details.
                                Result.failure<Any?>(
                                    ChannelError(
                                        "null-error",
                                        "Flutter api returned null value for non-null return value.",
                                        ""
                                    )
                                )
                            } else {
                                // The cast to List<String> checks only that entry 0 is a List; the
                                // element type is erased at runtime, so the annotation silences
                                // the compiler's unchecked warning and the elements are not
                                // verified here.
                                @Suppress("UNCHECKED_CAST")
                                callback(Result.success(message[0] as List<String>))
                                return
                            }
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                // One call covers the error-list, null-error and non-list outcomes of operation
                // 23.
                callback(response)
            }

            // Operations 24 to 27 return to the Unit pattern, where a success reply carries no
            // value.
            24 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            25 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            26 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            // Operation 27 is the last numbered case; any other number is handled by the
            // Boolean-decoding else branch below.
            27 -> {
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            callback(Result.success(Unit))
                            return
                        }
                    }

                    else -> {
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                callback(response)
            }

            else -> {
                // Any operation value not listed, including negatives and numbers from 28 upward,
                // decodes entry 0 as a non-null Boolean.
                val response = when (message) {
                    is List<*> -> {
                        if (message.size > 1) {
                            ChannelError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            ).let { Result.failure<Any?>(it) }
                        } else {
                            // A null entry 0 is rejected with the same null-error failure as
                            // operation 23, so listOf(null) never becomes Result.success(false).
                            if (message[0] == null) {
                                Result.failure<Any?>(
                                    ChannelError(
                                        "null-error",
                                        "Flutter api returned null value for non-null return value.",
                                        ""
                                    )
                                )
                            } else {
                                // Example: listOf(true) gives Result.success(true); the cast
                                // requires entry 0 to be a Boolean.
                                callback(Result.success(message[0] as Boolean))
                                return
                            }
                        }
                    }

                    else -> {
                        // A null reply for an unlisted operation still gets channel-error, not
                        // null-error, since the null check above applies only inside a one-element
                        // list.
                        ChannelError(
                            "channel-error",
                            "Unable to establish connection on channel: '$channelName'.",
                            ""
                        ).let { Result.failure<Any?>(it) }
                    }
                }
                // Final shared callback for the else branch, reached by the error-list, null-error
                // and non-list outcomes.
                callback(response)
            }
        }
    }
}
