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
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velrovia.core.PanelRates;
import ru.velrovia.core.VelroViaMod;
import ru.velrovia.core.item.UnifiedPanelItem;
import ru.velrovia.core.menu.PanelUnifierMenu;

/**
 * Объединитель панелей — инструмент, не генератор. 9 входных ячеек хранят
 * обычные панели; метод {@link #tryUnify()} превращает ячейки в
 * {@code UnifiedPanelItem} их фактического суммарного вывода и КОЛИЧЕСТВА панелей.
 */
public class PanelUnifierBlockEntity extends BlockEntity implements MenuProvider {

    /** Сколько ячеек для ручного объединения панелей (3×3). */
    public static final int INPUT_SLOTS = 9;

    /** 9 входных ячеек + 1 выходная. Автоматики нет: объединение только вручную. */
    private final ItemStackHandler items = new ItemStackHandler(INPUT_SLOTS + 1) {
        @Override protected void onContentsChanged(int slot) { m_6596_(); }
        @Override public boolean isItemValid(int slot, @NotNull ItemStack st) {
            // This only blocks insertion through isItemValid. tryUnify writes the output with
            // setStackInSlot, which does not consult this check.
            if (slot >= INPUT_SLOTS) return false; // выходной слот снаружи не заполняется
            // Unified panels are kept out so a result cannot be fed back in and unified again.
            return PanelRates.isPanel(st) && !(st.m_41720_() instanceof UnifiedPanelItem);
        }
    };
    /**
     * Exposes all ten slots, so the output slot can be emptied from outside.
     */
    private final LazyOptional<IItemHandler> itemCap = LazyOptional.of(() -> items);

    private int cooldown; // выставляется в 20 тиков после объединения и убывает каждый тик

    public PanelUnifierBlockEntity(BlockPos pos, BlockState state) {
        super(VelroViaMod.PANEL_UNIFIER_BE.get(), pos, state);
    }

    public ItemStackHandler getItems() { return items; }

    public static void serverTick(Level level, BlockPos pos, BlockState state, PanelUnifierBlockEntity be) {
        be.tick();
    }

    private void tick() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        if (cooldown > 0) {
            cooldown--;
            return;
        }

        // Автоматики нет: объединение выполняет только tryUnify из меню.
    }

    /** Предпросмотр объединения: итог ячеек без изменения состояния. */
    public long previewFe() {
        // Sums in a long, like tryUnify. Slots that fail the filter are skipped here, whereas
        // tryUnify refuses the whole batch, and the two-slot minimum is not checked. A nonzero
        // preview therefore does not promise success.
        long total = 0L;
        for (int i = 0; i < INPUT_SLOTS; i++) {
            ItemStack s = items.getStackInSlot(i);
            if (!s.m_41619_() && PanelRates.isPanel(s) && !(s.m_41720_() instanceof UnifiedPanelItem))
                total += PanelRates.fePerTick(s);
        }
        return total;
    }

    /** Сколько панелей будет в результате (сумма ячеек). */
    public int previewPanels() {
        int total = 0;
        for (int i = 0; i < INPUT_SLOTS; i++) {
            ItemStack s = items.getStackInSlot(i);
            if (!s.m_41619_() && PanelRates.isPanel(s) && !(s.m_41720_() instanceof UnifiedPanelItem))
                total += s.m_41613_();
        }
        return total;
    }

    public int occupiedInputs() {
        // Counts every non-empty input slot, whether or not it holds a valid panel.
        int n = 0;
        for (int i = 0; i < INPUT_SLOTS; i++) if (!items.getStackInSlot(i).m_41619_()) n++;
        return n;
    }

    /**
     * Ручное объединение нескольких обычных панелей в UnifiedPanelItem. Нужно минимум 2 занятые
     * входные ячейки. Результат хранит суммарный FE/тик и число панелей и кладётся в выходную
     * ячейку; входные ячейки очищаются. При отказе состояние не меняется.
     */
    public boolean tryUnify() {
        ItemStack out = items.getStackInSlot(INPUT_SLOTS);
        if (!out.m_41619_() && out.m_41613_() >= out.m_41741_()) return false; // выход заполнен

        long totalFe = 0;
        int totalPanels = 0;
        int occupied = 0;
        // All checks run before anything is written, so a refusal at any point leaves every slot
        // as it was.
        for (int i = 0; i < INPUT_SLOTS; i++) {
            ItemStack s = items.getStackInSlot(i);
            if (s.m_41619_()) continue;
            // One foreign or already unified stack refuses the whole batch rather than being
            // skipped.
            if (!PanelRates.isPanel(s) || s.m_41720_() instanceof UnifiedPanelItem) return false;
            occupied++;
            totalPanels += s.m_41613_();
            totalFe += PanelRates.fePerTick(s);
        }
        // Two occupied slots are required, so a single slot of 64 panels is refused.
        if (occupied < 2 || totalFe <= 0 || totalPanels <= 0) return false;

        // Nine int rates can exceed int range in the long sum, so the value is clamped. For
        // example, a sum of 3,000,000,000 is stored as 2,147,483,647.
        int fe = (int) Math.min(Integer.MAX_VALUE, totalFe);
        ItemStack result = UnifiedPanelItem.create(fe, totalPanels);
        if (!out.m_41619_()) {
            // A waiting result grows by one only when m_150942_ accepts it against the new result,
            // so batches with different totals never share a stack.
            if (!ItemStack.m_150942_(out, result)) return false;       // разный состав нельзя
            if (out.m_41613_() + 1 > out.m_41741_()) return false;       // выход заполнен
            out.m_41769_(1);
            // Written back through the handler so onContentsChanged fires for the output slot.
            items.setStackInSlot(INPUT_SLOTS, out);
        } else {
            items.setStackInSlot(INPUT_SLOTS, result);            // выход был пуст — кладём новый стек
        }
        // Whole input stacks are used up for one result item. Their counts survive only as the
        // panel number stored in it.
        for (int i = 0; i < INPUT_SLOTS; i++) items.setStackInSlot(i, ItemStack.f_41583_);
        cooldown = 20;
        m_6596_();
        return true;
    }

    /** Выбрасывает содержимое всех ячеек в мир. */
    public void drops() {
        if (f_58857_ == null) return;
        // The output slot is dropped too; the handler's contents are not cleared here.
        for (int i = 0; i < items.getSlots(); i++) {
            ItemStack s = items.getStackInSlot(i);
            if (!s.m_41619_()) Containers.m_18992_(f_58857_, f_58858_.m_123341_(),
                    f_58858_.m_123342_(), f_58858_.m_123343_(), s);
        }
    }

    // --- MenuProvider ---

    @Override
    public Component m_5446_() {
        return Component.m_237115_("gui.velrovia.panel_unifier");
    }

    @Override
    @Nullable
    public AbstractContainerMenu m_7208_(int containerId, Inventory inv, Player player) {
        return new PanelUnifierMenu(containerId, inv, this);
    }


    // --- NBT ---

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Items", items.serializeNBT());
        tag.m_128405_("Cooldown", cooldown);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("Items")) items.deserializeNBT(tag.m_128469_("Items"));
        cooldown = tag.m_128451_("Cooldown");
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) return itemCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        itemCap.invalidate();
    }
}
