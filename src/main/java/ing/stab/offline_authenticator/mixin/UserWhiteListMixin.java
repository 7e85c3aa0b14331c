/*
 * Overwrites UserWhiteList.m_11453_ so a profile is admitted when any name from m_5875_ equals its
 * name ignoring case; ids are never compared, and an empty list admits nobody.
 */
package ing.stab.offline_authenticator.mixin;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.players.UserWhiteList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(UserWhiteList.class)
public abstract class UserWhiteListMixin {

    @Overwrite
    public boolean m_11453_(GameProfile profile) {
        UserWhiteList whitelist = (UserWhiteList) (Object) this;

        for (String name : whitelist.m_5875_()) {
            if (name.equalsIgnoreCase(profile.getName())) {
                return true;
            }
        }
        return false;
    }
}
