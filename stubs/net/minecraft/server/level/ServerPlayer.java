// Stand-in for Minecraft's ServerPlayer and its connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class ServerPlayer {
    public final Connection f_8906_ = new Connection();
    private final MinecraftServer server;
    private final GameProfile profile;

    public ServerPlayer(MinecraftServer server, GameProfile profile) { this.server = server; this.profile = profile; }

    public GameProfile m_36316_() { return profile; }
    public MinecraftServer m_20194_() { return server; }

    /**
     * The game's connection sends packets; this one only stores the disconnect reason.
     */
    public static class Connection {
        public Component disconnectReason;

        public void m_9942_(Component reason) { disconnectReason = reason; }
    }
}
