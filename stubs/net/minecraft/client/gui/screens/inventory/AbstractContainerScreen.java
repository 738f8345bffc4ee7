package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/** Stand-in for Minecraft's AbstractContainerScreen (see STANDIN.md): a menu's screen, centred in the window. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176, f_97727_ = 166;
    /**
     * These label positions start at 0 here, while Minecraft sets both x values to 8, the title y
     * to 6 and the inventory y to imageHeight - 94.
     */
    protected int f_97728_, f_97729_, f_97730_, f_97731_;
    protected int f_97735_, f_97736_;
    protected final T f_97732_;
    protected final Component f_169604_;

    public AbstractContainerScreen(T menu, Inventory inv, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = inv.getDisplayName();
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (width - f_97726_) / 2;
        f_97736_ = (height - f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    /** Labels are drawn relative to leftPos/topPos. */
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Slots, their items, the hover highlight and the carried stack, which Minecraft draws
        // during render, are not drawn here.
        m_7286_(g, partialTick, mouseX, mouseY);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        g.translate(f_97735_, f_97736_);
        m_280003_(g, mouseX, mouseY);
        g.translate(-f_97735_, -f_97736_);
    }

    /** The hovered slot's item tooltip, as the game builds it. */
    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) {
        for (Slot s : f_97732_.f_38839_) {
            if (!s.m_6657_() || !m_6774_(s.x, s.y, 16, 16, mouseX, mouseY)) continue;
            var lines = s.m_7993_().getTooltipLines(f_96541_.player);
            for (int i = 0; i < lines.size(); i++) g.m_280557_(f_96547_, lines.get(i), mouseX, mouseY + 10 * i);
        }
    }

    protected boolean m_6774_(int x, int y, int w, int h, double mouseX, double mouseY) {
        double mx = mouseX - f_97735_, my = mouseY - f_97736_;
        return mx >= x - 1 && mx < x + w + 1 && my >= y - 1 && my < y + h + 1;
    }
}
