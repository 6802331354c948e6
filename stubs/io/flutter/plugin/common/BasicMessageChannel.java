// Stand-in for the Flutter engine's Java API (io.flutter): a named channel of messages with replies.
package io.flutter.plugin.common;

/** A channel that sends and receives messages of one codec over a BinaryMessenger. */
public final class BasicMessageChannel<T> {
    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;

    /**
     * taskQueue is ignored here; in Flutter, a TaskQueue makes the channel's handler run on that
     * background queue instead of the platform thread.
     */
    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Sends a message; callback gets the decoded reply, null when nothing answers. */
    public void send(T message, Reply<T> callback) {
        messenger.send(name, codec.encodeMessage(message),
                callback == null ? null : reply -> callback.reply(codec.decodeMessage(reply)));
    }

    /** Sets the handler of this channel's messages; null clears it. */
    public void setMessageHandler(MessageHandler<T> handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) ->
                handler.onMessage(codec.decodeMessage(message), value -> reply.reply(codec.encodeMessage(value))));
    }

    /** Takes the reply to one message. */
    public interface Reply<T> {
        void reply(T reply);
    }

    /** Receives the messages sent on a channel and answers each through its Reply. */
    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }
}
