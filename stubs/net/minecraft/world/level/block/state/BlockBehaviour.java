package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

/** Stand-in for Minecraft's BlockBehaviour (see STANDIN.md): the Properties a block is made with. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public static class Properties {
        public MapColor mapColor;
        public float strength;
        public boolean requiresTool, occludes = true;
        public SoundType sound;

        public static Properties m_284310_() { return new Properties(); }
        public Properties m_284180_(MapColor color) { mapColor = color; return this; }
        public Properties m_60978_(float strength) { this.strength = strength; return this; }
        public Properties m_60999_() { requiresTool = true; return this; }
        public Properties m_60918_(SoundType sound) { this.sound = sound; return this; }
        public Properties m_60955_() { occludes = false; return this; }
    }
}
