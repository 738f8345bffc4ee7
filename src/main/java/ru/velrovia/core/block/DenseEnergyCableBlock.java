package ru.velrovia.core.block;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import ru.velrovia.core.VelroViaMod;
import ru.velrovia.core.block.entity.EnergyCableBlockEntity;

/**
 * Плотный кабель: тот же {@link EnergyCableBlock}, но со своим типом блок-сущности
 * и своей скоростью передачи (denseRate).
 */
public class DenseEnergyCableBlock extends EnergyCableBlock {

    /**
     * Only the ticker is overridden; connections and everything else come from EnergyCableBlock.
     * Both cables share serverTick, and the rate follows the block entity type: 3000 dense against
     * 1000 plain in CableTest.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The inherited ticker expects ENERGY_CABLE_BE, which a dense cable's block entity never
        // has.
        return level.f_46443_ ? null
                : m_152132_(type, VelroViaMod.DENSE_ENERGY_CABLE_BE.get(), EnergyCableBlockEntity::serverTick);
    }
}
