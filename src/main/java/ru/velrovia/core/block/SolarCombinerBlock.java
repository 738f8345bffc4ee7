/*
 * Solar combiner block that is a thin shell around SolarCombinerBlockEntity. It creates the entity
 * and attaches its serverTick off the client. A right-click opens a SolarCombinerMenu bound to the
 * entity, and comparator reads are forwarded to getComparatorSignal. When the block is replaced by
 * a different block, the entity first drops its contents, and only then does the base removal run,
 * which takes the entity out of the world.
 */
package ru.velrovia.core.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

import ru.velrovia.core.VelroViaMod;
import ru.velrovia.core.block.entity.SolarCombinerBlockEntity;
import ru.velrovia.core.menu.SolarCombinerMenu;

/**
 * Солнечный сумматор. Вся логика живёт в {@link SolarCombinerBlockEntity}.
 * ПКМ открывает меню.
 */
public class SolarCombinerBlock extends BaseEntityBlock {

    public SolarCombinerBlock() {
        // Unlike the three energy blocks, this chain ends without m_60955_.
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60978_(3.5F)
                .m_60999_()
                .m_60918_(SoundType.f_56743_));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Needed because BaseEntityBlock otherwise renders nothing.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SolarCombinerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client; m_152132_ returns null unless the type is SOLAR_COMBINER_BE.
        return level.f_46443_ ? null
                : m_152132_(type, VelroViaMod.SOLAR_COMBINER_BE.get(), SolarCombinerBlockEntity::serverTick);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            BlockEntity be = level.m_7702_(pos);
            // Nothing opens if the entity is missing or of another class, or if the player is not
            // a ServerPlayer.
            if (be instanceof SolarCombinerBlockEntity combiner && player instanceof ServerPlayer sp) {
                // The provider captures combiner, so the server-side menu wraps the entity found
                // at pos, and pos is sent for the client to locate it.
                NetworkHooks.openScreen(sp, new MenuProvider() {
                    @Override
                    public Component m_5446_() {
                        return Component.m_237115_("gui.velrovia.solar_combiner");
                    }

                    @Override
                    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
                        return new SolarCombinerMenu(containerId, inventory, combiner);
                    }
                }, pos);
            }
        }
        // Client and server return different result kinds for the same click, based on the client
        // flag.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public boolean m_7278_(BlockState state) {
        // Enables comparator output, computed by the method below.
        return true;
    }

    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof SolarCombinerBlockEntity combiner) {
            return combiner.getComparatorSignal();
        }
        // A missing or foreign entity gives 0.
        return 0;
    }

    /** При ломании — выкидываем содержимое инвентаря. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Skipped when the new state is the same block, so a state-only change keeps the inventory
        // instead of dropping it.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof SolarCombinerBlockEntity combiner) {
                // Must run before super, which removes the block entity; after that, the entity
                // could no longer be fetched at pos.
                combiner.drops();
            }
            // super is reached only inside this branch, so a same-block state change runs no base
            // removal logic at all.
            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }
}
