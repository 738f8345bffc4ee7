/*
 * Renders the charger screen from ChargerMenu's getters: a background texture, a vertical charge
 * bar, labels including the transfer rate, and an energy tooltip.
 */
package ru.velrovia.core.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import ru.velrovia.core.menu.ChargerMenu;

public class ChargerScreen extends AbstractContainerScreen<ChargerMenu> {

    private static final ResourceLocation TEX =
            new ResourceLocation("velrovia", "textures/gui/charger.png");

    public ChargerScreen(ChargerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // 176 and 166 are also the region size blitted from the 256 by 256 texture in the
        // background pass.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = 70;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        int left = this.f_97735_, top = this.f_97736_;
        g.m_280163_(TEX, left, top, 0.0F, 0.0F, f_97726_, f_97727_, 256, 256);

        // Полоса заряда (полная высота — 49px).
        int energy = Math.max(0, f_97732_.getEnergy());
        // Clamping energy to at least 0 and max to at least 1 keeps the ratio defined when the
        // menu reports zero or negative values.
        int max = Math.max(1, f_97732_.getMaxEnergy());
        // The bar height scales with the ratio and truncates: 500 of 1000 gives 24 px.
        int filled = (int) (49.0 * ((double) energy / max));
        if (filled > 0) {
            // The fill spans from top+70-filled to top+70, so it grows upward from a fixed bottom
            // edge at x 16 to 28.
            g.m_280509_(left + 16, top + 70 - filled, left + 28, top + 70, 0xFF3DDCFF);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
        // The rate line reuses SolarCombinerScreen.formatFe at the fixed offset 98, 38.
        g.m_280614_(f_96547_,
                Component.m_237110_("gui.velrovia.charger.rate",
                        SolarCombinerScreen.formatFe(f_97732_.getTransfer())),
                98, 38, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, pt);
        m_280072_(g, mouseX, mouseY);
        // The tooltip borrows the solar_combiner.energy key, with stored and maximum FE as its
        // arguments.
        if (m_6774_(15, 20, 15, 52, mouseX, mouseY)) {
            g.m_280557_(f_96547_,
                    Component.m_237110_("gui.velrovia.solar_combiner.energy",
                            SolarCombinerScreen.formatFe(f_97732_.getEnergy()),
                            SolarCombinerScreen.formatFe(f_97732_.getMaxEnergy())),
                    mouseX, mouseY);
        }
    }
}
