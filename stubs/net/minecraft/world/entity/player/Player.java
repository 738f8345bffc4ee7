package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Stand-in for Minecraft's Player (see STANDIN.md). It keeps what it was told (action bar and
 * chat), and the host uses blocks and items through it.
 */
public class Player {
    private final Level level;
    private final Inventory inventory = new Inventory(this);
    public final List<Component> actionBar = new ArrayList<>();
    public final List<Component> chat = new ArrayList<>();
    public AbstractContainerMenu containerMenu;
    public double x, y, z;

    public Player(Level level) { this.level = level; }

    public Level m_9236_() { return level; }
    public Inventory getInventory() { return inventory; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public ItemStack m_21120_(InteractionHand hand) {
        // The off hand is always empty here; the game returns the off-hand slot's stack.
        return hand == InteractionHand.MAIN_HAND ? inventory.getItem(inventory.selected) : ItemStack.f_41583_;
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void m_5661_(Component text, boolean onActionBar) { (onActionBar ? actionBar : chat).add(text); }
    public void m_213846_(Component text) { chat.add(text); }

    /** Right-click on a block with an empty or ignored hand: the block's use. */
    public InteractionResult useBlock(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60734_().m_6227_(state, level, pos, this, InteractionHand.MAIN_HAND, new BlockHitResult(pos, Direction.UP));
    }

    /**
     * The held item used on a face of a block, as a sneaking player's click is: the block's own use
     * is skipped (a BlockItem places against that face).
     */
    public InteractionResult useItemOn(BlockPos pos, Direction face) {
        return m_21120_(InteractionHand.MAIN_HAND).m_41720_()
                .m_6225_(new UseOnContext(this, InteractionHand.MAIN_HAND, new BlockHitResult(pos, face)));
    }

    /** The held item used in the air. */
    public InteractionResultHolder<ItemStack> useItem() {
        return m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_7203_(level, this, InteractionHand.MAIN_HAND);
    }
}
