// Stand-in for Fabric API's PayloadTypeRegistry: one codec table per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry S2C = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry();

    private final Map<class_2960, class_9139<? super class_2540, ? extends class_8710>> codecs = new HashMap<>();

    public static PayloadTypeRegistry playS2C() {
        return S2C;
    }

    public static PayloadTypeRegistry playC2S() {
        return C2S;
    }

    /**
     * Returns nothing in this stub, whereas Fabric API's register returns the payload type it
     * builds from the id and codec.
     */
    public <T extends class_8710> void register(class_8710.class_9154<T> type, class_9139<? super class_2540, T> codec) {
        if (codecs.putIfAbsent(type.id(), codec) != null) {
            throw new IllegalArgumentException("Packet type " + type.id() + " is already registered");
        }
    }

    /** The codec registered for id; an id with none fails. */
    @SuppressWarnings("unchecked")
    public class_9139<class_2540, class_8710> codec(class_2960 id) {
        class_9139<? super class_2540, ? extends class_8710> codec = codecs.get(id);
        if (codec == null) throw new IllegalStateException("No codec registered for payload " + id);
        return (class_9139<class_2540, class_8710>) codec;
    }
}
