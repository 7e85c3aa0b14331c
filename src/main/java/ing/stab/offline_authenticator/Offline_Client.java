/*
 * Answers the server's key request by fetching or creating this client's key for the current
 * server, then sending it back.
 */
package ing.stab.offline_authenticator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;

public class Offline_Client {
    public static void handlePacket(Offline_server.AuthPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        ServerData data = mc.m_91089_();
        // Without ServerData, the fixed label "singleplayer" serves as the address key.
        String serverAddress = data != null ? data.f_105363_ : "singleplayer";

        String myKey = ConfigManager.getClientKey(serverAddress);
        Offline_server.CHANNEL.sendToServer(new Offline_server.AuthPacket(myKey));
    }
}
