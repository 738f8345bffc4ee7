package net.minecraft.network.chat;

/** Stand-in for Minecraft's Component (see STANDIN.md): text resolved through the language on getString. */
public interface Component {
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(key, args, null); }
    static MutableComponent m_237115_(String key) { return m_237110_(key); }
    static MutableComponent m_237113_(String text) { return new MutableComponent(null, new Object[0], text); }
    static MutableComponent m_237119_() { return m_237113_(""); }

    String getString();
}
