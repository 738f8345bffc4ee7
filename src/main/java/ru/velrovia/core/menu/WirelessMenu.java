/*
 * Backs the screen for both the wireless transmitter and receiver, with only the player's
 * inventory as slots. Where the block entity has a level whose f_46443_ flag is false, the data
 * object reads live energy, maximum, channel and transfer from the block entity and splits each
 * 32-bit number into 16-bit halves. Otherwise it returns the values written into synced, and the
 * getters rejoin the halves. Button ids 0 and 1 step the channel.
 */
package ru.velrovia.core.menu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import ru.velrovia.core.VelroViaMod;
import ru.velrovia.core.block.entity.WirelessReceiverBlockEntity;
import ru.velrovia.core.block.entity.WirelessTransmitterBlockEntity;

/**
 * Shared container for both wireless blocks. Energy/max/channel/transfer are synced via
 * a ContainerData (each 32-bit value is split into low/high 16-bit halves for the short sync).
 */
public class WirelessMenu extends AbstractContainerMenu {

    private final BlockEntity be;
    private final boolean transmitter;
    private final ContainerData data;

    public WirelessMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // Reads a block position from the buffer and looks up the block entity at that spot in the
        // player's level.
        this(id, inv, inv.f_35978_.m_9236_().m_7702_(buf.m_130135_()));
    }

    public WirelessMenu(int id, Inventory inv, BlockEntity be) {
        super(VelroViaMod.WIRELESS_MENU.get(), id);
        this.be = be;
        this.transmitter = be instanceof WirelessTransmitterBlockEntity;

        this.data = new ContainerData() {
            @Override public int m_6413_(int index) {
                Level lvl = be.m_58904_();
                if (lvl != null && !lvl.f_46443_) {
                    int energy; int max; int channel; int transfer;
                    if (be instanceof WirelessTransmitterBlockEntity tx) {
                        energy = tx.getEnergy().getEnergyStored();
                        max = tx.getEnergy().getMaxEnergyStored();
                        channel = tx.getChannel();
                        transfer = tx.getLastTransfer();
                    } else if (be instanceof WirelessReceiverBlockEntity rx) {
                        energy = rx.getEnergy().getEnergyStored();
                        max = rx.getEnergy().getMaxEnergyStored();
                        channel = rx.getChannel();
                        transfer = 0;
                    } else return 0;
                    return switch (index) {
                        // For example, energy 100000 (0x186A0) gives 34464 here and 1 at index 1,
                        // and pack(34464, 1) rebuilds 100000.
                        case 0 -> energy & 0xFFFF;
                        case 1 -> (energy >>> 16) & 0xFFFF;
                        case 2 -> max & 0xFFFF;
                        case 3 -> (max >>> 16) & 0xFFFF;
                        // The channel is sent whole, but the setter keeps only its low 16 bits.
                        case 4 -> channel;
                        // Transfer is capped at 32767 so it fits one 16-bit slot.
                        case 5 -> Math.min(transfer, 0x7FFF);
                        default -> 0;
                    };
                }
                // Any index outside 0–5 reads as 0.
                return (index >= 0 && index < synced.length) ? synced[index] : 0;
            }
            @Override public void m_8050_(int index, int value) {
                // Masking keeps each half in 0–65535, so pack can join the halves without sign
                // bits bleeding over.
                if (index >= 0 && index < synced.length) synced[index] = value & 0xFFFF;
            }
            @Override public int m_6499_() { return 6; }
        };

        // player inventory (3 rows at y=84, hotbar y=142)
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory uses indices 9–35 on an 18-pixel grid.
                this.m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar uses indices 0–8.
            this.m_38897_(new Slot(inv, col, 8 + col * 18, 142));
        }
        this.m_38884_(data);
    }

    /**
     * Field initializers run before the constructor body, so this array exists when the data
     * object first uses it.
     */
    private final int[] synced = new int[6];

    private static int pack(int lo, int hi) { return (lo & 0xFFFF) | ((hi & 0xFFFF) << 16); }
    public int getEnergy() { return pack(data.m_6413_(0), data.m_6413_(1)); }
    /**
     * A zero or negative packed maximum reads as 1, so callers dividing by it never get zero.
     */
    public int getMaxEnergy() { return Math.max(1, pack(data.m_6413_(2), data.m_6413_(3))); }
    public int getChannel() { return data.m_6413_(4); }
    public int getTransfer() { return data.m_6413_(5); }
    public boolean isTransmitter() { return transmitter; }

    /** Channel ± buttons. Id 0 = prev, 1 = next. */
    @Override
    public boolean m_6366_(Player player, int id) {
        if (be instanceof WirelessTransmitterBlockEntity tx) {
            // Ids other than 0 and 1 change nothing but still return true.
            if (id == 0) tx.cycleChannel(-1); else if (id == 1) tx.cycleChannel(+1);
            return true;
        }
        if (be instanceof WirelessReceiverBlockEntity rx) {
            if (id == 0) rx.cycleChannel(-1); else if (id == 1) rx.cycleChannel(+1);
            return true;
        }
        return false;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }

    @Override
    public boolean m_6875_(Player player) {
        // Needs a non-null block entity with m_58901_ false and an m_20275_ result to the block
        // centre of at most 64.0.
        return be != null && !be.m_58901_()
                && player.m_20275_(be.m_58899_().m_123341_() + 0.5, be.m_58899_().m_123342_() + 0.5, be.m_58899_().m_123343_() + 0.5) <= 64.0;
    }
}
