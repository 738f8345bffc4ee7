/*
 * Pulls FE from adjacent block entities into a small buffer and sends it to receivers on the same
 * channel each server tick. tick runs two stages in order. First it fills the buffer from
 * neighbours, up to one rate. Then it asks WirelessNetwork.receiversNear for receivers on its
 * channel and offers them up to one rate through receiveWireless. It only queries the network and
 * never registers itself there. Channel and energy persist in the Energy and Channel tags.
 */
package ru.velrovia.core.block.entity;

import java.util.List;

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

/**
 * Беспроводной передатчик: забирает энергию у соседних блоков со всех сторон
 * и раздаёт её приёмникам на том же канале в радиусе.
 */
public class WirelessTransmitterBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Not final because rebuildEnergy assigns both fields. Capacity is twice the rate read at that
     * moment, with receive and extract limits of one rate per call.
     */
    private EnergyStorage energy;
    private LazyOptional<IEnergyStorage> energyCap;
    private int channel;
    /**
     * FE accepted by receivers during the latest server tick; the reset at the start of each tick
     * also covers ticks that deliver nothing.
     */
    private int lastTransfer;

    public WirelessTransmitterBlockEntity(BlockPos pos, BlockState state) {
        super(VelroViaMod.WIRELESS_TX_BE.get(), pos, state);
        rebuildEnergy();
    }

    /**
     * Creates the buffer and a capability handle pointing at it. setStored clamps a value into
     * 0..capacity and is what loading calls.
     */
    private void rebuildEnergy() {
        int rate = WirelessNetwork.rate();
        this.energy = new EnergyStorage(rate * 2, rate, rate) {
            public void setStored(int v) { this.energy = Math.max(0, Math.min(getMaxEnergyStored(), v)); }
        };
        this.energyCap = LazyOptional.of(() -> energy);
    }

    public int getChannel() { return channel; }
    public int getLastTransfer() { return lastTransfer; }
    public EnergyStorage getEnergy() { return energy; }
    public boolean isTransmitter() { return true; }

    /**
     * Only wraps and stores the channel; with no registration to move, the next tick simply
     * queries the new channel.
     */
    public void setChannel(int ch) {
        this.channel = WirelessNetwork.wrap(ch);
        m_6596_();
    }

    public void cycleChannel(int delta) { setChannel(channel + delta); }

    public static void serverTick(Level level, BlockPos pos, BlockState state, WirelessTransmitterBlockEntity be) {
        be.tick();
    }

    private void tick() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        // Reset before any early return, so a tick with no energy or no receivers reports 0.
        lastTransfer = 0;

        // 1) Заполняем свой буфер от соседей со всех сторон.
        int rate = WirelessNetwork.rate();
        // room is the free space, and budget caps the pull at one rate: rate 100 with 30 free
        // gives budget 30.
        int room = energy.getMaxEnergyStored() - energy.getEnergyStored();
        if (room > 0) {
            int budget = Math.min(rate, room);
            for (Direction dir : Direction.values()) {
                if (budget <= 0) break;
                BlockEntity n = f_58857_.m_7702_(f_58858_.m_121945_(dir));
                if (n == null) continue;
                // Takes from a neighbour only if it exposes energy on the facing side and allows
                // extraction. Neighbours are tried in Direction order until the budget is used up.
                IEnergyStorage src = n.getCapability(ForgeCapabilities.ENERGY, dir.m_122424_()).orElse(null);
                if (src == null || !src.canExtract()) continue;
                int pulled = src.extractEnergy(budget, false);
                // Receives exactly what was pulled, so the buffer and budget stay in step with the
                // source.
                if (pulled > 0) { energy.receiveEnergy(pulled, false); budget -= pulled; m_6596_(); }
            }
        }

        // 2) Раздаём канальным приёмникам в радиусе.
        int available = energy.getEnergyStored();
        // Stage two uses whatever is stored after the pull, including energy carried over from
        // earlier ticks.
        if (available <= 0) return;
        List<WirelessReceiverBlockEntity> receivers = WirelessNetwork.receiversNear(f_58857_, channel, f_58858_);
        if (receivers.isEmpty()) return;

        // Делим скорость на всех, но не больше доступной FE.
        int per = Math.max(1, Math.min(rate, available) / receivers.size());
        // per is an equal share of at most one rate, floored at 1. Rate 100, 250 stored and 3
        // receivers give per 33 and left 100, so 99 is sent and 1 stays. With 150 receivers per is
        // 1, so only the first 100 get 1 FE each.
        int left = Math.min(rate, available);
        for (WirelessReceiverBlockEntity rx : receivers) {
            if (left <= 0) break;
            int give = Math.min(per, left);
            // left shrinks only by what was accepted, yet later receivers are still offered at
            // most per, so a refusal does not enlarge their share.
            int accepted = rx.receiveWireless(give);
            if (accepted > 0) {
                energy.extractEnergy(accepted, false);
                left -= accepted;
                lastTransfer += accepted;
                m_6596_();
            }
        }
    }

    @Override public Component m_5446_() { return Component.m_237115_("gui.velrovia.wireless_tx"); }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        return new WirelessMenu(id, inv, this);
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Neighbours can also push energy into this buffer directly, besides the pull in tick.
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        energyCap.invalidate();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Energy", energy.getEnergyStored());
        tag.m_128405_("Channel", channel);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("Energy")) {
            // Same restore path as the receiver: reflective setStored first, then receiveEnergy
            // capped at one rate.
            try { energy.getClass().getMethod("setStored", int.class).invoke(energy, tag.m_128451_("Energy")); }
            catch (Exception e) { energy.receiveEnergy(tag.m_128451_("Energy"), false); }
        }
        // A missing Channel tag reads as 0 before wrapping.
        channel = WirelessNetwork.wrap(tag.m_128451_("Channel"));
    }
}
