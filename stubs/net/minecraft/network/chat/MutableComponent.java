package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** Stand-in for Minecraft's MutableComponent (see STANDIN.md): a translatable key or a literal, with siblings. */
public class MutableComponent implements Component {
    private final String key;
    private final Object[] args;
    private final String literal;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting style;

    MutableComponent(String key, Object[] args, String literal) {
        this.key = key;
        this.args = args;
        this.literal = literal;
    }

    public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); }
    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }
    /**
     * A new format replaces any earlier one here, where Minecraft adds each format to the style.
     */
    public MutableComponent m_130940_(ChatFormatting format) { style = format; return this; }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(literal != null ? literal : Language.format(key, args));
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override public String toString() { return getString(); }
}
