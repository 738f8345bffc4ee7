/*
 * Draws the screen for a SolarCombinerMenu and reads every value it shows from that menu on each
 * frame. The background pass paints the texture and an energy bar that grows upward in proportion
 * to stored over maximum energy. The label pass prints the generation rate, then a status line
 * made of the panel count and a status text, both coloured by the menu's status code. The render
 * pass adds a tooltip with exact energy figures when the pointer is over the bar. formatFe turns
 * FE counts into short strings and is also called from WirelessScreen.
 */
package ru.velrovia.core.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import ru.velrovia.core.menu.SolarCombinerMenu;

/** 176x214 layout. */
public class SolarCombinerScreen extends AbstractContainerScreen<SolarCombinerMenu> {

    private static final ResourceLocation TEX =
            new ResourceLocation("velrovia", "textures/gui/solar_combiner.png");

    public SolarCombinerScreen(SolarCombinerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // The values 176 and 214 match the layout given in the class doc, and the other four
        // fields set where the two title labels are drawn.
        this.f_97726_ = 176;
        this.f_97727_ = 214;
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = 122;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        g.m_280163_(TEX, f_97735_, f_97736_, 0.0F, 0.0F, f_97726_, f_97727_, 256, 256);
        int energy  = Math.max(0, this.f_97732_.getEnergy());
        int maxEnergy = Math.max(1, this.f_97732_.getMaxEnergy());
        // The bar is scaled to at most 38 pixels while energy is within its maximum, and the cast
        // truncates the result. For example, 5,000 of 20,000 FE gives 38 × 0.25 = 9.5, so 9.
        // Clamping max to at least 1 prevents a division by zero, and clamping energy to at least
        // 0 keeps h from going negative.
        int h = (int) (38.0 * ((double) energy / maxEnergy));
        if (h > 0) {
            // The bottom edge stays fixed at y + 117 and the top moves up by h, so the bar fills
            // from the bottom. Its x range is 153 to 168 relative to f_97735_.
            g.m_280509_(f_97735_ + 153,
                    f_97736_ + 117 - h,
                    f_97735_ + 168,
                    f_97736_ + 117,
                    0xFF3DDCFF);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
        g.m_280614_(this.f_96547_,
                Component.m_237110_("gui.velrovia.solar_combiner.gen", formatFe(this.f_97732_.getGeneration())),
                8, 76, 0x404040, false);
        // The panel count and the status text are joined by a middle dot, so an unknown status
        // code leaves the separator with nothing after it.
        Component status = Component.m_237110_("gui.velrovia.solar_combiner.panels", this.f_97732_.getPanelCount())
                .m_130946_(" \u00b7 ").m_7220_(statusText());
        g.m_280614_(this.f_96547_, status, 8, 88, statusColor(), false);
        g.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
    }

    private Component statusText() {
        // Status codes 0 to 5 each map to their own translation key, and any other code maps to an
        // empty component.
        return switch (this.f_97732_.getStatusCode()) {
            case 0 -> Component.m_237115_("gui.velrovia.solar_combiner.status.ok");
            case 1 -> Component.m_237115_("gui.velrovia.solar_combiner.status.night");
            case 2 -> Component.m_237115_("gui.velrovia.solar_combiner.status.no_sky");
            case 3 -> Component.m_237115_("gui.velrovia.solar_combiner.status.rain");
            case 4 -> Component.m_237115_("gui.velrovia.solar_combiner.status.empty");
            case 5 -> Component.m_237115_("gui.velrovia.solar_combiner.status.redstone");
            default -> Component.m_237119_();
        };
    }

    private int statusColor() {
        // Code 0 gets one colour, codes 3 and 5 share a second, and every other code, unknown ones
        // included, gets a third.
        return switch (this.f_97732_.getStatusCode()) {
            case 0 -> 0x1F7A1F;
            case 3, 5 -> 0x9A5A10;
            default -> 0x9A2020;
        };
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        this.m_280072_(g, mouseX, mouseY);

        // The hover rectangle at 152,78 that is 18 by 41 covers the bar's columns 153 to 168 and
        // its tallest extent, which is 117 − 38 = 79 up to 117.
        if (this.m_6774_(152, 78, 18, 41, mouseX, mouseY)) {
            g.m_280557_(this.f_96547_,
                    Component.m_237110_("gui.velrovia.solar_combiner.energy",
                            formatFe(this.f_97732_.getEnergy()), formatFe(this.f_97732_.getMaxEnergy())),
                    mouseX, mouseY);
        }
    }

    /**
     * Negative input is clamped to 0. The thresholds are then checked from largest to smallest,
     * giving 2,500,000 → "2.50M", 12,345 → "12.3k" and 9,999 → "9999". String.format uses the
     * default locale, so the decimal mark can be a comma.
     */
    public static String formatFe(int fe) {
        long v = Math.max(0, fe);
        if (v >= 1_000_000_000L) return String.format("%.2fG", v / 1_000_000_000.0);
        if (v >= 1_000_000L)     return String.format("%.2fM", v / 1_000_000.0);
        if (v >= 10_000L)        return String.format("%.1fk", v / 1_000.0);
        return Long.toString(v);
    }
}
