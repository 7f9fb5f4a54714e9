// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer that really writes and reads.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.joml.Vector3f;

public class class_2540 {
    private byte[] data;
    private int writerIndex;
    private int readerIndex;

    /**
     * Minecraft's FriendlyByteBuf wraps a Netty ByteBuf, while this one grows its own byte array
     * with no capacity limit.
     */
    public class_2540() {
        this(new byte[0]);
    }

    public class_2540(byte[] bytes) {
        data = bytes.clone();
        writerIndex = bytes.length;
    }

    public byte[] toByteArray() {
        return java.util.Arrays.copyOf(data, writerIndex);
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    public class_2540 writeByte(int value) {
        if (writerIndex == data.length) data = java.util.Arrays.copyOf(data, Math.max(16, data.length * 2));
        data[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("No bytes left to read");
        return data[readerIndex++];
    }

    public class_2540 method_53002(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(value >>> shift);
        return this;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) value = (value << 8) | (readByte() & 0xFF);
        return value;
    }

    public long readLong() {
        return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
    }

    public class_2540 method_52974(long value) {
        method_53002((int) (value >>> 32));
        return method_53002((int) value);
    }

    public class_2540 method_52964(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public class_2540 method_52941(float value) {
        return method_53002(Float.floatToIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    /**
     * There is no length cap here, while Minecraft rejects strings over 32767 characters when
     * writing.
     */
    public class_2540 method_10814(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        for (byte b : bytes) writeByte(b);
        return this;
    }

    public String method_19772() {
        int length = method_10816();
        // Only the remaining bytes bound the length here, while Minecraft also enforces its
        // maximum string length.
        if (length > readableBytes()) throw new IndexOutOfBoundsException("String longer than the buffer");
        String value = new String(data, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        return value;
    }

    public class_2540 method_10812(class_2960 id) {
        return method_10814(id.toString());
    }

    public class_2960 method_10810() {
        return class_2960.method_60654(method_19772());
    }

    public class_2540 method_10797(UUID uuid) {
        method_52974(uuid.getMostSignificantBits());
        return method_52974(uuid.getLeastSignificantBits());
    }

    public UUID method_10790() {
        return new UUID(readLong(), readLong());
    }

    public class_2540 method_10817(Enum<?> value) {
        return method_10804(value.ordinal());
    }

    public <T extends Enum<T>> T method_10818(Class<T> type) {
        return type.getEnumConstants()[method_10816()];
    }

    public void method_49068(Vector3f value) {
        method_52941(value.x);
        method_52941(value.y);
        method_52941(value.z);
    }

    public Vector3f method_49069() {
        return new Vector3f(readFloat(), readFloat(), readFloat());
    }

    public <T> void method_34062(Collection<T> values, class_9142<? super class_2540, T> writer) {
        method_10804(values.size());
        for (T value : values) writer.encode(this, value);
    }

    public <T> List<T> method_34066(class_9141<? super class_2540, T> reader) {
        int size = method_10816();
        List<T> values = new ArrayList<>();
        for (int i = 0; i < size; i++) values.add(reader.decode(this));
        return values;
    }

    public <K, V> void method_34063(Map<K, V> map, class_9142<? super class_2540, K> keyWriter, class_9142<? super class_2540, V> valueWriter) {
        method_10804(map.size());
        map.forEach((key, value) -> {
            keyWriter.encode(this, key);
            valueWriter.encode(this, value);
        });
    }

    public <K, V> Map<K, V> method_34067(class_9141<? super class_2540, K> keyReader, class_9141<? super class_2540, V> valueReader) {
        int size = method_10816();
        // The written order is kept here, while Minecraft's readMap fills a HashMap, so its order
        // is not kept.
        Map<K, V> map = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) map.put(keyReader.decode(this), valueReader.decode(this));
        return map;
    }

    public <T> void method_43826(T value, class_9142<? super class_2540, T> writer) {
        method_52964(value != null);
        if (value != null) writer.encode(this, value);
    }

    public <T> T method_43827(class_9141<? super class_2540, T> reader) {
        return readBoolean() ? reader.decode(this) : null;
    }
}
