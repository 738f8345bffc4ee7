/*
 * Each server tick, a cable first pulls energy from neighbouring storages into its buffer, then
 * pushes from the buffer into neighbours, with each phase limited to the configured rate. Between
 * cables, energy moves only from the fuller side: a cable pulls the difference from a fuller cable
 * and pushes half the difference to an emptier one. Repeated over ticks, this evens out the levels
 * along a line of cables. Other neighbours are drained or filled directly, up to the budget and
 * their own limits. The buffer holds twice the rate and is saved under Energy.
 */
package ru.velrovia.core.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velrovia.core.VelroViaConfig;
import ru.velrovia.core.VelroViaMod;
import ru.velrovia.core.block.DenseEnergyCableBlock;

/** Точное перемещение FE между соседями; кабель сам ничего не генерирует. */
public class EnergyCableBlockEntity extends BlockEntity {
    private final boolean dense;
    private final EnergyStorage energy;
    private final LazyOptional<IEnergyStorage> energyCap;

    public EnergyCableBlockEntity(BlockPos pos, BlockState state) {
        // The block decides both the block entity type and the rate; the buffer is sized once
        // here, at twice the rate.
        super(state.m_60734_() instanceof DenseEnergyCableBlock ? VelroViaMod.DENSE_ENERGY_CABLE_BE.get() : VelroViaMod.ENERGY_CABLE_BE.get(), pos, state);
        this.dense = state.m_60734_() instanceof DenseEnergyCableBlock;
        int rate = rate();
        this.energy = new EnergyStorage(rate * 2, rate, rate) {
            public void setStored(int value) { this.energy = Math.max(0, Math.min(getMaxEnergyStored(), value)); }
        };
        this.energyCap = LazyOptional.of(() -> energy);
    }

    /**
     * Reads the configured rate; if reading throws, it uses 250,000 for dense cable and 50,000 for
     * plain cable.
     */
    private int rate() {
        try { return dense ? VelroViaConfig.DENSE_CABLE_RATE.get() : VelroViaConfig.CABLE_RATE.get(); }
        catch (Exception e) { return dense ? 250_000 : 50_000; }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, EnergyCableBlockEntity be) { be.tick(); }

    private void tick() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        // The rate is read again every tick, while the buffer keeps the size set at construction.
        int rate = rate();
        int room = energy.getMaxEnergyStored() - energy.getEnergyStored();
        if (room > 0) {
            // The pull budget never exceeds the free room, so everything pulled fits into the
            // buffer below.
            int budget = Math.min(rate, room);
            for (Direction dir : Direction.values()) {
                if (budget <= 0) break;
                IEnergyStorage src = neighbor(dir);
                if (src == null || !src.canExtract() || src.getEnergyStored() <= 0) continue;
                boolean cable = isCable(dir);
                // A cable neighbour is pulled from only when it holds more, and only by the
                // difference. With 10,000 here and 30,000 there, up to 20,000 is pulled. When
                // nothing else intervenes, the push phase then hands back half of the new
                // difference, leaving 20,000 in each.
                if (cable && src.getEnergyStored() <= energy.getEnergyStored()) continue;
                int want = Math.min(budget, src.getEnergyStored() - (cable ? energy.getEnergyStored() : 0));
                if (want <= 0) continue;
                int pulled = src.extractEnergy(want, false);
                if (pulled > 0) { energy.receiveEnergy(pulled, false); budget -= pulled; m_6596_(); }
            }
        }

        int stored = energy.getEnergyStored();
        if (stored <= 0) return;
        // The push budget is the rate, or the stored amount when that is smaller.
        int budget = Math.min(rate, stored);
        for (Direction dir : Direction.values()) {
            if (budget <= 0) break;
            IEnergyStorage dst = neighbor(dir);
            // Missing storages, storages that refuse input and full storages are skipped.
            if (dst == null || !dst.canReceive() || dst.getEnergyStored() >= dst.getMaxEnergyStored()) continue;
            boolean cable = isCable(dir);
            if (cable && dst.getEnergyStored() >= energy.getEnergyStored()) continue;
            int want = budget;
            if (cable) {
                // Соседнему кабелю передаётся половина разницы буферов, чтобы уровни выравнивались без скачков.
                want = Math.min(want, (energy.getEnergyStored() - dst.getEnergyStored()) / 2);
                // A difference of 1 FE halves to 0, so cables one unit apart stop exchanging.
                if (want <= 0) continue;
            }
            int accepted = dst.receiveEnergy(want, false);
            if (accepted > 0) { energy.extractEnergy(accepted, false); budget -= accepted; m_6596_(); }
        }
    }

    /**
     * True for any neighbouring EnergyCableBlockEntity, plain or dense.
     */
    private boolean isCable(Direction dir) {
        BlockEntity n = f_58857_.m_7702_(f_58858_.m_121945_(dir));
        return n instanceof EnergyCableBlockEntity;
    }

    @Nullable private IEnergyStorage neighbor(Direction dir) {
        BlockEntity n = f_58857_.m_7702_(f_58858_.m_121945_(dir));
        if (n == null) return null;
        // Asks for the capability on the side facing this cable; null when there is no block
        // entity or no capability.
        return n.getCapability(ForgeCapabilities.ENERGY, dir.m_122424_()).orElse(null);
    }

    @Override public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }
    @Override public void invalidateCaps() { super.invalidateCaps(); energyCap.invalidate(); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128405_("Energy", energy.getEnergyStored()); }
    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("Energy")) {
            // Loads through setStored, found by reflection; if that throws, the saved amount goes
            // through receiveEnergy instead.
            try { energy.getClass().getMethod("setStored", int.class).invoke(energy, tag.m_128451_("Energy")); }
            catch (Exception e) { energy.receiveEnergy(tag.m_128451_("Energy"), false); }
        }
    }
}
