/*
 * Forms a multiblock store around this controller block. tryForm walks the touching bank and cell
 * blocks, checks that they fill a box of allowed size with exactly one controller, and records the
 * box's size and corners. It runs every 40 ticks, and sooner after markStructureDirty or a load.
 * The BankEnergy buffer reads volume and formed on every call, so its capacity and per-call limit
 * follow the latest tryForm result at once. While formed and holding energy, each server tick
 * pushes energy out of the box's outer faces into neighbouring block entities.
 */
package ru.velrovia.core.block.entity;

import java.util.ArrayDeque;
import java.util.HashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velrovia.core.VelroViaMod;
import ru.velrovia.core.block.EnergyBankBlock;
import ru.velrovia.core.block.EnergyCellBlock;
import ru.velrovia.core.menu.EnergyBankMenu;

/**
 * Энергетический банк:
 * - строит куб/параллелепипед 3..7 из любых клеток/банков, которые касаются друг друга;
 * - в куче может быть только один контроллер;
 * - скорость передачи растёт с размером;
 * - хранит 2М FE на клетку.
 */
public class EnergyBankBlockEntity extends BlockEntity implements MenuProvider {
    public static final int MIN_SIZE = 3;
    public static final int MAX_SIZE = 7;
    public static final int FE_PER_BLOCK = 2_000_000;
    /**
     * Capacity and per-call limits are not fixed here; BankEnergy computes them from volume and
     * formed each time they are asked for.
     */
    private final BankEnergy energy = new BankEnergy();
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> energy);
    private boolean formed;
    private boolean structureDirty = true;
    /**
     * The size fields stay 1 while unformed; checkCooldown counts ticks down to the next periodic
     * tryForm.
     */
    private int sizeX = 1, sizeY = 1, sizeZ = 1, volume = 1, checkCooldown;
    /**
     * Inclusive corners of the formed box. Both equal this block's position while unformed, when
     * pushEnergy does not run.
     */
    private BlockPos minCorner = BlockPos.f_121853_, maxCorner = BlockPos.f_121853_;

    public EnergyBankBlockEntity(BlockPos pos, BlockState state) { super(VelroViaMod.ENERGY_BANK_BE.get(), pos, state); }

    public static void serverTick(Level level, BlockPos pos, BlockState state, EnergyBankBlockEntity be) { be.tickServer(); }

    private void tickServer() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        // A dirty flag forces an immediate check; otherwise the cooldown falls by one each tick
        // and triggers a check at zero. Either way, the cooldown restarts at 40.
        if (structureDirty || --checkCooldown <= 0) { checkCooldown = 40; tryForm(); }
        if (formed && energy.getEnergyStored() > 0) pushEnergy();
    }

    public void markStructureDirty() { structureDirty = true; }

    public void tryForm() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        structureDirty = false;
        BlockPos origin = f_58858_;
        // Breadth-first walk over bank and cell blocks joined face to face, starting at this
        // block. seen stops a position from being queued twice, so each controller is counted
        // once.
        ArrayDeque<BlockPos> q = new ArrayDeque<>();
        HashSet<BlockPos> seen = new HashSet<>();
        q.add(origin); seen.add(origin);
        int minX = origin.m_123341_(), maxX = origin.m_123341_(), minY = origin.m_123342_(), maxY = origin.m_123342_(), minZ = origin.m_123343_(), maxZ = origin.m_123343_();
        int controllers = 0;
        // The walk stops once 351 positions (7·7·7 plus 8) have been seen, which bounds the work
        // for large clusters.
        while (!q.isEmpty() && seen.size() < MAX_SIZE * MAX_SIZE * MAX_SIZE + 8) {
            BlockPos p = q.removeFirst();
            Block b = f_58857_.m_8055_(p).m_60734_();
            boolean part = b instanceof EnergyBankBlock || b instanceof EnergyCellBlock;
            // Neighbours are queued only when they are parts, so only the origin can fail here; a
            // non-part origin leaves the queue empty.
            if (!part) continue;
            if (b instanceof EnergyBankBlock) controllers++;
            minX = Math.min(minX, p.m_123341_()); maxX = Math.max(maxX, p.m_123341_());
            minY = Math.min(minY, p.m_123342_()); maxY = Math.max(maxY, p.m_123342_());
            minZ = Math.min(minZ, p.m_123343_()); maxZ = Math.max(maxZ, p.m_123343_());
            for (Direction d : Direction.values()) {
                BlockPos n = p.m_121945_(d);
                if (seen.contains(n)) continue;
                Block nb = f_58857_.m_8055_(n).m_60734_();
                if (nb instanceof EnergyCellBlock || nb instanceof EnergyBankBlock) { seen.add(n); q.add(n); }
            }
        }
        // Extents of the bounding box of the visited parts. For example, parts spanning x 10..12,
        // y 64..66 and z 0..2 give 3 by 3 by 3, with expected = 27.
        int sx = maxX - minX + 1, sy = maxY - minY + 1, sz = maxZ - minZ + 1;
        // Any part attached outside a solid box widens the bounding box and leaves gaps in it, so
        // the fill scan below rejects such a shape.
        boolean ok = controllers == 1 && sx >= MIN_SIZE && sy >= MIN_SIZE && sz >= MIN_SIZE && sx <= MAX_SIZE && sy <= MAX_SIZE && sz <= MAX_SIZE;
        int expected = sx * sy * sz;
        if (ok) {
            int count = 0;
            outer:
            for (int x = minX; x <= maxX; x++) for (int y = minY; y <= maxY; y++) for (int z = minZ; z <= maxZ; z++) {
                Block b = f_58857_.m_8055_(new BlockPos(x, y, z)).m_60734_();
                if (!(b instanceof EnergyCellBlock) && !(b instanceof EnergyBankBlock)) { ok = false; break outer; }
                count++;
            }
            ok = ok && count == expected;
        }
        boolean wasFormed = formed;
        if (ok) {
            formed = true; sizeX = sx; sizeY = sy; sizeZ = sz; volume = expected;
            minCorner = new BlockPos(minX, minY, minZ); maxCorner = new BlockPos(maxX, maxY, maxZ);
        } else {
            formed = false; sizeX = sizeY = sizeZ = 1; volume = 1; minCorner = f_58858_; maxCorner = f_58858_;
        }
        // Capacity follows the new volume, and stored energy above it is cut down. For example,
        // 60,000,000 FE in a bank that falls apart becomes 2,000,000.
        int newMax = capacityForVolume(volume);
        if (energy.getEnergyStored() > newMax) energy.setEnergy(newMax);
        // m_6596_ is called when formed changes and after every successful check, but not after a
        // repeated failure.
        if (wasFormed != formed || ok) m_6596_();
    }

    /**
     * Volume times 2,000,000, computed as a long and kept between 2,000,000 and Integer.MAX_VALUE;
     * a 7 by 7 by 7 box gives 686,000,000.
     */
    public static int capacityForVolume(int vol) { long cap = (long) vol * FE_PER_BLOCK; return (int) Math.min(Integer.MAX_VALUE, Math.max(FE_PER_BLOCK, cap)); }
    /**
     * Formed: 10,000 FE per block, up to 2,000,000. A 27-block box gives 270,000, and 343 blocks
     * give 2,000,000 because 3,430,000 is capped. Unformed: 5,000.
     */
    public int transferRate() { return formed ? Math.min(2_000_000, 10_000 * volume) : 5_000; }

    /**
     * One budget of min(stored, transferRate) is shared by all outputs in a tick. It is handed out
     * in x, y, z scan order, so positions scanned first are served first.
     */
    private void pushEnergy() {
        if (f_58857_ == null || !formed) return;
        int maxPush = Math.min(energy.getEnergyStored(), transferRate());
        if (maxPush <= 0) return;
        for (int x = minCorner.m_123341_(); x <= maxCorner.m_123341_() && maxPush > 0; x++)
            for (int y = minCorner.m_123342_(); y <= maxCorner.m_123342_() && maxPush > 0; y++)
                for (int z = minCorner.m_123343_(); z <= maxCorner.m_123343_() && maxPush > 0; z++) {
                    // Interior positions cannot touch anything outside the box, so only surface
                    // positions are tried.
                    boolean onFace = x == minCorner.m_123341_() || x == maxCorner.m_123341_() || y == minCorner.m_123342_() || y == maxCorner.m_123342_() || z == minCorner.m_123343_() || z == maxCorner.m_123343_();
                    if (!onFace) continue;
                    BlockPos p = new BlockPos(x, y, z);
                    for (Direction dir : Direction.values()) {
                        if (maxPush <= 0) break;
                        BlockPos out = p.m_121945_(dir);
                        // Directions that stay inside the box lead to other parts and are skipped.
                        if (out.m_123341_() >= minCorner.m_123341_() && out.m_123341_() <= maxCorner.m_123341_() && out.m_123342_() >= minCorner.m_123342_() && out.m_123342_() <= maxCorner.m_123342_() && out.m_123343_() >= minCorner.m_123343_() && out.m_123343_() <= maxCorner.m_123343_()) continue;
                        BlockEntity neighbor = f_58857_.m_7702_(out);
                        if (neighbor == null) continue;
                        // The neighbour is asked for its capability on the side that faces the
                        // bank.
                        IEnergyStorage target = neighbor.getCapability(ForgeCapabilities.ENERGY, dir.m_122424_()).orElse(null);
                        if (target == null || !target.canReceive()) continue;
                        int sent = target.receiveEnergy(maxPush, false);
                        // Only what the target accepted is extracted and taken off the budget.
                        if (sent > 0) { energy.extractEnergy(sent, false); maxPush -= sent; m_6596_(); }
                    }
                }
    }

    public boolean isFormed() { return formed; }
    public int getVolume() { return volume; }
    public int getSizeX() { return sizeX; }
    public int getSizeY() { return sizeY; }
    public int getSizeZ() { return sizeZ; }
    public EnergyStorage getEnergy() { return energy; }
    /**
     * Scales stored energy to 0..15, rounded down: 27,000,000 of 54,000,000 gives 7. max is kept
     * at least 1, so an empty capacity cannot divide by zero.
     */
    public int getComparatorSignal() { int max = Math.max(1, energy.getMaxEnergyStored()); return (int) Math.floor(15.0 * energy.getEnergyStored() / max); }
    @Override public Component m_5446_() { return Component.m_237115_("gui.velrovia.energy_bank"); }
    @Nullable @Override public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) { return new EnergyBankMenu(id, inv, this); }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Energy", energy.getEnergyStored());
        tag.m_128379_("Formed", formed);
        tag.m_128405_("Vol", volume); tag.m_128405_("SX", sizeX); tag.m_128405_("SY", sizeY); tag.m_128405_("SZ", sizeZ);
        // Corners are saved as packed longs.
        tag.m_128356_("Min", minCorner.m_121878_()); tag.m_128356_("Max", maxCorner.m_121878_());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        formed = tag.m_128471_("Formed");
        // Values below 1 are raised to 1, so capacity is never computed from a zero volume.
        volume = Math.max(1, tag.m_128451_("Vol"));
        sizeX = Math.max(1, tag.m_128451_("SX")); sizeY = Math.max(1, tag.m_128451_("SY")); sizeZ = Math.max(1, tag.m_128451_("SZ"));
        // Capacity depends on the volume, so energy is restored after it
        energy.setEnergy(tag.m_128451_("Energy"));
        if (tag.m_128441_("Min")) minCorner = BlockPos.m_122022_(tag.m_128454_("Min"));
        if (tag.m_128441_("Max")) maxCorner = BlockPos.m_122022_(tag.m_128454_("Max"));
        // The next server tick re-runs tryForm, so the loaded shape is replaced by what the blocks
        // actually form.
        structureDirty = true;
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The same storage is returned for every side, including null.
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() { super.invalidateCaps(); energyCap.invalidate(); }

    /**
     * The constructor's limits go unused: capacity, receive, extract and both can-checks are all
     * overridden, and the per-call limit comes from transferRate.
     */
    private final class BankEnergy extends EnergyStorage {
        BankEnergy() { super(FE_PER_BLOCK, FE_PER_BLOCK, FE_PER_BLOCK); }
        /**
         * Clamps to 0..current capacity; tryForm and loading use it.
         */
        void setEnergy(int value) { this.energy = Math.max(0, Math.min(getMaxEnergyStored(), value)); }
        @Override public int getMaxEnergyStored() { return capacityForVolume(Math.max(1, volume)); }
        @Override public int receiveEnergy(int maxReceive, boolean simulate) {
            // A single unformed bank still stores energy, but does not push it.
            int space = getMaxEnergyStored() - energy;
            // Accepts the least of free space, the request and transferRate. For example, a formed
            // 27-block bank with 1,000,000 FE free that is offered 500,000 takes 270,000.
            int accepted = Math.min(space, Math.min(maxReceive, transferRate()));
            if (accepted <= 0) return 0;
            if (!simulate) { energy += accepted; m_6596_(); }
            return accepted;
        }
        @Override public int extractEnergy(int maxExtract, boolean simulate) {
            // Gives the least of stored energy, the request and transferRate, so a single call
            // never drains faster than the current rate.
            int got = Math.min(energy, Math.min(maxExtract, transferRate()));
            if (got <= 0) return 0;
            if (!simulate) { energy -= got; m_6596_(); }
            return got;
        }
        /**
         * Both directions stay open; limits come only from space, stored amount and transferRate.
         */
        @Override public boolean canReceive() { return true; }
        @Override public boolean canExtract() { return true; }
    }
}
