/*
 * Builds the solar combiner screen from 27 panel slots, 4 module slots and the player's 36 slots.
 * It exposes eight 16-bit data cells: stored FE, capacity and last generation, each split over two
 * cells, then panel count and status code. The ContainerData reads the block entity directly when
 * its level exists and f_46443_ is false; otherwise it returns the synced copies from m_8050_, and
 * the getters decode either one through pack. Shift-click sends machine stacks to the player and
 * routes player stacks to module or panel slots by item type.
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
import net.minecraftforge.items.SlotItemHandler;

import ru.velrovia.core.PanelRates;
import ru.velrovia.core.VelroViaMod;
import ru.velrovia.core.block.entity.SolarCombinerBlockEntity;
import ru.velrovia.core.item.UpgradeModuleItem;

/**
 * Меню сумматора: 27 слотов панелей (3x9), 4 слота модулей, инвентарь игрока.
 * ContainerData — 8 значений: энергия, максимум и генерация (по 2 на int), число панелей и статус.
 */
public class SolarCombinerMenu extends AbstractContainerMenu {

    /**
     * Menu indices: 0-26 panels, 27-30 modules, 31-57 player inventory, 58-66 hotbar; m_7648_
     * derives its ranges from these two constants.
     */
    public static final int PANEL_SLOTS = 27;
    public static final int MODULE_SLOTS = 4;

    private final SolarCombinerBlockEntity be;
    // Значения, полученные от сервера (на клиенте), по 16 бит на ячейку.
    private final int[] synced = new int[8];
    private final ContainerData data;

    /**
     * Reads a value from buf with m_130135_, resolves the block entity through inv.f_35978_ at it,
     * and delegates to the main constructor.
     */
    public SolarCombinerMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, inv.f_35978_.m_9236_().m_7702_(buf.m_130135_()));
    }

    public SolarCombinerMenu(int id, Inventory inv, BlockEntity blockEntity) {
        super(VelroViaMod.SOLAR_COMBINER_MENU.get(), id);
        // A block entity of another type makes this cast throw ClassCastException.
        this.be = (SolarCombinerBlockEntity) blockEntity;

        // [0-1]=FE, [2-3]=maxFE, [4-5]=E/t, [6]=panelCount, [7]=status
        this.data = new ContainerData() {
            @Override public int m_6413_(int index) {
                if (be.m_58904_() == null || be.m_58904_().f_46443_) {
                    return index >= 0 && index < synced.length ? synced[index] : 0;
                }
                int energy = be.getEnergy().getEnergyStored();
                int max = be.getEnergy().getMaxEnergyStored();
                // Generation is split into halves like energy, so it survives the 16-bit cells in
                // full; a value of 70000 travels as 4464 and 1.
                int gen = be.getLastGeneration();
                return switch (index) {
                    case 0 -> energy & 0xFFFF;
                    case 1 -> (energy >>> 16) & 0xFFFF;
                    case 2 -> max & 0xFFFF;
                    case 3 -> (max >>> 16) & 0xFFFF;
                    case 4 -> gen & 0xFFFF;
                    case 5 -> (gen >>> 16) & 0xFFFF;
                    // Capped at 32767 to fit one cell.
                    case 6 -> Math.min(be.getPanelCount(), 32767);
                    // Sent unclamped; after the 16-bit mask only codes 0..65535 come through
                    // unchanged.
                    case 7 -> be.getStatusCode();
                    default -> 0;
                };
            }

            @Override public void m_8050_(int index, int value) {
                // Each cell is cut to 16 bits, which is why the three 32-bit values take two cells
                // each.
                if (index >= 0 && index < synced.length) synced[index] = value & 0xFFFF;
            }

            @Override public int m_6499_() { return 8; }
        };

        // 27 слотов панелей (3 строки × 9 столбцов)
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Runs 0-26 row by row, matching be.getPanels() slots one to one.
                int index = col + row * 9;
                m_38897_(new SlotItemHandler(be.getPanels(), index, 8 + col * 18, 18 + row * 18) {
                    @Override public boolean m_5857_(ItemStack stack) {
                        // Any stack passing PanelRates.isPanel is allowed, with no exclusion of
                        // unified panels here.
                        return PanelRates.isPanel(stack);
                    }
                });
            }
        }

        // 4 слота модулей (одна строка под панелями)
        for (int i = 0; i < MODULE_SLOTS; ++i) {
            // Module slots form one row at y 100, x 8 to 62; each accepts only
            // UpgradeModuleItem.isModule stacks, and m_6641_ is overridden to 1.
            m_38897_(new SlotItemHandler(be.getModules(), i, 8 + i * 18, 100) {
                @Override public boolean m_5857_(ItemStack stack) {
                    return UpgradeModuleItem.isModule(stack);
                }

                @Override public int m_6641_() { return 1; }
            });
        }

        // инвентарь игрока и хотбар под модулями
        for (int row = 0; row < 3; ++row)
            for (int col = 0; col < 9; ++col)
                m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 134 + row * 18));
        for (int col = 0; col < 9; ++col)
            m_38897_(new Slot(inv, col, 8 + col * 18, 192));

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
    /**
     * Rebuilds last generation from cells 4 and 5 the same way as energy.
     */
    public int getGeneration() { return pack(data.m_6413_(4), data.m_6413_(5)); }
    public int getPanelCount() { return data.m_6413_(6); }
    public int getStatusCode() { return data.m_6413_(7); }

    /** Shift-click: между слотами юнита и инвентарём игрока. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack stack = slot.m_7993_();
            result = stack.m_41777_();
            int panelEnd = PANEL_SLOTS;
            int moduleEnd = PANEL_SLOTS + MODULE_SLOTS;
            // Panel and module slots both empty into the player range, from moduleEnd to the end
            // of the list.
            if (index < panelEnd) {
                if (!this.m_38903_(stack, moduleEnd, this.f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }
            } else if (index < moduleEnd) {
                if (!this.m_38903_(stack, moduleEnd, this.f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }
            } else if (UpgradeModuleItem.isModule(stack)) {
                if (!this.m_38903_(stack, panelEnd, moduleEnd, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (PanelRates.isPanel(stack)) {
                if (!this.m_38903_(stack, 0, panelEnd, false)) {
                    return ItemStack.f_41583_;
                }
            } else {
                return ItemStack.f_41583_;
            }
            // A fully moved stack clears the slot with m_269060_; a partial move calls m_6654_ on
            // it.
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
