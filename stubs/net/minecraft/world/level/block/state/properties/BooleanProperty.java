package net.minecraft.world.level.block.state.properties;

/** Stand-in for Minecraft's BooleanProperty (see STANDIN.md); true comes first, as in the game. */
public class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) { super(name, true); }

    public static BooleanProperty m_61465_(String name) { return new BooleanProperty(name); }
}
