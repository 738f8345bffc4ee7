package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** Stand-in for Forge's ModConfig (see STANDIN.md): a spec, its type and its file name. */
public record ModConfig(Type type, ForgeConfigSpec spec, String modId) {
    public enum Type { COMMON, CLIENT, SERVER }

    public String fileName() { return modId + "-" + type.name().toLowerCase() + ".toml"; }
}
