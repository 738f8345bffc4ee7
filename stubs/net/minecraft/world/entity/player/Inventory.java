package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's player Inventory (see STANDIN.md): 36 slots, 0..8 the hotbar. */
public class Inventory implements Container {
    public final Player f_35978_;
    public int selected;
    /**
     * These are only the 36 main slots, where Minecraft's inventory also holds armour and offhand.
     */
    private final ItemStack[] items = new ItemStack[36];

    public Inventory(Player player) {
        this.f_35978_ = player;
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override public ItemStack getItem(int slot) { return items[slot]; }
    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    public Component getDisplayName() { return Component.m_237115_("container.inventory"); }
}
