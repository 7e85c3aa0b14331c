// Stand-in for Minecraft's FriendlyByteBuf: strings read back in order.
package net.minecraft.network;

import java.util.ArrayDeque;

public class FriendlyByteBuf {
    private final ArrayDeque<String> strings = new ArrayDeque<>();

    public String m_130277_() { return strings.poll(); }
    public FriendlyByteBuf m_130070_(String text) { strings.add(text); return this; }
}
