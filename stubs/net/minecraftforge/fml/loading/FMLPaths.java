// Stand-in for Forge's FMLPaths: folders under the working directory.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() { Path dir = Path.of("config"); dir.toFile().mkdirs(); return dir; }
}
