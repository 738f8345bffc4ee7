package net.minecraftforge.items;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Forge's ItemStackHandler (see STANDIN.md): slots that honour isItemValid, the slot limit and stack size. */
public class ItemStackHandler implements IItemHandlerModifiable {
    protected ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
    }

    @Override public int getSlots() { return stacks.length; }
    @Override public ItemStack getStackInSlot(int slot) { return stacks[slot]; }
    @Override public int getSlotLimit(int slot) { return 64; }
    @Override public boolean isItemValid(int slot, ItemStack stack) { return true; }
    protected void onContentsChanged(int slot) {}

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
        onContentsChanged(slot);
    }

    /** Returns what did not fit. */
    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_() || !isItemValid(slot, stack)) return stack;
        ItemStack there = stacks[slot];
        if (!there.m_41619_() && !ItemStack.m_150942_(there, stack)) return stack;
        int room = Math.min(getSlotLimit(slot), stack.m_41741_()) - there.m_41613_();
        if (room <= 0) return stack;
        int moved = Math.min(room, stack.m_41613_());
        if (!simulate) {
            if (there.m_41619_()) {
                ItemStack put = stack.m_41777_();
                put.setCount(moved);
                stacks[slot] = put;
            } else {
                there.m_41769_(moved);
            }
            onContentsChanged(slot);
        }
        ItemStack rest = stack.m_41777_();
        rest.shrink(moved);
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack there = stacks[slot];
        if (amount <= 0 || there.m_41619_()) return ItemStack.f_41583_;
        if (simulate) {
            ItemStack part = there.m_41777_();
            part.setCount(Math.min(amount, there.m_41613_()));
            return part;
        }
        ItemStack part = there.split(amount);
        onContentsChanged(slot);
        return part;
    }

    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Size", stacks.length);
        // Stacks are saved under keys Slot0, Slot1 and so on, whereas Forge saves them as an Items
        // list whose entries each carry a Slot number, so neither format reads the other.
        for (int i = 0; i < stacks.length; i++) if (!stacks[i].m_41619_()) tag.m_128365_("Slot" + i, stacks[i].save());
        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        if (tag.m_128441_("Size")) stacks = new ItemStack[tag.m_128451_("Size")];
        Arrays.fill(stacks, ItemStack.f_41583_);
        for (int i = 0; i < stacks.length; i++) if (tag.m_128441_("Slot" + i)) stacks[i] = ItemStack.of(tag.m_128469_("Slot" + i));
    }
}
