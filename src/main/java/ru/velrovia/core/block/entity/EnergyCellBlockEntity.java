/*
 * Serves the energy capability of a formed energy bank from a cell block that stores nothing
 * itself. getCapability asks resolve() for the bank's storage; resolve reuses a cached bank
 * position and otherwise rate-limits findBank searches with a countdown. The proxy it hands out
 * resolves again on every call, so it follows the bank's current state and reports 0 while no
 * formed bank is reachable.
 */
package ru.velrovia.core.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velrovia.core.VelroViaMod;
import ru.velrovia.core.block.EnergyCellBlock;

/**
 * Энерго-ячейка — чистый энерго-прокси. Хранилища у неё нет: все
 * capability-вызовы делегированы банку, который владеет хранилищем
 * ({@link EnergyBankBlockEntity}). Банк ищется через {@link EnergyCellBlock#findBank}
 * и используется, только если он сформирован.
 */
public class EnergyCellBlockEntity extends BlockEntity {

    /**
     * Built once, on the first ENERGY query that finds a formed bank, and kept until
     * invalidateCaps.
     */
    private LazyOptional<IEnergyStorage> proxy = LazyOptional.empty();
    /** Кэш найденного банка — не ищем банк при каждом вызове. */
    private BlockPos cachedBank;
    /**
     * Starts at 0, so the first cache miss searches at once.
     */
    private int refresh;

    public EnergyCellBlockEntity(BlockPos pos, BlockState state) {
        super(VelroViaMod.ENERGY_CELL_BE.get(), pos, state);
    }

    /** Хранилище сформированного банка, или null. Повторный поиск — не чаще раза в 20 вызовов. */
    private IEnergyStorage resolve() {
        if (f_58857_ == null) return null;
        if (cachedBank != null) {
            BlockEntity be = f_58857_.m_7702_(cachedBank);
            if (be instanceof EnergyBankBlockEntity bank && bank.isFormed()) return bank.getEnergy();
        }
        // After a search sets 20, the next 19 misses return null without searching and the 20th
        // searches again.
        if (--refresh > 0) return null;
        refresh = 20;
        var bank = EnergyCellBlock.findBank(f_58857_, f_58858_);
        if (bank != null && bank.isFormed()) {
            cachedBank = bank.m_58899_();
            return bank.getEnergy();
        }
        cachedBank = null;
        return null;
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ENERGY) {
            IEnergyStorage storage = resolve();
            // With no formed bank the query falls through to the inherited lookup instead of the
            // proxy.
            if (storage == null) return super.getCapability(cap, side);
            if (!proxy.isPresent()) {
                // Nothing is captured here: each method resolves anew and returns 0 when no formed
                // bank is found.
                proxy = LazyOptional.of(() -> new IEnergyStorage() {
                    @Override
                    public int receiveEnergy(int maxReceive, boolean simulate) {
                        IEnergyStorage s = resolve();
                        return s == null ? 0 : s.receiveEnergy(maxReceive, simulate);
                    }

                    @Override
                    public int extractEnergy(int maxExtract, boolean simulate) {
                        IEnergyStorage s = resolve();
                        return s == null ? 0 : s.extractEnergy(maxExtract, simulate);
                    }

                    @Override
                    public int getEnergyStored() {
                        IEnergyStorage s = resolve();
                        return s == null ? 0 : s.getEnergyStored();
                    }

                    @Override
                    public int getMaxEnergyStored() {
                        IEnergyStorage s = resolve();
                        return s == null ? 0 : s.getMaxEnergyStored();
                    }

                    @Override
                    public boolean canExtract() {return true;}

                    @Override
                    public boolean canReceive() {return true;}
                });
            }
            return proxy.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Resetting to empty lets the next query build a fresh proxy.
        proxy.invalidate();
        proxy = LazyOptional.empty();
    }
}
