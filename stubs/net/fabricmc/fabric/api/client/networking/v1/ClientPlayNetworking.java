// Stand-in for Fabric API's ClientPlayNetworking. send() encodes with the registered
// client-to-server codec and hands the bytes to the connection; receive() decodes bytes from the
// server with the server-to-client codec and hands the payload to its receiver.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    /** Where sent packets go: the server side of the connection. */
    public static Connection connection;

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static void send(class_8710 payload) {
        class_2960 id = payload.method_56479().id();
        class_2540 buffer = new class_2540();
        PayloadTypeRegistry.playC2S().codec(id).encode(buffer, payload);
        if (connection == null) throw new IllegalStateException("Not connected to a server");
        connection.send(id, buffer);
    }

    @SuppressWarnings("unchecked")
    public static void receive(class_2960 id, class_2540 buffer) {
        class_8710 payload = PayloadTypeRegistry.playS2C().codec(id).decode(buffer);
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(id);
        if (handler == null) throw new IllegalStateException("No receiver for payload " + id);
        class_310 client = class_310.method_1551();
        handler.receive(payload, new Context() {
            @Override
            public class_310 client() {
                return client;
            }

            @Override
            public class_746 player() {
                return client.field_1724;
            }
        });
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();

        class_746 player();
    }

    @FunctionalInterface
    public interface Connection {
        void send(class_2960 id, class_2540 buffer);
    }
}
