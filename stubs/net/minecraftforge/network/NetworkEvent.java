// Stand-in for Forge's NetworkEvent.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public enum Side {
        CLIENT, SERVER;

        public Side getReceptionSide() { return this; }
        public boolean isServer() { return this == SERVER; }
    }

    public record Context(Side getDirection, ServerPlayer getSender) {
        /**
         * Runs at once; Forge queues it for the main thread.
         */
        public void enqueueWork(Runnable work) { work.run(); }
        public void setPacketHandled(boolean handled) {}
    }
}
