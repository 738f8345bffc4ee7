/*
 * Serves the charger block entity with one charge slot, the 27 player inventory slots, the 9
 * hotbar slots and five data cells. Where the block entity has a level and f_46443_ is false, the
 * ContainerData reads energy, capacity and last transfer straight from the block entity. Otherwise
 * it returns the copies in synced, which only m_8050_ writes, 16 bits per cell. getEnergy,
 * getMaxEnergy and getTransfer all read through that object, so they give the live or the synced
 * value without checking sides.
 */
package ru.velrovia.core.menu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.SlotItemHandler;

import ru.velrovia.core.VelroViaMod;
import ru.velrovia.core.block.entity.ChargerBlockEntity;

/** Меню зарядной станции: 1 слот предмета + инвентарь + 5 значений ContainerData. */
public class ChargerMenu extends AbstractContainerMenu {

    private final ChargerBlockEntity be;
    // Значения, полученные от сервера (на клиенте), по 16 бит на ячейку.
    private final int[] synced = new int[5];
    private final ContainerData data;

    /**
     * Reads a value from buf with m_130135_, resolves the block entity through inv.f_35978_ at
     * that value, and delegates to the main constructor.
     */
    public ChargerMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, inv.f_35978_.m_9236_().m_7702_(buf.m_130135_()));
    }

    public ChargerMenu(int id, Inventory inv, BlockEntity blockEntity) {
        super(VelroViaMod.CHARGER_MENU.get(), id);
        // A block entity of any other type makes this cast throw ClassCastException.
        this.be = (ChargerBlockEntity) blockEntity;

        // [0-1]=FE, [2-3]=maxFE, [4]=transfer
        this.data = new ContainerData() {
            // Both branches share one index layout, so the getters decode the same way on either
            // side; out-of-range indices give 0.
            @Override public int m_6413_(int index) {
                if (be.m_58904_() == null || be.m_58904_().f_46443_) {
                    return index >= 0 && index < synced.length ? synced[index] : 0;
                }
                int energy = be.getEnergy().getEnergyStored();
                int max = be.getEnergy().getMaxEnergyStored();
                int transfer = be.getLastTransfer();
                return switch (index) {
                    // Example: 100000 FE is 0x186A0, so cell 0 holds 0x86A0 (34464) and cell 1
                    // holds 1; pack rebuilds 34464 | 1 << 16 = 100000.
                    case 0 -> energy & 0xFFFF;
                    case 1 -> (energy >>> 16) & 0xFFFF;
                    case 2 -> max & 0xFFFF;
                    case 3 -> (max >>> 16) & 0xFFFF;
                    // Clamped to 32767 so a positive transfer fits in the 16 bits that m_8050_
                    // keeps.
                    case 4 -> Math.min(transfer, 32767);
                    default -> 0;
                };
            }

            @Override public void m_8050_(int index, int value) {
                // Masking keeps each cell in 0..65535, which is why FE and capacity are split over
                // two cells.
                if (index >= 0 && index < synced.length) synced[index] = value & 0xFFFF;
            }

            @Override public int m_6499_() { return 5; }
        };

        // Один слот предмета по центру верха.
        m_38897_(new SlotItemHandler(be.getItems(), 0, 80, 35) {
            // Only stacks with an energy capability that can receive are allowed; a stack without
            // the capability maps to false.
            @Override public boolean m_5857_(ItemStack stack) {
                return stack.getCapability(ForgeCapabilities.ENERGY)
                        .map(IEnergyStorage::canReceive).orElse(false);
            }
        });

        // Инвентарь игрока + хотбар.
        for (int row = 0; row < 3; ++row)
            for (int col = 0; col < 9; ++col)
                m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        // Menu order is 0 = charger slot, 1-27 = inventory indices 9-35 and 28-36 = hotbar indices
        // 0-8; m_7648_ relies on slot 0 coming first.
        for (int col = 0; col < 9; ++col)
            m_38897_(new Slot(inv, col, 8 + col * 18, 142));

        m_38884_(data);
    }

    private static int pack(int lo, int hi) {
        return (lo & 0xFFFF) | ((hi & 0xFFFF) << 16);
    }

    public int getEnergy() { return pack(data.m_6413_(0), data.m_6413_(1)); }
    /**
     * Never below 1, so before any cells arrive, with all of them zero, it reads 1 rather than 0.
     */
    public int getMaxEnergy() { return Math.max(1, pack(data.m_6413_(2), data.m_6413_(3))); }
    public int getTransfer() { return data.m_6413_(4); }

    /** Shift-click между слотом станции и инвентарём игрока. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack stack = slot.m_7993_();
            // The copy keeps the slot's original contents for the return value; a failed move
            // returns f_41583_ instead.
            result = stack.m_41777_();
            // From slot 0 the stack goes to slots 1 through the end, the player's slots; from any
            // player slot it goes only to slot 0.
            if (index == 0) {
                if (!this.m_38903_(stack, 1, this.f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }
            } else if (!this.m_38903_(stack, 0, 1, false)) {
                return ItemStack.f_41583_;
            }
            // If the whole stack moved, the slot is set to f_41583_ with m_269060_; otherwise
            // m_6654_ is called on the partly drained slot.
            if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
            else slot.m_6654_();
        }
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Valid only while be exists, m_58901_ is false and m_20275_ from the player to the block
        // centre (+0.5 on each axis) is at most 64.
        return this.be != null && !this.be.m_58901_() && player.m_20275_(
                this.be.m_58899_().m_123341_() + 0.5,
                this.be.m_58899_().m_123342_() + 0.5,
                this.be.m_58899_().m_123343_() + 0.5) <= 64;
    }
}
