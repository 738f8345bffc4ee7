package net.minecraft.world.level;

/** Stand-in for Minecraft's LevelAccessor (see STANDIN.md). */
public interface LevelAccessor extends BlockGetter {}
