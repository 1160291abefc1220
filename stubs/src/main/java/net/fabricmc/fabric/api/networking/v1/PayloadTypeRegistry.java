// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type, per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry {

    private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry();

    private final Map<Identifier, StreamCodec<FriendlyByteBuf, ? extends CustomPacketPayload>> codecs = new HashMap<>();

    public static PayloadTypeRegistry serverboundPlay() {
        return SERVERBOUND;
    }

    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND;
    }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
                                                        StreamCodec<FriendlyByteBuf, T> codec) {
        // Registering an id again replaces its codec here; Fabric API throws
        // IllegalArgumentException for a payload type that is already registered.
        codecs.put(type.id(), codec);
    }

    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> StreamCodec<FriendlyByteBuf, T> codec(CustomPacketPayload.Type<?> type) {
        StreamCodec<FriendlyByteBuf, T> codec = (StreamCodec<FriendlyByteBuf, T>) codecs.get(type.id());
        if (codec == null) throw new IllegalArgumentException("Unregistered payload " + type.id());
        return codec;
    }
}
