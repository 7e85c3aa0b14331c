/*
 * Loads the client config at startup, then answers each authentication packet from the server by
 * sending back, on the same channel, the key stored for the server it is connected to. The reply
 * is built inside client.execute, so it runs on the client's main thread.
 */
package ing.stab.offline_authenticator;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class Offline_ClientClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // 啟動時載入客戶端配置
        ConfigManager.loadClientConfig();
        
        // 僅處理伺服器下發的驗證任務
        ClientPlayNetworking.registerGlobalReceiver(Offline_server.AUTH_PACKET_ID, (client, handler, buf, responseSender) -> 
            client.execute(() -> {
                if (handler != null) {
                    // 獲取目前連接的伺服器地址以查詢對應密鑰
                    class_310 mc = class_310.method_1551();
                    // When method_1558 returns null, the key is looked up under "singleplayer"
                    // instead.
                    String serverAddress = mc.method_1558() != null ? mc.method_1558().field_3761 : "singleplayer";
                    String myKey = ConfigManager.getClientKey(serverAddress);

                    class_2540 responseBuf = PacketByteBufs.create();
                    // The key is the only value written to the reply.
                    responseBuf.method_10814(myKey);
                    
                    // The reply uses the request's channel id, so the server must listen for it on
                    // that id.
                    ClientPlayNetworking.send(Offline_server.AUTH_PACKET_ID, responseBuf);
                }
            })
        );
    }
}
