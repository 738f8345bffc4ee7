package net.minecraft.client.gui;

/** Stand-in for Minecraft's Font (see STANDIN.md): 6 pixels a character; nothing is rendered. */
public class Font {
    /**
     * Unlike Minecraft, ignores glyph widths.
     */
    public int width(String text) { return text.length() * 6; }
}
