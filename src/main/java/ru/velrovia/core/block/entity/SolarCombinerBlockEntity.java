/*
 * Generates energy each server tick from the panels in a 27-slot handler and offers it to
 * neighbours through an extract-only capability. tickServer reads the highest tier of each upgrade
 * module kind, counts panels and sums their per-tick rate, then picks one status by a fixed order
 * of checks and, when none blocks, scales the sum by config and module multipliers into the
 * internal storage. Capacity is computed live from config and the CAPACITY module, so stored
 * energy is clamped after module changes and before optional pushing to adjacent receivers.
 * Panels, modules, energy and status are saved under separate keys, with panels also written under
 * the older key.
 */
package ru.velrovia.core.block.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.velrovia.core.PanelRates;
import ru.velrovia.core.VelroViaConfig;
import ru.velrovia.core.VelroViaMod;
import ru.velrovia.core.item.UnifiedPanelItem;
import ru.velrovia.core.item.UpgradeModuleItem;
import ru.velrovia.core.menu.SolarCombinerMenu;

/**
 * Solar combiner controller. Keeps the older inventory API (getItems, the "Items" tag) while
 * storing panels and upgrade modules in separate handlers. Module tiers scale the configured
 * output multiplier and the energy capacity.
 */
public class SolarCombinerBlockEntity extends BlockEntity implements MenuProvider {

    public static final int PANEL_SLOTS = 27;
    public static final int MODULE_SLOTS = 4;

    /**
     * Accepts anything PanelRates.isPanel allows, unified panels included; tickServer counts those
     * by the panels they hold.
     */
    private final ItemStackHandler panels = new ItemStackHandler(PANEL_SLOTS) {
        @Override protected void onContentsChanged(int slot) { m_6596_(); }
        @Override public boolean isItemValid(int slot, @NotNull ItemStack st) {
            return PanelRates.isPanel(st);
        }
    };

    /**
     * Slot limit 1 means duplicate modules sit in separate slots; moduleTiers keeps only the best
     * per kind.
     */
    private final ItemStackHandler modules = new ItemStackHandler(MODULE_SLOTS) {
        @Override protected void onContentsChanged(int slot) { m_6596_(); }
        @Override public boolean isItemValid(int slot, @NotNull ItemStack st) {
            return UpgradeModuleItem.isModule(st);
        }
        @Override public int getSlotLimit(int slot) { return 1; }
    };

    /**
     * Holds a back-reference so capacity can follow this combiner's CAPACITY module.
     */
    private final ModEnergyStorage energy = new ModEnergyStorage(this);
    private final LazyOptional<IItemHandler> itemCap = LazyOptional.of(() -> panels);
    /**
     * Outside callers can only extract: receiveEnergy returns 0, and generation fills the inner
     * storage directly. The block is marked changed only when a real extraction moved energy.
     */
    private final LazyOptional<IEnergyStorage> energyCap = LazyOptional.of(() -> new IEnergyStorage() {
        @Override public int receiveEnergy(int maxReceive, boolean simulate) { return 0; }
        @Override public int extractEnergy(int maxExtract, boolean simulate) {
            int got = energy.extractEnergy(maxExtract, simulate);
            if (!simulate && got > 0) m_6596_();
            return got;
        }
        @Override public int getEnergyStored() { return energy.getEnergyStored(); }
        @Override public int getMaxEnergyStored() { return energy.getMaxEnergyStored(); }
        @Override public boolean canExtract() { return true; }
        @Override public boolean canReceive() { return false; }
    });

    /**
     * Energy computed in the last tick, set to 0 by every blocking status; it is the computed
     * amount, not what the storage accepted.
     */
    private int lastGeneration;
    private int panelCount;
    private int statusCode; // 0 ok, 1 night, 2 no sky, 3 rain penalty, 4 no panels, 5 halted

    public SolarCombinerBlockEntity(BlockPos pos, BlockState state) {
        super(VelroViaMod.SOLAR_COMBINER_BE.get(), pos, state);
    }

    public ItemStackHandler getPanels() { return panels; }
    public ItemStackHandler getModules() { return modules; }
    @Deprecated public ItemStackHandler getItems() { return panels; }
    public EnergyStorage getEnergy() { return energy; }
    public int getLastGeneration() { return lastGeneration; }
    public int getPanelCount() { return panelCount; }
    public int getStatusCode() { return statusCode; }

    /** Highest installed tier for each module type, never summed across duplicate modules. */
    public Map<UpgradeModuleItem.Kind, Integer> moduleTiers() {
        var map = new EnumMap<UpgradeModuleItem.Kind, Integer>(UpgradeModuleItem.Kind.class);
        for (int i = 0; i < MODULE_SLOTS; i++) {
            UpgradeModuleItem mod = UpgradeModuleItem.of(modules.getStackInSlot(i));
            // Duplicates of one kind keep the larger tier: EFFICIENCY tiers 2 and 3 in two slots
            // give 3, not 5.
            if (mod != null) map.merge(mod.getKind(), mod.getTier(), Math::max);
        }
        return map;
    }

