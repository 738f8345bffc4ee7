/*
 * Controller block of the energy storage multiblock. It creates an EnergyBankBlockEntity and
 * attaches that entity's serverTick only when the level is not client-side. On right-click it
 * makes the entity re-form the structure, then opens an EnergyBankMenu bound to that same entity.
 * Neighbour changes only flag the structure as dirty. Comparator output is read directly from the
 * entity.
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
import net.minecraft.world.level.block.Block;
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
import ru.velrovia.core.block.entity.EnergyBankBlockEntity;
import ru.velrovia.core.menu.EnergyBankMenu;

/**
 * Контроллер энергохранилища: открывает {@link EnergyBankMenu} и
 * пересобирает многоблочную форму. Состояние хранит
 * {@link EnergyBankBlockEntity}, ёмкости — {@link EnergyCellBlock}.
 */
public class EnergyBankBlock extends BaseEntityBlock {

    public EnergyBankBlock() {
        // Same builder chain as EnergyCellBlock apart from the colour and the 4.0F value.
        // SolarCombinerBlock's chain leaves out the final m_60955_ call.
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283869_)
                .m_60978_(4.0F)
                .m_60999_()
                .m_60918_(SoundType.f_56743_)
                .m_60955_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock otherwise reports an invisible render shape, so without this override
        // the block model would not be drawn.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new EnergyBankBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is attached on the client, so serverTick runs only on the server. m_152132_
        // also yields null when the requested type is not ENERGY_BANK_BE, so the method reference
        // is never bound to a foreign block entity type.
        return level.f_46443_ ? null
                : m_152132_(type, VelroViaMod.ENERGY_BANK_BE.get(), EnergyBankBlockEntity::serverTick);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // All work happens on the server; the client goes straight to the return below.
        if (!level.f_46443_) {
            BlockEntity be = level.m_7702_(pos);
            // If the entity is missing or of another class, or the player is not a ServerPlayer,
            // no menu opens but the click still returns a result.
            if (be instanceof EnergyBankBlockEntity bank && player instanceof ServerPlayer sp) {
                // на случай если состояние изменилось — обновить кэш формы
                bank.tryForm();
                // The anonymous provider captures bank, so the server-side EnergyBankMenu wraps
                // exactly the entity found here. pos is sent with the open request so the client
                // can locate the same block.
                NetworkHooks.openScreen(sp, new MenuProvider() {
                    @Override
                    public Component m_5446_() {
                        return Component.m_237115_("gui.velrovia.energy_bank");
                    }

                    @Override
                    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player p) {
                        return new EnergyBankMenu(containerId, inventory, bank);
                    }
                }, pos);
            }
        }
        // m_19078_ is given the client flag, so client and server return different result kinds
        // for the same click.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public boolean m_7278_(BlockState state) {
        // Enables comparator output; its strength comes from the method below.
        return true;
    }

    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof EnergyBankBlockEntity bank) {
            // A missing or foreign entity at pos gives a signal of 0.
            return bank.getComparatorSignal();
        }
        return 0;
    }

    /** При изменении соседей (поставили/сломали ёмкость) — пнуть форм‑кэш. */
    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof EnergyBankBlockEntity bank) {
            // Unlike the click handler, this does not call tryForm; it only flags the entity, so
            // the rebuild happens later inside the entity.
            bank.markStructureDirty();
        }
    }
}
