/*
 * Shows the energy bank's stored energy, capacity, formed flag, volume, dimensions and transfer
 * rate through eight 16-bit data cells. The block adds no item slots; only the player's 36 slots
 * are added. As in the sibling menus, the ContainerData reads the block entity directly when its
 * level exists and f_46443_ is false, and otherwise returns the synced copies written by m_8050_.
 * The getters decode the cells by the same layout, rebuilding 32-bit values from two halves and
 * sizes from single bytes.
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

import ru.velrovia.core.VelroViaMod;
import ru.velrovia.core.block.entity.EnergyBankBlockEntity;

/** Меню накопителя: только ContainerData (слотов предметов нет), инвентарь игрока ниже. */
public class EnergyBankMenu extends AbstractContainerMenu {

    private final EnergyBankBlockEntity be;
    // Значения, полученные от сервера (на клиенте), по 16 бит на ячейку.
    private final int[] synced = new int[8];
    private final ContainerData data;

    public EnergyBankMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // Reads a value from buf with m_130135_, resolves the block entity through inv.f_35978_ at
        // it, and delegates to the main constructor.
        this(id, inv, inv.f_35978_.m_9236_().m_7702_(buf.m_130135_()));
    }

    public EnergyBankMenu(int id, Inventory inv, BlockEntity blockEntity) {
        super(VelroViaMod.ENERGY_BANK_MENU.get(), id);
        this.be = (EnergyBankBlockEntity) blockEntity;

        // [0-1]=FE, [2-3]=maxFE, [4]=formed, [5]=объём, [6]=x|(y<<8), [7]=z|((rate/1000)<<8)
        this.data = new ContainerData() {
            @Override public int m_6413_(int index) {
                if (be.m_58904_() == null || be.m_58904_().f_46443_) {
                    return index >= 0 && index < synced.length ? synced[index] : 0;
                }
                int energy = be.getEnergy().getEnergyStored();
                int max = be.getEnergy().getMaxEnergyStored();
                return switch (index) {
                    case 0 -> energy & 0xFFFF;
                    case 1 -> (energy >>> 16) & 0xFFFF;
                    case 2 -> max & 0xFFFF;
                    case 3 -> (max >>> 16) & 0xFFFF;
                    // Sent as 1 or 0; isFormed treats any nonzero cell as true.
                    case 4 -> be.isFormed() ? 1 : 0;
                    // Capped at 32767 so the volume fits one cell.
                    case 5 -> Math.min(be.getVolume(), 32767);
                    // X and Y share one cell, one byte each: for sizes 5 and 3, 5 | 3 << 8 = 773,
                    // and the getters recover 773 & 0xFF = 5 and (773 >>> 8) & 0xFF = 3. Each size
                    // must stay under 256 or it spills into the other byte.
                    case 6 -> be.getSizeX() | (be.getSizeY() << 8);
                    // Z takes the low byte and the rate in thousands sits above it, so only the
                    // low 8 bits of rate/1000 survive the 16-bit mask.
                    case 7 -> be.getSizeZ() | ((be.transferRate() / 1000) << 8);
                    default -> 0;
                };
            }

            @Override public void m_8050_(int index, int value) {
                // Each cell is cut to 16 bits, which is why energy and capacity take two cells
                // each.
                if (index >= 0 && index < synced.length) synced[index] = value & 0xFFFF;
            }

            @Override public int m_6499_() { return 8; }
        };

        // Инвентарь игрока; своих слотов предметов у блока нет.
        for (int row = 0; row < 3; ++row)
            for (int col = 0; col < 9; ++col)
                m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        // Menu slots 0-26 are inventory indices 9-35 and 27-35 are the hotbar.
        for (int col = 0; col < 9; ++col)
            m_38897_(new Slot(inv, col, 8 + col * 18, 142));

        m_38884_(data);
    }

    private static int pack(int lo, int hi) {
        return (lo & 0xFFFF) | ((hi & 0xFFFF) << 16);
    }

    public int getEnergy() { return pack(data.m_6413_(0), data.m_6413_(1)); }
    /**
     * Never below 1, even before any data arrives.
     */
    public int getMaxEnergy() { return Math.max(1, pack(data.m_6413_(2), data.m_6413_(3))); }
    public boolean isFormed() { return data.m_6413_(4) != 0; }
    public int getVolume() { return data.m_6413_(5); }
    public int getSizeX() { return data.m_6413_(6) & 0xFF; }
    public int getSizeY() { return (data.m_6413_(6) >>> 8) & 0xFF; }
    public int getSizeZ() { return data.m_6413_(7) & 0xFF; }

    @Override
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }

    @Override
    public boolean m_6875_(Player player) {
        // Same rule as the sibling menus: be present, m_58901_ false and m_20275_ to the block
        // centre at most 64.
        return this.be != null && !this.be.m_58901_() && player.m_20275_(
                this.be.m_58899_().m_123341_() + 0.5,
                this.be.m_58899_().m_123342_() + 0.5,
                this.be.m_58899_().m_123343_() + 0.5) <= 64;
    }
}
