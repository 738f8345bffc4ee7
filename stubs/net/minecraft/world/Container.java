package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's Container (see STANDIN.md): numbered item slots behind a menu Slot. */
public interface Container {
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    /**
     * Does nothing here; abstract in the game.
     */
    default void setChanged() {}
}
