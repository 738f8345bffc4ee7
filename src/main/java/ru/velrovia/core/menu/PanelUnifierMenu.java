/*
 * Drives the panel unifier with a 3×3 grid of input slots that take panels other than unified
 * ones, an output slot that accepts no insertion, and the player's 36 slots. Four data cells carry
 * the previewed FE, the previewed panel count and the number of filled inputs. The ContainerData
 * returns live values from the block entity where its level exists and f_46443_ is false, and the
 * synced copies otherwise. Button id 0 makes the block entity run tryUnify, and shift-click moves
 * stacks between the machine slots and the player inventory.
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
import ru.velrovia.core.block.entity.PanelUnifierBlockEntity;
import ru.velrovia.core.item.UnifiedPanelItem;

/** Меню унификатора: 9 входных слотов(панели) + 1 выходной слот + инвентарь игрока. */
public class PanelUnifierMenu extends AbstractContainerMenu {

    private final PanelUnifierBlockEntity be;
    // Значения, полученные от сервера (на клиенте), по 16 бит на ячейку.
    private final int[] synced = new int[4];
    private final ContainerData data;

    public PanelUnifierMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // Reads a value from buf with m_130135_, resolves the block entity through inv.f_35978_ at
        // it, and delegates to the main constructor.
        this(id, inv, inv.f_35978_.m_9236_().m_7702_(buf.m_130135_()));
    }

    public PanelUnifierMenu(int id, Inventory inv, BlockEntity blockEntity) {
        super(VelroViaMod.PANEL_UNIFIER_MENU.get(), id);
        this.be = (PanelUnifierBlockEntity) blockEntity;

        // [0-1]=preview FE, [2]=preview panels, [3]=occupied inputs
        this.data = new ContainerData() {
            @Override public int m_6413_(int index) {
                if (be.m_58904_() == null || be.m_58904_().f_46443_) {
                    return index >= 0 && index < synced.length ? synced[index] : 0;
                }
                // previewFe is a long, but only its low 32 bits are sent, in two 16-bit halves.
                // Example: 70000 is 0x11170, giving cells 4464 and 1, which getPreviewFe joins
                // back into 70000.
                long preview = be.previewFe();
                return switch (index) {
                    case 0 -> (int) (preview & 0xFFFF);
                    case 1 -> (int) ((preview >>> 16) & 0xFFFF);
                    // Capped at 32767 so the count fits one cell.
                    case 2 -> Math.min(be.previewPanels(), 32767);
                    case 3 -> be.occupiedInputs();
                    default -> 0;
                };
            }

            @Override public void m_8050_(int index, int value) {
                // Each cell is cut to 16 bits, so the preview needs two cells.
                if (index >= 0 && index < synced.length) synced[index] = value & 0xFFFF;
            }

            @Override public int m_6499_() { return 4; }
        };

        // 9 input slots (3x3)
        for (int i = 0; i < PanelUnifierBlockEntity.INPUT_SLOTS; ++i) {
            // Slot i sits at column i % 3 and row i / 3: i = 4 gives column 1, row 1, drawn at
            // (26, 36).
            int col = i % 3;
            int row = i / 3;
            m_38897_(new SlotItemHandler(be.getItems(), i, 8 + col * 18, 18 + row * 18) {
                @Override public boolean m_5857_(ItemStack stack) {
                    // Accepts what PanelRates.isPanel accepts except UnifiedPanelItem, so a
                    // unified panel cannot be put back in as input.
                    return PanelRates.isPanel(stack) && !(stack.m_41720_() instanceof UnifiedPanelItem);
                }
            });
        }

        // Output slot
        m_38897_(new SlotItemHandler(be.getItems(), PanelUnifierBlockEntity.INPUT_SLOTS, 134, 36) {
            // Refuses every insertion, so stacks only leave the output slot.
            @Override public boolean m_5857_(ItemStack stack) { return false; }
        });

        // Player inventory and hotbar come after the INPUT_SLOTS inputs and the output, which is
        // the order m_7648_ assumes.
        for (int row = 0; row < 3; ++row)
            for (int col = 0; col < 9; ++col)
                m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; ++col)
            m_38897_(new Slot(inv, col, 8 + col * 18, 142));

        m_38884_(data);
    }

    /**
     * Joins the two halves into an int; bits above 32 of the long preview are already gone.
     */
    public int getPreviewFe() { return (data.m_6413_(0) & 0xFFFF) | ((data.m_6413_(1) & 0xFFFF) << 16); }
    public int getPreviewPanels() { return data.m_6413_(2); }
    public int getOccupied() { return data.m_6413_(3); }

    /**
     * Кнопка на гуи — отправка packet с buttonId=0 на сервер, тот вызывает tryUnify().
     */
    @Override
    public boolean m_6366_(Player player, int id) {
        // Only id 0 is handled and returns tryUnify's result; any other id returns false.
        if (id == 0) return this.be.tryUnify();
        return false;
    }

    /**
     * Shift-click: из слотов машины (входы и выход) — в инвентарь игрока,
     * из инвентаря игрока — во входные слоты.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack stack = slot.m_7993_();
            result = stack.m_41777_();
            // Hard-coded as nine inputs plus the output; it must equal INPUT_SLOTS + 1 or the
            // machine and player ranges overlap.
            int machineEnd = 10; // [0..9] = 9(input) + 1(output)
            if (index < machineEnd) {
                // Machine slots, the output included, empty into the player slots; player stacks
                // go only to inputs 0..INPUT_SLOTS, never to the output.
                if (!this.m_38903_(stack, machineEnd, this.f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }
            } else if (!this.m_38903_(stack, 0, PanelUnifierBlockEntity.INPUT_SLOTS, false)) {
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
        // centre is at most 64.
        return this.be != null && !this.be.m_58901_() && player.m_20275_(
                this.be.m_58899_().m_123341_() + 0.5,
                this.be.m_58899_().m_123342_() + 0.5,
                this.be.m_58899_().m_123343_() + 0.5) <= 64;
    }
}
