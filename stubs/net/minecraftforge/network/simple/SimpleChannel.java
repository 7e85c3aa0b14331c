// Stand-in for Forge's SimpleChannel: one server and one client in this process.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private final Map<Class<?>, BiConsumer<Object, NetworkEvent.Context>> messages = new HashMap<>();
    private ServerPlayer player;

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, (msg, ctx) -> {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            encoder.accept(type.cast(msg), buf);
            handler.accept(decoder.apply(buf), () -> ctx);
        });
    }

    /**
     * Runs the handler at once in this process and keeps the target as the later sender; Forge
     * sends over the network.
     */
    public void send(Supplier<ServerPlayer> target, Object msg) {
        player = target.get();
        messages.get(msg.getClass()).accept(msg, new NetworkEvent.Context(NetworkEvent.Side.CLIENT, null));
    }

    public void sendToServer(Object msg) { messages.get(msg.getClass()).accept(msg, new NetworkEvent.Context(NetworkEvent.Side.SERVER, player)); }
}
