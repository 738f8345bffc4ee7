package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's AbstractContainerMenu (see STANDIN.md): slots, data slots, stack moves and buttons. */
public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final int f_38840_;
    private final MenuType<?> type;
    private final List<ContainerData> data = new ArrayList<>();

    protected AbstractContainerMenu(MenuType<?> type, int containerId) {
        this.type = type;
        this.f_38840_ = containerId;
    }

    public MenuType<?> getType() { return type; }

    protected Slot m_38897_(Slot slot) { f_38839_.add(slot); return slot; }
    protected void m_38884_(ContainerData values) { data.add(values); }

    public boolean m_6366_(Player player, int id) { return false; }
    public abstract ItemStack m_7648_(Player player, int index);
    public abstract boolean m_6875_(Player player);

    /** Copies every slot's stack and every data slot (as the 16-bit value the game sends) into the client's menu. */
    public void syncTo(AbstractContainerMenu client) {
        for (int i = 0; i < f_38839_.size(); i++) client.f_38839_.get(i).set(f_38839_.get(i).m_7993_().m_41777_());
        for (int d = 0; d < data.size(); d++)
            for (int i = 0; i < data.get(d).m_6499_(); i++) client.data.get(d).m_8050_(i, (short) data.get(d).m_6413_(i));
    }

    /** Merges into equal stacks first, then fills the first empty slot that takes it; true if anything moved. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack there = slot.m_7993_();
                if (pass == 0 && stack.m_41741_() > 1 && !there.m_41619_() && ItemStack.m_150942_(stack, there)) {
                    int add = Math.min(stack.m_41613_(), slot.getMaxStackSize(there) - there.m_41613_());
                    if (add <= 0) continue;
                    there.m_41769_(add);
                    stack.shrink(add);
                    slot.m_6654_();
                    moved = true;
                } else if (pass == 1 && there.m_41619_() && slot.m_5857_(stack)) {
                    slot.m_269060_(stack.split(slot.getMaxStackSize(stack)));
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }
}
