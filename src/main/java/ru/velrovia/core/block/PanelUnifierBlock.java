/*
 * Block half of the panel unifier, built the same way as the charger block. It creates a
 * PanelUnifierBlockEntity and attaches PanelUnifierBlockEntity::serverTick through
 * PANEL_UNIFIER_BE only when level.f_46443_ is false. On use it opens the entity's menu, and it
 * empties the entity's slots through drops() when the position becomes a different block. State
 * stays in the entity; the block only routes events to it.
 */
package ru.velrovia.core.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
import ru.velrovia.core.block.entity.PanelUnifierBlockEntity;

/**
 * Объединитель панелей. Логика и ячейки — в {@link PanelUnifierBlockEntity}.
 * ПКМ открывает меню.
 */
public class PanelUnifierBlock extends BaseEntityBlock {

    public PanelUnifierBlock() {
        // MapColor is the one argument that sets this chain apart from the charger's.
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283869_)
                .m_60978_(3.5F)
                .m_60999_()
                .m_60918_(SoundType.f_56743_));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Replaces BaseEntityBlock's default INVISIBLE shape so the block model is drawn.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PanelUnifierBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // With level.f_46443_ set there is no ticker; otherwise serverTick runs only for entities
        // whose type matches PANEL_UNIFIER_BE.
        return level.f_46443_ ? null
                : m_152132_(type, VelroViaMod.PANEL_UNIFIER_BE.get(), PanelUnifierBlockEntity::serverTick);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            // The block entity is its own MenuProvider.
            if (level.m_7702_(pos) instanceof PanelUnifierBlockEntity unifier && player instanceof ServerPlayer sp) {
                // openScreen writes pos into the opening packet, so the client builds its menu
                // against this same block.
                NetworkHooks.openScreen(sp, unifier, pos);
            }
        }
        // This depends on level.f_46443_ only, so a click on a position whose entity is missing
        // reports the same result as one that opened the menu.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** При ломании — выкидываем содержимое ячеек. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Only when the block really changes; a state change of the same block keeps the slots.
        if (!state.m_60713_(newState.m_60734_())) {
            if (level.m_7702_(pos) instanceof PanelUnifierBlockEntity unifier) {
                // This is called before super.m_6810_; if the lookup finds no
                // PanelUnifierBlockEntity, nothing is dropped and the inherited handling still
                // runs.
                unifier.drops();
            }
            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }
}
