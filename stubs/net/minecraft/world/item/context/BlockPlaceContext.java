package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;

/** Stand-in for Minecraft's BlockPlaceContext (see STANDIN.md): the position is the one beside the clicked face. */
public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43723_(), context.hand(), new BlockHitResult(context.m_8083_(), context.m_43719_()));
    }

    /**
     * Always offsets, even for replaceable clicked blocks, unlike the game.
     */
    @Override
    public BlockPos m_8083_() { return super.m_8083_().m_121945_(m_43719_()); }
}
