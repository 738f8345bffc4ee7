package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

/** Stand-in for Minecraft's BlockEntity with Forge's capabilities (see STANDIN.md). */
public class BlockEntity implements ICapabilityProvider {
    private final BlockEntityType<?> type;
    private final BlockState state;
    protected final BlockPos f_58858_;
    protected Level f_58857_;
    private boolean removed, changed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.state = state;
    }

    public BlockEntityType<?> getType() { return type; }
    public BlockState getBlockState() { return state; }
    public void setLevel(Level level) { f_58857_ = level; }
    public BlockPos m_58899_() { return f_58858_; }
    public Level m_58904_() { return f_58857_; }
    public boolean m_58901_() { return removed; }
    public boolean isChanged() { return changed; }
    /**
     * Only sets a flag; Minecraft also marks the chunk unsaved and updates comparators around the
     * block.
     */
    public void m_6596_() { changed = true; }

    /** Forge: removal also invalidates the capabilities. */
    public void m_7651_() { removed = true; invalidateCaps(); }

    protected void m_183515_(CompoundTag tag) {}
    public void m_142466_(CompoundTag tag) {}

    public CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return LazyOptional.empty(); }

    public void invalidateCaps() {}
}
