/*
 * Draws the energy bank screen from EnergyBankMenu getters on every frame. It shows a horizontal
 * charge bar with stored and maximum FE printed over it, a status line, the inventory label, and a
 * tooltip over the bar. When isFormed is true, the status line gives the three sizes and the
 * volume. Otherwise it shows an unformed message.
 */
package ru.velrovia.core.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import ru.velrovia.core.menu.EnergyBankMenu;

public class EnergyBankScreen extends AbstractContainerScreen<EnergyBankMenu> {

    private static final ResourceLocation TEX =
            new ResourceLocation("velrovia", "textures/gui/energy_bank.png");

    public EnergyBankScreen(EnergyBankMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // 176 and 166 also size the texture blit in the background pass.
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

        // Energy is clamped to 0 and max to at least 1, so a zero maximum draws no bar instead of
        // dividing by zero.
        int energy = Math.max(0, f_97732_.getEnergy());
        int max = Math.max(1, f_97732_.getMaxEnergy());
        // The width scales to 149 px and truncates: 750 of 1000 gives 111 px. The bar is drawn
        // rightward from x 13, between y 21 and 49.
        int w = (int) (149.0 * ((double) energy / max));
        if (w > 0) {
            // Полоса заряда.
            g.m_280509_(left + 13, top + 21, left + 13 + w, top + 49, 0xFF3DDCFF);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        // Drawn in 0xE0E0E0 at 16, 30, which lies inside the bar rectangle; formatFe formats both
        // numbers.
        g.m_280614_(f_96547_,
                Component.m_237113_(SolarCombinerScreen.formatFe(f_97732_.getEnergy()) + " / "
                        + SolarCombinerScreen.formatFe(f_97732_.getMaxEnergy()) + " FE"),
                16, 30, 0xE0E0E0, false);
        // When formed, a green energy_bank.formed line takes sizeX, sizeY, sizeZ and volume in
        // that order. Otherwise a red energy_bank.unformed line is drawn at the same 8, 54.
        if (f_97732_.isFormed()) {
            g.m_280614_(f_96547_,
                    Component.m_237110_("gui.velrovia.energy_bank.formed",
                            f_97732_.getSizeX(), f_97732_.getSizeY(), f_97732_.getSizeZ(), f_97732_.getVolume()),
                    8, 54, 0x1F7A1F, false);
        } else {
            g.m_280614_(f_96547_,
                    Component.m_237115_("gui.velrovia.energy_bank.unformed"),
                    8, 54, 0x9A2020, false);
        }
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, pt);
        m_280072_(g, mouseX, mouseY);
        // The tooltip shows the same two values through the energy_bank.stored key.
        if (m_6774_(12, 20, 151, 30, mouseX, mouseY)) {
            g.m_280557_(f_96547_,
                    Component.m_237110_("gui.velrovia.energy_bank.stored",
                            SolarCombinerScreen.formatFe(f_97732_.getEnergy()),
                            SolarCombinerScreen.formatFe(f_97732_.getMaxEnergy())),
                    mouseX, mouseY);
        }
    }
}
