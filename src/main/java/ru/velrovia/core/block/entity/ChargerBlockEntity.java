/*
 * Holds one item slot and a 2,000,000 FE buffer. Each server tick it moves up to 50,000 FE from
 * the buffer into the item in the slot, when that item exposes an energy capability. The buffer is
 * filled from outside through the ENERGY capability, and the slot is reachable through
 * ITEM_HANDLER. The getters hand out the same objects that the capabilities wrap. lastTransfer
 * records what moved in the latest tick, and the saved tag carries the slot contents and the
 * stored amount.
 */
package ru.velrovia.core.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velrovia.core.VelroViaMod;
import ru.velrovia.core.menu.ChargerMenu;

public class ChargerBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Single slot at index 0; every content change calls m_6596_.
     */
    private final ItemStackHandler items = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
        }
    };
    /**
     * Capacity is 2,000,000 FE, with per-call receive and extract limits of 100,000 FE. setStored
     * clamps to 0..capacity (3,000,000 becomes 2,000,000) and is looked up by name when loading.
     */
    private final EnergyStorage energy = new EnergyStorage(2_000_000, 100_000, 100_000) {
        public void setStored(int value) { this.energy = Math.max(0, Math.min(getMaxEnergyStored(), value)); }
    };
    private final LazyOptional<IItemHandler> itemCap = LazyOptional.of(() -> items);
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energy);
    /**
     * Reset to 0 at the start of every server tick, so it stays 0 in any tick where nothing was
     * charged.
     */
    private int lastTransfer;

    public ChargerBlockEntity(BlockPos pos, BlockState state) { super(VelroViaMod.CHARGER_BE.get(), pos, state); }
    public ItemStackHandler getItems() { return items; }
    public EnergyStorage getEnergy() { return energy; }
    public int getLastTransfer() { return lastTransfer; }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ChargerBlockEntity be) { be.tickServer(); }

    private void tickServer() {
        // Charging runs only when f_58857_ is set and f_46443_ is false.
        if (f_58857_ == null || f_58857_.f_46443_) return;
        lastTransfer = 0;
        ItemStack stack = items.getStackInSlot(0);
        if (stack.m_41619_() || energy.getEnergyStored() <= 0) return;
        LazyOptional<IEnergyStorage> opt = stack.getCapability(ForgeCapabilities.ENERGY);
        IEnergyStorage itemEnergy = opt.orElse(null);
        if (itemEnergy == null || !itemEnergy.canReceive()) return;
        // Offers at most 50,000 FE per tick, or less when the buffer holds less: with 30,000
        // stored, the offer is 30,000.
        int want = Math.min(50_000, energy.getEnergyStored());
        // Only what the item actually accepts is taken from the buffer, so a nearly full item
        // never drains more than it received.
        int accepted = itemEnergy.receiveEnergy(want, false);
        if (accepted > 0) {
            energy.extractEnergy(accepted, false);
            lastTransfer = accepted;
            // Putting the same stack back goes through the handler, so onContentsChanged fires for
            // the changed charge.
            items.setStackInSlot(0, stack);
            m_6596_();
        }
    }

    /**
     * Spills the slot's stack at this block's coordinates; does nothing for an empty slot or when
     * f_58857_ is null.
     */
    public void drops() {
        if (f_58857_ == null) return;
        ItemStack stack = items.getStackInSlot(0);
        if (!stack.m_41619_()) Containers.m_18992_(f_58857_, f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_(), stack);
    }

    @Override public Component m_5446_() { return Component.m_237115_("gui.velrovia.charger"); }
    @Nullable @Override public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) { return new ChargerMenu(id, inv, this); }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Items", items.serializeNBT());
        tag.m_128405_("Energy", energy.getEnergyStored());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("Items")) items.deserializeNBT(tag.m_128469_("Items"));
        if (tag.m_128441_("Energy")) {
            // Restores the amount through setStored, found by reflection. If that lookup or call
            // throws, the saved value is clamped to capacity and added through receiveEnergy
            // instead.
            try { energy.getClass().getMethod("setStored", int.class).invoke(energy, tag.m_128451_("Energy")); }
            catch (Exception e) { energy.receiveEnergy(Math.min(tag.m_128451_("Energy"), energy.getMaxEnergyStored()), false); }
        }
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Both capabilities ignore side, so every face sees the same slot and buffer.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return itemCap.cast();
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() { super.invalidateCaps(); itemCap.invalidate(); energyCap.invalidate(); }
}
