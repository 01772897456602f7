// Stand-in for the Flutter engine (io.flutter.plugin.common; this class exists only in the stand-in):
// there is no Dart side here, so a message sent on a channel goes, synchronously, to the handler
// registered for that channel name on this same messenger, and its reply comes back to the sender.
// With no handler the reply is null (as when nothing listens on the Dart side). A test can play the
// Dart side by registering handlers for the channels the app sends on, and by sending on the
// channels the app handles.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class LocalBinaryMessenger implements BinaryMessenger {

    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        BinaryReply reply = callback != null ? callback : r -> { };
        if (handler == null) reply.reply(null);
        else handler.onMessage(message, reply);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }
}
