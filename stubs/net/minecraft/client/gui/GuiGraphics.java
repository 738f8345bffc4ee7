package net.minecraft.client.gui;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's GuiGraphics (see STANDIN.md): records what a screen draws, at screen
 * coordinates, so the host can print or read it. A blit reads its texture from the classpath.
 */
public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {}

    public final List<Text> texts = new ArrayList<>();
    public final List<int[]> fills = new ArrayList<>();
    public final List<ResourceLocation> blits = new ArrayList<>();
    private int dx, dy;

    public void translate(int x, int y) { dx += x; dy += y; }

    /**
     * Unlike Minecraft, which draws a missing-texture pattern, this throws on an unreadable
     * texture and ignores position and size.
     */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texWidth, int texHeight) {
        String path = "assets/" + texture.m_135827_() + "/" + texture.m_135815_();
        try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null || ImageIO.read(in) == null) throw new IllegalStateException("missing texture " + texture);
        } catch (IOException e) {
            throw new IllegalStateException("unreadable texture " + texture, e);
        }
        blits.add(texture);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) { fills.add(new int[] {x1 + dx, y1 + dy, x2 + dx, y2 + dy, argb}); }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text.getString(), x + dx, y + dy, color));
        return x + font.width(text.getString());
    }

    public void m_280557_(Font font, Component text, int x, int y) { texts.add(new Text(text.getString(), x + dx, y + dy, 0xFFFFFF)); }

    /** Every string drawn, one a line, in drawing order. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Text t : texts) sb.append(t.text()).append('\n');
        return sb.toString();
    }
}
