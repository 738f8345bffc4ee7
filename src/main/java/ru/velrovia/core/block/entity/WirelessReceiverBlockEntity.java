/*
 * Collects FE that wireless transmitters deliver on a channel and passes it to adjacent block
 * entities on each server tick. Registration with WirelessNetwork under the channel and position
 * happens in setChannel, or on the first tick that finds registered false. It is undone in
 * m_7651_, or when loaded data resets it. receiveWireless is what the transmitter's tick calls to
 * deliver energy, and tick then drains the buffer into neighbours. The Energy and Channel tags
 * persist the buffer and channel.
 */
package ru.velrovia.core.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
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

import ru.velrovia.core.VelroViaMod;
import ru.velrovia.core.energy.WirelessNetwork;
import ru.velrovia.core.menu.WirelessMenu;

/** Беспроводной приёмник — накапливает FE со своего канала. */
public class WirelessReceiverBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * The buffer is sized from WirelessNetwork.rate() once, at construction. Capacity is twice the
     * rate, and each receive or extract call moves at most one rate: rate 100 gives 200 FE
     * capacity and 100 FE per call. The anonymous subclass adds setStored, which clamps a value
     * into 0..capacity; loading uses it.
     */
    private final EnergyStorage energy;
    /**
     * This handle is returned for ENERGY on every side, including a null side, and invalidateCaps
     * invalidates it.
     */
    private final LazyOptional<IEnergyStorage> energyCap;
    private int channel;
    /**
     * True once this position is registered under the current channel; tick registers again
     * whenever it is false.
     */
    private boolean registered;

    public WirelessReceiverBlockEntity(BlockPos pos, BlockState state) {
        super(VelroViaMod.WIRELESS_RX_BE.get(), pos, state);
        int r = WirelessNetwork.rate();
        this.energy = new EnergyStorage(r * 2, r, r) {
            public void setStored(int v) { this.energy = Math.max(0, Math.min(getMaxEnergyStored(), v)); }
        };
        this.energyCap = LazyOptional.of(() -> energy);
    }

    public int getChannel() { return channel; }
    public EnergyStorage getEnergy() { return energy; }
    public boolean isTransmitter() { return false; }
    public int getLastTransfer() { return 0; }

    /**
     * Unregisters the old channel before wrapping and registering the new one, so the receiver
     * does not stay listed under the old channel. Both network calls are skipped when f_58857_ is
     * null or f_46443_ is true; registered then keeps its value, and tick can register later.
     */
    public void setChannel(int ch) {
        if (f_58857_ != null && !f_58857_.f_46443_) WirelessNetwork.unregister(f_58857_, channel, f_58858_);
        this.channel = WirelessNetwork.wrap(ch);
        if (f_58857_ != null && !f_58857_.f_46443_) {
            WirelessNetwork.register(f_58857_, channel, f_58858_);
            registered = true;
        }
        m_6596_();
    }

    /**
     * Wrapping of channel + delta is left to WirelessNetwork.wrap.
     */
    public void cycleChannel(int delta) { setChannel(channel + delta); }

    /** Принимает энергию, переданную по каналу передатчиком. */
    public int receiveWireless(int amount) {
        // receiveEnergy caps a call at one rate and at the free space, so got can be less than
        // amount. The transmitter removes only got from its own buffer.
        int got = energy.receiveEnergy(amount, false);
        if (got > 0) m_6596_();
        return got;
    }

    /**
     * Static entry that a block ticker can reference; all work is in the instance tick.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, WirelessReceiverBlockEntity be) {
        be.tick();
    }

    private void tick() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        // A new entity, or one whose load cleared registered, joins its channel on the first
        // server tick after that.
        if (!registered) {
            WirelessNetwork.register(f_58857_, channel, f_58858_);
            registered = true;
        }

        // Раздаём соседям хранящуюся энергию.
        int rate = WirelessNetwork.rate();
        int stored = energy.getEnergyStored();
        if (stored <= 0) return;
        // At most one rate is handed out per tick, in Direction order. With rate 100 and 150
        // stored, budget is 100; if the first neighbour accepts 60, the next can take up to 40,
        // and the other 50 stays for later ticks.
        int budget = Math.min(rate, stored);
        for (Direction dir : Direction.values()) {
            if (budget <= 0) break;
            BlockEntity n = f_58857_.m_7702_(f_58858_.m_121945_(dir));
            if (n == null) continue;
            // Queries the neighbour's capability on the face pointing back at this block;
            // neighbours without one, or that refuse input, are skipped.
            IEnergyStorage dst = n.getCapability(ForgeCapabilities.ENERGY, dir.m_122424_()).orElse(null);
            if (dst == null || !dst.canReceive()) continue;
            int accepted = dst.receiveEnergy(budget, false);
            // Only the accepted amount is extracted, so nothing is lost when a neighbour takes
            // less than offered.
            if (accepted > 0) { energy.extractEnergy(accepted, false); budget -= accepted; m_6596_(); }
        }
    }

    @Override
    public void m_7651_() {
        // Leaves the network before delegating to super; clearing registered means a later tick
        // would register again.
        if (f_58857_ != null && !f_58857_.f_46443_) WirelessNetwork.unregister(f_58857_, channel, f_58858_);
        registered = false;
        super.m_7651_();
    }

    @Override public Component m_5446_() { return Component.m_237115_("gui.velrovia.wireless_rx"); }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        return new WirelessMenu(id, inv, this);
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // One buffer serves all sides, so neighbours may insert and extract directly, within the
        // per-call rate limits.
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating after the base call tells holders of this handle that the buffer is gone.
        energyCap.invalidate();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Only the stored amount and the channel are saved; the capacity is rebuilt from the rate
        // at construction.
        tag.m_128405_("Energy", energy.getEnergyStored());
        tag.m_128405_("Channel", channel);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("Energy")) {
            // Restores the saved amount through setStored found by reflection. If that throws,
            // receiveEnergy is used instead, which adds at most one rate and stays within
            // capacity.
            try { energy.getClass().getMethod("setStored", int.class).invoke(energy, tag.m_128451_("Energy")); }
            catch (Exception e) { energy.receiveEnergy(tag.m_128451_("Energy"), false); }
        }
        // A registered receiver leaves its old channel; the next tick registers the new one.
        if (registered) { WirelessNetwork.unregister(f_58857_, channel, f_58858_); registered = false; }
        // A missing Channel tag reads as 0 before wrapping.
        channel = WirelessNetwork.wrap(tag.m_128451_("Channel"));
    }
}
