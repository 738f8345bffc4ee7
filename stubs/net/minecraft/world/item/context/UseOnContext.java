package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/** Stand-in for Minecraft's UseOnContext (see STANDIN.md): a player using an item on a block face. */
public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hit;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
        this.player = player;
        this.hand = hand;
        this.hit = hit;
    }

    /**
     * Read from the player; Minecraft stores the level itself, so a null player works there.
     */
    public Level m_43725_() { return player.m_9236_(); }
    public BlockPos m_8083_() { return hit.pos(); }
    public Direction m_43719_() { return hit.face(); }
    public Player m_43723_() { return player; }
    public InteractionHand hand() { return hand; }
}
