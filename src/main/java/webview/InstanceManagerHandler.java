/*
 * Carries out one instance manager call from a channel message and answers on the channel: index 0
 * removes the strong reference for the identifier in the first message element, and any other
 * index clears the manager. A successful call replies with a single null. Any throwable, including
 * a message that is not a list, is turned into an error reply by AuthHandlerHolder.wrapError.
 */
package webview;

import io.flutter.plugin.common.BasicMessageChannel;
import pigeon.AuthHandlerHolder;
import support.PluginUtils;

import java.util.Collections;
import java.util.List;

/** Answers the instance manager's channels: 0 removeStrongReference, 1 clear. */
public class InstanceManagerHandler implements BasicMessageChannel.MessageHandler<Object> {
    private final InstanceManagerApi api;
    private final int index;

    public InstanceManagerHandler(InstanceManagerApi api, int index) {
        this.api = api;
        this.index = index;
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
        List<Object> result;
        try {
            if (index == 0) {
                // toLongOrNull widens an Integer identifier to a Long (the tests show -3 becoming
                // -3L) and gives null for a Double such as 2.0.
                api.removeStrongReference(PluginUtils.toLongOrNull(((List<?>) message).get(0)));
            } else {
                api.clear();
            }
            result = Collections.singletonList(null);
        } catch (Throwable error) {
            result = AuthHandlerHolder.wrapError(error);
        }
        reply.reply(result);
    }
}
