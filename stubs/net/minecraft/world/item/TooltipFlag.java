package net.minecraft.world.item;

/** Stand-in for Minecraft's TooltipFlag (see STANDIN.md). */
public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
