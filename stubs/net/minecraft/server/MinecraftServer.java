// Stand-in for Minecraft's server.
package net.minecraft.server;

public record MinecraftServer(boolean m_129792_) {}
