package net.minecraftforge.items;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Forge's SlotItemHandler (see STANDIN.md): a menu slot over one slot of an item handler. */
public class SlotItemHandler extends Slot {
    private final IItemHandler handler;
    private final int index;

    public SlotItemHandler(IItemHandler handler, int index, int x, int y) {
        // The container here is null, whereas Forge passes an empty zero-slot container.
        super(null, index, x, y);
        this.handler = handler;
        this.index = index;
    }

    @Override public ItemStack m_7993_() { return handler.getStackInSlot(index); }
    @Override public void set(ItemStack stack) { ((IItemHandlerModifiable) handler).setStackInSlot(index, stack); }
    @Override public void m_6654_() {}
    @Override public boolean m_5857_(ItemStack stack) { return !stack.m_41619_() && handler.isItemValid(index, stack); }
    @Override public int m_6641_() { return handler.getSlotLimit(index); }
}
