package net.minecraft.resources;

/** Stand-in for Minecraft's ResourceLocation (see STANDIN.md): namespace:path, minecraft when none is given. */
public record ResourceLocation(String namespace, String path) {
    /**
     * Accepts any characters; the game throws on invalid ones.
     */
    public ResourceLocation(String id) {
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    public String m_135827_() { return namespace; }
    public String m_135815_() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
}
