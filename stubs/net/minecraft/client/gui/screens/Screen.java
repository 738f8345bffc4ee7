package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's Screen (see STANDIN.md): a title and buttons, drawn into a GuiGraphics. */
public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int width, height;
    public final List<Button> buttons = new ArrayList<>();

    protected Screen(Component title) { this.f_96539_ = title; }

    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = new Font();
        this.width = width;
        this.height = height;
        buttons.clear();
        m_7856_();
    }

    protected void m_7856_() {}

    protected <T extends Button> T m_142416_(T button) { buttons.add(button); return button; }

    /**
     * This is a flat fill here, where Minecraft draws a gradient in a level and a dirt texture
     * otherwise.
     */
    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, width, height, 0xC0101010); }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Only each button's label is drawn, at its corner, where Minecraft renders the whole
        // widget.
        for (Button b : buttons) g.m_280614_(f_96547_, b.message, b.x, b.y, 0xFFFFFF, true);
    }

    /** Renders the screen once with the mouse at (mouseX, mouseY) and returns what was drawn. */
    public GuiGraphics draw(int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics();
        m_88315_(g, mouseX, mouseY, 0);
        return g;
    }

    public void pressButton(int index) { buttons.get(index).press(); }
}
