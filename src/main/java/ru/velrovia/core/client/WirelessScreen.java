/*
 * Draws the screen for a WirelessMenu, which shares an energy bar and tooltip pattern with the
 * solar combiner screen but uses different sizes. At init it adds two buttons that send id 0 or id
 * 1 for the menu's f_38840_ through m_105208_, and the menu side decides what those ids do. The
 * labels show the channel, then either the transfer rate when the menu reports a transmitter, or
 * WirelessNetwork.range() otherwise. Energy figures are formatted with
 * SolarCombinerScreen.formatFe.
 */
package ru.velrovia.core.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import ru.velrovia.core.energy.WirelessNetwork;
import ru.velrovia.core.menu.WirelessMenu;

public class WirelessScreen extends AbstractContainerScreen<WirelessMenu> {

    private static final ResourceLocation TEX =
            new ResourceLocation("velrovia", "textures/gui/wireless.png");

    public WirelessScreen(WirelessMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = 70;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Channel -/+ buttons.
        this.m_142416_(Button.m_253074_(Component.m_237113_("-"), b -> {
            if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                // The click does nothing when f_96541_ or its f_91072_ is null. Minus sends id 0
                // and plus sends id 1.
                this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0);
            }
        }).m_252987_(this.f_97735_ + 48, this.f_97736_ + 30, 10, 22).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("+"), b -> {
            if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 1);
            }
        }).m_252987_(this.f_97735_ + 142, this.f_97736_ + 30, 10, 22).m_253136_());
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        g.m_280163_(TEX, f_97735_, f_97736_, 0.0F, 0.0F, f_97726_, f_97727_, 256, 256);
        int energy  = Math.max(0, this.f_97732_.getEnergy());
        int maxEnergy = Math.max(1, this.f_97732_.getMaxEnergy());
        // This works like the solar combiner bar but with a 49-pixel scale. For example, 50,000 of
        // 100,000 FE gives 24.5, which truncates to 24, so the bar spans y + 46 to y + 70.
        int h = (int) (49.0 * ((double) energy / maxEnergy));
        if (h > 0) {
            g.m_280509_(f_97735_ + 16,
                    f_97736_ + 70 - h,
                    f_97735_ + 28,
                    f_97736_ + 70,
                    0xFF3DDCFF);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
        g.m_280614_(this.f_96547_,
                Component.m_237110_("gui.velrovia.wireless.channel", this.f_97732_.getChannel()),
                68, 36, 0xE0E0E0, false);
        // The rate comes from the menu, while the range is read from WirelessNetwork on this side,
        // so it reflects whatever the local config returns.
        if (this.f_97732_.isTransmitter()) {
            g.m_280614_(this.f_96547_,
                    Component.m_237110_("gui.velrovia.wireless.rate",
                            SolarCombinerScreen.formatFe(this.f_97732_.getTransfer())),
                    60, 58, 0x404040, false);
        } else {
            g.m_280614_(this.f_96547_,
                    Component.m_237110_("gui.velrovia.wireless.range",
                            WirelessNetwork.range()),
                    60, 58, 0x404040, false);
        }
        g.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        this.m_280072_(g, mouseX, mouseY);
        // cell tooltip (bar at x=16..27)
        if (this.m_6774_(15, 20, 15, 52, mouseX, mouseY)) {
            // This reuses the solar combiner's energy translation key, so both screens show the
            // same wording.
            g.m_280557_(this.f_96547_,
                    Component.m_237110_("gui.velrovia.solar_combiner.energy",
                            SolarCombinerScreen.formatFe(this.f_97732_.getEnergy()),
                            SolarCombinerScreen.formatFe(this.f_97732_.getMaxEnergy())),
                    mouseX, mouseY);
        }
    }
}
