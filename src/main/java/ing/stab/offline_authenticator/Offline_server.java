/*
 * Mod entry point that loads both key files at construction and registers one AuthPacket type on a
 * versioned channel. When a player logs in and m_129792_ on their server returns false, the server
 * sends an AuthPacket with an empty key as a request. The client answers with its stored key, and
 * the server handler then records or checks it against the username's entry. The same packet type
 * travels both ways, and the reception side picks which branch runs.
 */
package ing.stab.offline_authenticator;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("offline_authenticator")
public class Offline_server {
    public static final String MOD_ID = "offline_authenticator";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static final String PROTOCOL_VERSION = "1";
    /**
     * Only a peer reporting exactly "1" is accepted on either side.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            Objects.requireNonNull(ResourceLocation.m_214293_(MOD_ID, "main")),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals
    );

    public static class AuthPacket {
        @Nonnull
        public final String key;

        public AuthPacket(@Nonnull String key) { this.key = key; }

        public AuthPacket(FriendlyByteBuf buf) {
            String read = buf.m_130277_();
            this.key = read != null ? read : "";
        }

        /**
         * Must mirror the single string read in the decoding constructor.
         */
        public void encode(FriendlyByteBuf buf) {
            buf.m_130070_(this.key);
        }
    }

    /**
     * Registering this instance on the Forge bus is what delivers onPlayerJoin. Config load
     * failures surface here, during mod construction.
     */
    public Offline_server(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();
        modEventBus.addListener(this::setup);
        MinecraftForge.EVENT_BUS.register(this);
        ConfigManager.register();
    }

    private void setup(final FMLCommonSetupEvent event) {
        // Discriminator 0 is the channel's only message.
        CHANNEL.registerMessage(0, AuthPacket.class,
                AuthPacket::encode,
                AuthPacket::new,
                (msg, ctx) -> {
                    // Work is deferred to the main thread, so the config maps and the player are
                    // touched there.
                    ctx.get().enqueueWork(() -> {
                        if (ctx.get().getDirection().getReceptionSide().isServer()) {
                            ServerPlayer player = ctx.get().getSender();
                            if (player != null) {
                                // The lookup in ConfigManager ignores the case of this name.
                                String username = player.m_36316_().getName();
                                String storedKey = ConfigManager.getServerKey(username);

                                // First key seen for a user is stored; later keys must match it
                                if (storedKey.isEmpty()) {
                                    // If the reply itself is empty, "" is stored, and the next
                                    // login again counts as a first one.
                                    ConfigManager.addServerUser(username, msg.key);
                                } else if (!storedKey.equals(msg.key)) {
                                    Component reason = Objects.requireNonNull(Component.m_237113_("Invalid Account Key!"));
                                    // The reason text is passed to m_9942_ on the player's
                                    // f_8906_.
                                    player.f_8906_.m_9942_(reason);
                                }
                            }
                        } else {
                            // Reached on the client when the server's empty request arrives.
                            Offline_Client.handlePacket(msg);
                        }
                    });
                    // Marks the packet handled immediately, while the queued work runs later.
                    ctx.get().setPacketHandled(true);
                });
    }

    @SubscribeEvent
    public void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            MinecraftServer server = player.m_20194_();
            if (server != null && !server.m_129792_()) {
                // The key is empty because this packet is only a request; the client handler
                // ignores its content.
                CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new AuthPacket(""));
            }
        }
    }
}
