package net.minecraft.world.level.block;

/** Stand-in for Minecraft's SoundType (see STANDIN.md): a name only, nothing is heard. */
public record SoundType(String name) {
    public static final SoundType f_56743_ = new SoundType("metal");
}
