/*
 * Storage cell block that has no tick of its own and reaches a controller through findBank.
 * findBank is a breadth-first walk over face-adjacent cells and controllers. Right-clicking a cell
 * on the server finds the bank, calls tryForm, and reports either the formed sizes and volume or
 * the unformed state as a status message. It then opens the bank's EnergyBankMenu at the bank's
 * position rather than the cell's. Neighbour changes also locate the bank and flag its structure
 * as dirty.
 */
package ru.velrovia.core.block;

import java.util.ArrayDeque;
import java.util.HashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

import ru.velrovia.core.block.entity.EnergyBankBlockEntity;
import ru.velrovia.core.block.entity.EnergyCellBlockEntity;
import ru.velrovia.core.menu.EnergyBankMenu;

/**
 * Ёмкость для энергии. Ёмкости, соединённые гранями, образуют граф с
 * <b>Контроллером</b> ({@link EnergyBankBlock}). ПКМ по ёмкости находит
 * контроллер, пишет в чат состояние банка и открывает его меню.
 */
public class EnergyCellBlock extends BaseEntityBlock {

    public EnergyCellBlock() {
        // Same builder chain as EnergyBankBlock except for the colour and the 3.0F value.
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283772_)
                .m_60978_(3.0F)
                .m_60999_()
                .m_60918_(SoundType.f_56743_)
                .m_60955_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new EnergyCellBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // On the client the click counts as handled at once; the lookup, messages and menu all run
        // server-side.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        EnergyBankBlockEntity bank = findBank(level, pos);
        // With no reachable controller the player only gets a message, and the click is still
        // consumed.
        if (bank == null) {
            player.m_5661_(Component.m_237115_("message.velrovia.energy_cell.no_bank"), true);
            return InteractionResult.CONSUME;
        }
        // Пересобрать структуру перед показом состояния
        bank.tryForm();
        // Checked after tryForm, so the reported state reflects the structure as just rebuilt. The
        // three sizes and the volume fill the translation arguments in that order.
        if (bank.isFormed()) {
            player.m_5661_(Component.m_237110_("gui.velrovia.energy_bank.formed",
                    bank.getSizeX(), bank.getSizeY(), bank.getSizeZ(), bank.getVolume()), true);
        } else {
            player.m_5661_(Component.m_237115_("gui.velrovia.energy_bank.unformed"), true);
        }

        // Non-ServerPlayer players still receive the status message above but get no menu.
        if (player instanceof ServerPlayer sp) {
            NetworkHooks.openScreen(sp, new MenuProvider() {
                @Override
                public Component m_5446_() {
                    return Component.m_237115_("gui.velrovia.energy_bank");
                }

                @Override
                public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player p) {
                    return new EnergyBankMenu(containerId, inventory, bank);
                }
            }, bank.m_58899_());
        }
        // CONSUME is returned whether or not a menu opened.
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        // Пнуть контроллер при изменении соседей — он пересчитает структуру.
        EnergyBankBlockEntity bank = findBank(level, pos);
        // A cell cut off from every controller ignores neighbour changes.
        if (bank != null) bank.markStructureDirty();
    }

    /**
     * Найти контроллер энергохранилища обходом в ширину по соседним
     * ёмкостям и контроллерам. Возвращает первый найденный или null.
     */
    public static EnergyBankBlockEntity findBank(Level level, BlockPos start) {
        // seen holds every position ever queued, so each position enters the queue at most once
        // and cycles in the cell graph cannot loop.
        ArrayDeque<BlockPos> q = new ArrayDeque<>();
        HashSet<BlockPos> seen = new HashSet<>();
        q.add(start);
        seen.add(start);
        // The search stops once 359 positions are known. A controller beyond that reach is
        // reported as not found.
        int limit = 359;
        // The cap counts queued positions, not inspected ones, so the last queued wave may never
        // be dequeued.
        while (!q.isEmpty() && seen.size() < limit) {
            BlockPos p = q.removeFirst();
            BlockEntity be = level.m_7702_(p);
            // The entity test comes first, so a start position that holds a controller returns it
            // immediately. Because the search is breadth-first, the controller with the fewest
            // face steps is found first. Example: cells A and B and controller C in a line with
            // nothing else adjacent; A, then B, then C are removed, and C is returned.
            if (be instanceof EnergyBankBlockEntity bank) return bank;
            Block b = level.m_8055_(p).m_60734_();
            // Neighbours are queued only when they are cells or controllers, so this test mainly
            // filters the start. A start that is neither leaves the queue empty and yields null. A
            // controller block without the expected entity is walked through like a cell.
            if (!(b instanceof EnergyCellBlock) && !(b instanceof EnergyBankBlock)) continue;
            for (Direction d : Direction.values()) {
                BlockPos n = p.m_121945_(d);
                if (!seen.contains(n)) {
                    Block nb = level.m_8055_(n).m_60734_();
                    if (nb instanceof EnergyCellBlock || nb instanceof EnergyBankBlock) {
                        seen.add(n);
                        q.add(n);
                    }
                }
            }
        }
        return null;
    }
}