    /**
     * Rebuilds the map on each call; kinds with no module read as tier 0.
     */
    public int tierOf(UpgradeModuleItem.Kind kind) {
        return moduleTiers().getOrDefault(kind, 0);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SolarCombinerBlockEntity be) {
        be.tickServer();
    }

    private void tickServer() {
        Level level = this.f_58857_;
        if (level == null || level.f_46443_) return;

        int nightTier = tierOf(UpgradeModuleItem.Kind.NIGHT);
        int rainTier = tierOf(UpgradeModuleItem.Kind.RAIN);
        int effTier = tierOf(UpgradeModuleItem.Kind.EFFICIENCY);

        // A unified stack adds its stored panel count times its stack size, e.g. 2 items holding 5
        // panels each add 10; plain stacks add their size.
        int count = 0;
        long raw = 0;
        for (int i = 0; i < PANEL_SLOTS; i++) {
            ItemStack stack = panels.getStackInSlot(i);
            if (stack.m_41619_()) continue;
            if (stack.m_41720_() instanceof UnifiedPanelItem) {
                count += UnifiedPanelItem.panels(stack) * stack.m_41613_();
            } else {
                count += stack.m_41613_();
            }
            raw += PanelRates.fePerTick(stack);
        }
        // Set before the status checks, so the count is reported even when generation is blocked.
        panelCount = count;

        boolean raining = level.m_46471_() || level.m_46470_();
        boolean requireDay = VelroViaConfig.REQUIRE_DAY.get();
        int gen = 0;
        // The first matching check wins, in the order 5, 4, 1, 2, then generation; each blocking
        // case zeroes lastGeneration and adds no energy.
        if (level.m_276867_(f_58858_)) {
            statusCode = 5;
            lastGeneration = 0;
        } else if (count == 0) {
            statusCode = 4;
            lastGeneration = 0;
        } else if (requireDay && !level.m_46461_() && nightTier <= 0) {
            statusCode = 1;
            lastGeneration = 0;
        } else if (VelroViaConfig.REQUIRE_SKY.get() && !level.m_45527_(f_58858_.m_7494_())) {
            // Sky is checked from the block above, as the combiner itself blocks it.
            statusCode = 2;
            lastGeneration = 0;
        } else {
            double mult = VelroViaConfig.OUTPUT_MULTIPLIER.get();
            // The penalty needs the config switch, rain and no RAIN module. Otherwise status is 0,
            // and in rain a tier 1 or 2 module only cancels the penalty while tier 3 gives ×1.10
            // and tier 4 or more ×1.20.
            if (VelroViaConfig.RAIN_PENALTY.get() && raining && rainTier <= 0) {
                mult *= VelroViaConfig.RAIN_FACTOR.get();
                statusCode = 3;
            } else {
                statusCode = 0;
                if (raining) {
                    if (rainTier >= 4) mult *= 1.20;
                    else if (rainTier >= 3) mult *= 1.10;
                }
            }
            // At night a NIGHT module gives nightMultiplier(tier) of the output under requireDay;
            // otherwise it adds 5% per tier, so tier 3 gives ×1.15.
            if (!level.m_46461_() && nightTier > 0) mult *= requireDay ? UpgradeModuleItem.nightMultiplier(nightTier) : 1.0 + 0.05 * nightTier;
            // Efficiency applies last and stacks multiplicatively with the rain and night factors.
            if (effTier > 0) mult *= UpgradeModuleItem.efficiencyMultiplier(effTier);
            // Floored and clamped to int range. With OUTPUT_MULTIPLIER 1.0, RAIN_FACTOR 0.5 and
            // NIGHT tier 2 without requireDay, raw 100 gives floor(100 × 0.5 × 1.10) = 55.
            gen = (int) Math.max(0, Math.min(Integer.MAX_VALUE, Math.floor(raw * mult)));
            lastGeneration = gen;
            if (gen > 0) {
                // The storage accepts at most MAX_EXTRACT and the free space; any rest of gen is
                // not kept, while lastGeneration still shows the full gen.
                energy.receiveEnergy(gen, false);
                m_6596_();
            }
        }

        // Capacity is computed live, so removing a CAPACITY module can leave more stored than the
        // new maximum; this trims it back.
        if (energy.getEnergyStored() > energy.getMaxEnergyStored()) {
            energy.setEnergy(energy.getMaxEnergyStored());
            m_6596_();
        }

        // Pushing is skipped in the halted status, even with energy stored.
        if (VelroViaConfig.AUTO_PUSH_ENERGY.get() && energy.getEnergyStored() > 0 && statusCode != 5) pushEnergy();
    }

