package net.minecraft.world;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Containers (see STANDIN.md): a dropped stack leaves its holder empty and lands in the level's drops. */
public final class Containers {
    private Containers() {}

    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        level.drops.add(stack.split(stack.m_41613_()));
    }
}
