package net.minecraft.world.level.material;

/** Stand-in for Minecraft's MapColor (see STANDIN.md): four map colours as RGB. */
public record MapColor(int rgb) {
    public static final MapColor f_283750_ = new MapColor(0xA7A7A7);
    public static final MapColor f_283772_ = new MapColor(0x4040FF);
    public static final MapColor f_283869_ = new MapColor(0xD87F33);
    public static final MapColor f_283906_ = new MapColor(0xFAEE4D);
}
