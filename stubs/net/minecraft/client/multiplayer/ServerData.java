// Stand-in for Minecraft's ServerData.
package net.minecraft.client.multiplayer;

public class ServerData {
    public final String f_105363_;

    public ServerData(String address) { f_105363_ = address; }
}
