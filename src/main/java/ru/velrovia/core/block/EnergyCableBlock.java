/*
 * Forge Energy cable that stores one boolean connection flag per face and keeps the flags in step
 * with the world. Both placement and every neighbour-driven state update recompute all six flags
 * through getConnectionState, which asks canConnect once per direction. A face connects to another
 * EnergyCableBlock, or to a block entity that exposes the Forge Energy capability on the side
 * facing the cable. The flags drive the selection shape: a central cube plus one arm per connected
 * face. Actual energy movement is left to EnergyCableBlockEntity's serverTick, which is attached
 * only off the client.
 */
package ru.velrovia.core.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.jetbrains.annotations.Nullable;

import ru.velrovia.core.VelroViaMod;
import ru.velrovia.core.block.entity.EnergyCableBlockEntity;

/**
 * Кабель для передачи Forge Energy.
 * Соединяется по шести сторонам с другими кабелями и блоками с энергией.
 */
public class EnergyCableBlock extends BaseEntityBlock {

    /**
     * Six connection flags, one per Direction. Each must also be registered in the state
     * definition below, or setting it on a state would throw.
     */
    public static final BooleanProperty NORTH = BooleanProperty.m_61465_("north");
    public static final BooleanProperty SOUTH = BooleanProperty.m_61465_("south");
    public static final BooleanProperty EAST  = BooleanProperty.m_61465_("east");
    public static final BooleanProperty WEST  = BooleanProperty.m_61465_("west");
    public static final BooleanProperty UP    = BooleanProperty.m_61465_("up");
    public static final BooleanProperty DOWN  = BooleanProperty.m_61465_("down");

    /**
     * Centre cube in pixel units, spanning 6 to 10 on every axis: a 4-pixel core inside the
     * 16-pixel block.
     */
    private static final VoxelShape CORE = Block.m_49796_(6, 6, 6, 10, 10, 10);

    public EnergyCableBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283750_)
                .m_60978_(0.8F)
                .m_60918_(SoundType.f_56743_)
                .m_60955_());
        // Default state has every face disconnected; placement replaces it at once with flags
        // computed from the world.
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(NORTH, false)
                .m_61124_(SOUTH, false)
                .m_61124_(EAST, false)
                .m_61124_(WEST, false)
                .m_61124_(UP, false)
                .m_61124_(DOWN, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
        b.m_61104_(NORTH, SOUTH, EAST, WEST, UP, DOWN);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Starts from the default state and fills in connections for the target position.
        return getConnectionState(ctx.m_43725_(), ctx.m_8083_(), m_49966_());
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState facing, LevelAccessor level, BlockPos pos, BlockPos facingPos) {
        // Recomputes all six faces rather than only dir, so an update from any single neighbour
        // also corrects stale flags on the other sides.
        return getConnectionState(level, pos, state);
    }

    private BlockState getConnectionState(BlockGetter level, BlockPos pos, BlockState state) {
        return state
                .m_61124_(NORTH, canConnect(level, pos, Direction.NORTH))
                .m_61124_(SOUTH, canConnect(level, pos, Direction.SOUTH))
                .m_61124_(EAST,  canConnect(level, pos, Direction.EAST))
                .m_61124_(WEST,  canConnect(level, pos, Direction.WEST))
                .m_61124_(UP,    canConnect(level, pos, Direction.UP))
                .m_61124_(DOWN,  canConnect(level, pos, Direction.DOWN));
    }

    private boolean canConnect(BlockGetter level, BlockPos pos, Direction dir) {
        BlockPos n = pos.m_121945_(dir);
        BlockState st = level.m_8055_(n);
        // A neighbouring cable connects by block type alone; its entity is not consulted.
        if (st.m_60734_() instanceof EnergyCableBlock) return true;

        BlockEntity be = level.m_7702_(n);
        // Blocks without an entity never connect. Otherwise the neighbour is queried on its
        // opposite face: for dir = NORTH the neighbour's SOUTH side, the face that touches this
        // cable.
        if (be == null) return false;
        // у соседа должна быть capability Forge Energy с нашей стороны.
        return be.getCapability(ForgeCapabilities.ENERGY, dir.m_122424_()).isPresent();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Starts from CORE and unions one arm per true flag, each arm running from the core face
        // to the block edge. For example, NORTH and UP set gives the core plus box 6,6,0–10,10,6
        // and box 6,10,6–10,16,10.
        VoxelShape shape = CORE;
        if (state.m_61143_(NORTH)) shape = Shapes.m_83110_(shape, Block.m_49796_(6, 6, 0,  10, 10, 6));
        if (state.m_61143_(SOUTH)) shape = Shapes.m_83110_(shape, Block.m_49796_(6, 6, 10, 10, 10, 16));
        if (state.m_61143_(WEST))  shape = Shapes.m_83110_(shape, Block.m_49796_(0, 6, 6,  6, 10, 10));
        if (state.m_61143_(EAST))  shape = Shapes.m_83110_(shape, Block.m_49796_(10, 6, 6, 16, 10, 10));
        if (state.m_61143_(DOWN))  shape = Shapes.m_83110_(shape, Block.m_49796_(6, 0, 6,  10, 6, 10));
        if (state.m_61143_(UP))    shape = Shapes.m_83110_(shape, Block.m_49796_(6, 10, 6, 10, 16, 10));
        return shape;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Needed because BaseEntityBlock otherwise makes the block invisible.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new EnergyCableBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is attached on the client. The type check in m_152132_ returns null for any
        // type other than ENERGY_CABLE_BE.
        return level.f_46443_ ? null
                : m_152132_(type, VelroViaMod.ENERGY_CABLE_BE.get(), EnergyCableBlockEntity::serverTick);
    }
}
