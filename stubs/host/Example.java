// Stand-in for Minecraft and Forge: starts the mod once and lets a player join a server.
package host;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import ing.stab.offline_authenticator.Offline_server;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Example {
    private static ClassLoader mixinLoader;

    static {
        // Built and set up once, on class load, by one synchronous post; Forge dispatches common
        // setup in parallel.
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        new Offline_server(context);
        context.getModEventBus().post(new FMLCommonSetupEvent());
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) { System.out.println("usage: Example <name> [<address> [<white-listed name>...]]"); return; }
        System.out.println(join(args[0], args.length > 1 ? args[1] : null, Arrays.copyOfRange(args, Math.min(2, args.length), args.length)));
    }

    public static String join(String name, String address, String... whiteList) throws Exception {
        GameProfile profile = new GameProfile(UUID.randomUUID(), name);
        if (whiteList.length > 0) {
            // Mixin boots here on first whitelist use, not at game launch.
            if (mixinLoader == null) mixinLoader = MixinHost.boot();
            Class<?> type = mixinLoader.loadClass("net.minecraft.server.players.UserWhiteList");
            Object list = type.getConstructor(List.class).newInstance(Arrays.stream(whiteList).map(n -> new GameProfile(UUID.randomUUID(), n)).toList());
            if (!(boolean) type.getMethod("m_11453_", GameProfile.class).invoke(list, profile)) return name + " is not white-listed on this server";
        }
        Minecraft.m_91087_().currentServer = address != null ? new ServerData(address) : null;
        ServerPlayer player = new ServerPlayer(new MinecraftServer(address == null), profile);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        Component reason = player.f_8906_.disconnectReason;
        return reason != null ? name + " was disconnected: " + reason.getString() : name + " joined " + (address != null ? address : "a single-player game");
    }
}
