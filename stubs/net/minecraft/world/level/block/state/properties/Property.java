package net.minecraft.world.level.block.state.properties;

/** Stand-in for Minecraft's block state Property (see STANDIN.md): a name and a default value. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final T defaultValue;

    protected Property(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public String name() { return name; }
    public T defaultValue() { return defaultValue; }
}
