package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Stand-in for Forge's ModLoadingContext (see STANDIN.md): keeps the configs a mod registers. A
 * world start loads them; SERVER ones from <world>/serverconfig.
 */
public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    String activeModId = "minecraft";

    private ModLoadingContext() {}

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { configs.add(new ModConfig(type, spec, activeModId)); }

    public void loadConfigs(Path worldFolder) {
        // Only SERVER configs read a file; Forge reads every type.
        for (ModConfig c : configs)
            c.spec().load(c.type() == ModConfig.Type.SERVER ? worldFolder.resolve("serverconfig").resolve(c.fileName()) : null);
    }
}