    private void pushEnergy() {
        if (f_58857_ == null) return;
        // One budget for all six sides per tick: the smaller of stored energy and MAX_EXTRACT,
        // reduced by each neighbour's intake.
        int maxPush = Math.min(energy.getEnergyStored(), VelroViaConfig.MAX_EXTRACT.get());
        if (maxPush <= 0) return;
        for (Direction dir : Direction.values()) {
            if (maxPush <= 0) break;
            BlockEntity neighbor = f_58857_.m_7702_(f_58858_.m_121945_(dir));
            if (neighbor == null) continue;
            // The neighbour is asked on its face pointing back at this block.
            var target = neighbor.getCapability(ForgeCapabilities.ENERGY, dir.m_122424_()).orElse(null);
            if (target == null || !target.canReceive()) continue;
            // The neighbour takes energy first; only the amount it reports is removed here, which
            // cannot exceed the budget and so stays within stored energy.
            int sent = target.receiveEnergy(maxPush, false);
            if (sent > 0) {
                energy.extractEnergy(sent, false);
                maxPush -= sent;
                m_6596_();
            }
        }
    }

    public int getComparatorSignal() {
        // Floors the maximum at 1 to avoid dividing by zero. Example: 5,000,000 stored of
        // 10,000,000 gives floor(7.5) = 7.
        int max = Math.max(1, energy.getMaxEnergyStored());
        return (int) Math.floor(15.0 * energy.getEnergyStored() / max);
    }

    /**
     * Spills both panel and module slots; stored energy is not dropped.
     */
    public void drops() {
        if (f_58857_ == null) return;
        for (int i = 0; i < panels.getSlots(); i++) {
            ItemStack stack = panels.getStackInSlot(i);
            if (!stack.m_41619_()) Containers.m_18992_(f_58857_, f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_(), stack);
        }
        for (int i = 0; i < modules.getSlots(); i++) {
            ItemStack stack = modules.getStackInSlot(i);
            if (!stack.m_41619_()) Containers.m_18992_(f_58857_, f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_(), stack);
        }
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("gui.velrovia.solar_combiner");
    }

    @Override
    @Nullable
    public AbstractContainerMenu m_7208_(int containerId, Inventory inv, Player player) {
        return new SolarCombinerMenu(containerId, inv, this);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Panels", panels.serializeNBT());
        tag.m_128365_("Modules", modules.serializeNBT());
        // Older key, still read as a fallback when "Panels" is missing.
        tag.m_128365_("Items", panels.serializeNBT());
        tag.m_128405_("Energy", energy.getEnergyStored());
        tag.m_128405_("LastGen", lastGeneration);
        tag.m_128405_("PanelsCount", panelCount);
        tag.m_128405_("Status", statusCode);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("Panels")) panels.deserializeNBT(tag.m_128469_("Panels"));
        else if (tag.m_128441_("Items")) panels.deserializeNBT(tag.m_128469_("Items"));
        // Modules load before energy so that setEnergy clamps against a capacity that already
        // includes the CAPACITY module.
        if (tag.m_128441_("Modules")) modules.deserializeNBT(tag.m_128469_("Modules"));
        if (tag.m_128441_("Energy")) energy.setEnergy(tag.m_128451_("Energy"));
        lastGeneration = tag.m_128451_("LastGen");
        panelCount = tag.m_128441_("PanelsCount") ? tag.m_128451_("PanelsCount") : 0;
        statusCode = tag.m_128451_("Status");
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) return itemCap.cast();
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        itemCap.invalidate();
        energyCap.invalidate();
    }

    /**
     * Transfers are capped by MAX_EXTRACT and capacity comes from config and modules, so these
     * overrides never consult the limits passed to the constructor.
     */
    private static final class ModEnergyStorage extends EnergyStorage {
        private final SolarCombinerBlockEntity be;
        ModEnergyStorage(SolarCombinerBlockEntity be) {
            super(10_000_000, 2_000_000, 2_000_000);
            this.be = be;
        }
        /**
         * Clamps into the range 0 to the current maximum, e.g. a negative value becomes 0.
         */
        void setEnergy(int value) { this.energy = Math.max(0, Math.min(getMaxEnergyStored(), value)); }
        @Override public int getMaxEnergyStored() {
            int base = VelroViaConfig.ENERGY_CAPACITY.get();
            int tier = be.tierOf(UpgradeModuleItem.Kind.CAPACITY);
            if (tier <= 0) return base;
            long mult = UpgradeModuleItem.capacityMultiplier(tier);
            // Multiplies in long and clamps: a base of 10,000,000 with a multiplier of 500 gives
            // 5,000,000,000, cut to 2,147,483,647.
            return (int) Math.min(Integer.MAX_VALUE, base * mult);
        }
        @Override public int receiveEnergy(int maxReceive, boolean simulate) {
            // Space goes negative when stored energy exceeds a lowered capacity; accepted is then
            // below 1 and nothing is taken.
            int space = getMaxEnergyStored() - energy;
            int accepted = Math.min(space, Math.min(maxReceive, VelroViaConfig.MAX_EXTRACT.get()));
            if (accepted <= 0) return 0;
            if (!simulate) energy += accepted;
            return accepted;
        }
        @Override public int extractEnergy(int maxExtract, boolean simulate) {
            // Limited by stored energy, the request and MAX_EXTRACT; zero or negative requests
            // return 0.
            int got = Math.min(energy, Math.min(maxExtract, VelroViaConfig.MAX_EXTRACT.get()));
            if (got <= 0) return 0;
            if (!simulate) energy -= got;
            return got;
        }
    }
}
