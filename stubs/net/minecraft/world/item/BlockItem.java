package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Minecraft's BlockItem (see STANDIN.md): places its block through the block's m_5573_. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block m_40614_() { return block; }

    @Override
    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        return id == null ? super.getDescriptionId() : "block." + id.m_135827_() + "." + id.m_135815_();
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        BlockState state = block.m_5573_(place);
        // Only air is replaced here, where Minecraft also replaces blocks such as tall grass.
        if (state == null || !place.m_43725_().m_8055_(place.m_8083_()).m_60734_().isAir()) return InteractionResult.FAIL;
        place.m_43725_().setBlock(place.m_8083_(), state);
        // One item is always used up, where Minecraft keeps the stack whole for a creative player.
        context.m_43723_().m_21120_(context.hand()).shrink(1);
        return InteractionResult.m_19078_(place.m_43725_().f_46443_);
    }
}
