package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's menu Slot (see STANDIN.md): one slot of a container, at a place on the screen. */
public class Slot {
    private final Container container;
    private final int slot;
    public final int x, y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public ItemStack m_7993_() { return container.getItem(slot); }
    public boolean m_6657_() { return !m_7993_().m_41619_(); }
    public void set(ItemStack stack) { container.setItem(slot, stack); m_6654_(); }
    public void m_269060_(ItemStack stack) { set(stack); }
    public void m_6654_() { container.setChanged(); }
    public boolean m_5857_(ItemStack stack) { return true; }
    /**
     * This is fixed at 64, where Minecraft asks the container, whose default is 64.
     */
    public int m_6641_() { return 64; }
    public int getMaxStackSize(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }
}
