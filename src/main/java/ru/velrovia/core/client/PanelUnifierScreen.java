/*
 * Shows the panel unifier screen: one button, a preview or hint line, and the inventory label. A
 * click sends button id 0 with the menu's f_38840_. The text line is chosen on every label pass
 * from getOccupied and getPreviewFe.
 */
package ru.velrovia.core.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import ru.velrovia.core.menu.PanelUnifierMenu;

public class PanelUnifierScreen extends AbstractContainerScreen<PanelUnifierMenu> {

    private static final ResourceLocation TEX =
            new ResourceLocation("velrovia", "textures/gui/panel_unifier.png");

    public PanelUnifierScreen(PanelUnifierMenu menu, Inventory inv, Component title) {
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
    protected void m_7856_() {
        // After the base setup, one 46 by 14 button is added at offset 72, 56 from f_97735_ and
        // f_97736_, using their values when this method runs.
        super.m_7856_();
        // Нажатие кнопки обрабатывается на сервере в clickMenuButton меню.
        this.m_142416_(Button.m_253074_(
                        Component.m_237115_("gui.velrovia.panel_unifier.button"),
                        btn -> {
                            // When either reference is null, the click does nothing.
                            if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                                // Sends 0 as the button id together with f_97732_.f_38840_.
                                this.f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 0);
                            }
                        })
                .m_252987_(f_97735_ + 72, f_97736_ + 56, 46, 14).m_253136_());
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        int left = this.f_97735_, top = this.f_97736_;
        g.m_280163_(TEX, left, top, 0.0F, 0.0F, f_97726_, f_97727_, 256, 256);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        int fe = f_97732_.getPreviewFe();
        // The preview needs at least two occupied and positive FE: occupied 1 with fe 500 still
        // shows the hint.
        if (f_97732_.getOccupied() >= 2 && fe > 0) {
            // The arguments are the formatted FE, then getPreviewPanels.
            g.m_280614_(f_96547_,
                    Component.m_237110_("gui.velrovia.panel_unifier.preview",
                            SolarCombinerScreen.formatFe(fe), f_97732_.getPreviewPanels()),
                    70, 20, 0x1F7A1F, false);
        } else {
            g.m_280614_(f_96547_, Component.m_237115_("gui.velrovia.panel_unifier.hint"),
                    70, 20, 0x404040, false);
        }
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        // Unlike the other screens, no tooltip follows the standard render steps.
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, pt);
        m_280072_(g, mouseX, mouseY);
    }
}
