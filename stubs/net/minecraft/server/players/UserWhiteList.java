// Stand-in for Minecraft's whitelist: profiles matched by id, as the game does.
package net.minecraft.server.players;

import java.util.List;

import com.mojang.authlib.GameProfile;

public class UserWhiteList {
    private final List<GameProfile> profiles;

    public UserWhiteList(List<GameProfile> profiles) { this.profiles = profiles; }

    public String[] m_5875_() { return profiles.stream().map(GameProfile::getName).toArray(String[]::new); }
    public boolean m_11453_(GameProfile profile) { return profiles.stream().anyMatch(p -> p.getId().equals(profile.getId())); }
}
