package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Stand-in for Minecraft's Blocks (see STANDIN.md): air, what an unset position holds. */
public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block(BlockBehaviour.Properties.m_284310_());
}
