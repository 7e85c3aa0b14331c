// Stand-in for Minecraft's client.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ServerData;

public class Minecraft {
    /**
     * Made on class load, not at game startup.
     */
    private static final Minecraft INSTANCE = new Minecraft();
    public ServerData currentServer;

    public static Minecraft m_91087_() { return INSTANCE; }
    public ServerData m_91089_() { return currentServer; }
}
