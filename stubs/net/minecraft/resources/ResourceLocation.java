// Stand-in for Minecraft's ResourceLocation.
package net.minecraft.resources;

/**
 * Unchecked here; Minecraft rejects invalid characters.
 */
public record ResourceLocation(String namespace, String path) {
    public static ResourceLocation m_214293_(String namespace, String path) { return new ResourceLocation(namespace, path); }
}
