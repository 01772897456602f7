// Stand-in for the Flutter engine (io.flutter.plugin.common): a named channel on a BinaryMessenger;
// messages and replies go through the given codec both ways.
package io.flutter.plugin.common;

public class BasicMessageChannel<T> {

    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(T message, Reply<T> callback) {
        messenger.send(name, codec.encodeMessage(message),
                callback == null ? null : bytes -> callback.reply(codec.decodeMessage(bytes)));
    }

    public void setMessageHandler(MessageHandler<T> handler) {
        // Flutter logs a handler's RuntimeException and replies null; here the exception reaches
        // the sender instead.
        messenger.setMessageHandler(name, handler == null ? null
                : (bytes, reply) -> handler.onMessage(codec.decodeMessage(bytes),
                        answer -> reply.reply(codec.encodeMessage(answer))));
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
