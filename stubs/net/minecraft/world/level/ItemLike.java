package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Stand-in for Minecraft's ItemLike (see STANDIN.md). */
public interface ItemLike {
    Item asItem();
}
