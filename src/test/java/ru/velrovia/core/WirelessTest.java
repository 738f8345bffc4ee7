/*
 * Places a charger-fed transmitter and receivers at several distances and channels, sets channels
 * through the menus' buttons, and counts where the FE goes over ten ticks. A second test checks
 * that a world the player has left can be garbage-collected once another world has ticked.
 */
package ru.velrovia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.ref.WeakReference;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

import ru.velrovia.core.block.entity.ChargerBlockEntity;
import ru.velrovia.core.block.entity.WirelessReceiverBlockEntity;
import ru.velrovia.core.block.entity.WirelessTransmitterBlockEntity;

/** Wireless transmitter and receivers: channels, range and the FE they pass on. */
class WirelessTest {
    @Test
    void sendsToReceiversOnItsChannelInRange() throws Exception {
        TestWorld w = new TestWorld("[wireless]\nrate = 1000\n");
        ChargerBlockEntity source = w.place(new BlockPos(-1, 64, 0), VelroViaMod.CHARGER_ITEM);
        source.getEnergy().receiveEnergy(100_000, false);
        BlockPos txPos = new BlockPos(0, 64, 0);
        WirelessTransmitterBlockEntity tx = w.place(txPos, VelroViaMod.WIRELESS_TX_ITEM);
        // at the edge of the default range 64
        WirelessReceiverBlockEntity rx = w.place(new BlockPos(64, 64, 0), VelroViaMod.WIRELESS_RX_ITEM);
        ChargerBlockEntity sink = w.place(new BlockPos(64, 64, 1), VelroViaMod.CHARGER_ITEM);
        // 65 blocks away, one past the range, so this receiver gets nothing.
        WirelessReceiverBlockEntity far = w.place(new BlockPos(0, 64, 65), VelroViaMod.WIRELESS_RX_ITEM);
        BlockPos otherPos = new BlockPos(0, 64, 10);
        WirelessReceiverBlockEntity other = w.place(otherPos, VelroViaMod.WIRELESS_RX_ITEM);

        AbstractContainerMenu menu = w.open(txPos);
        // Button 0 steps the channel down, wrapping 0 to 15; button 1 steps it up, wrapping 15
        // back to 0.
        menu.m_6366_(w.player, 0);
        assertEquals(15, tx.getChannel());
        menu.m_6366_(w.player, 1);
        assertEquals(0, tx.getChannel());
        // This receiver moves to channel 1, away from the transmitter's 0, even though it is in
        // range.
        w.open(otherPos).m_6366_(w.player, 1);
        assertEquals(1, other.getChannel());

        // Ten ticks at 1000 FE/t draw the source from 100,000 down to 90,000; nine of those
        // thousands reach the sink and one stays in the transmitter.
        w.tick(10);
        // rx registers on its first tick, so from tick 2 on 1000 FE/t goes source -> tx -> rx -> sink
        assertEquals(List.of(90_000, 1000, 0, 9000, 0, 0), List.of(source.getEnergy().getEnergyStored(),
                tx.getEnergy().getEnergyStored(), rx.getEnergy().getEnergyStored(), sink.getEnergy().getEnergyStored(),
                far.getEnergy().getEnergyStored(), other.getEnergy().getEnergyStored()));
    }

    @Test
    void forgetsAWorldThatWasLeft() throws Exception {
        TestWorld w = new TestWorld();
        w.place(new BlockPos(0, 64, 0), VelroViaMod.WIRELESS_RX_ITEM);
        w.tick(1);
        // Only a weak reference is kept, so it does not keep the first level alive by itself.
        WeakReference<Level> left = new WeakReference<>(w.level);
        // Drops the test's last strong local reference to the first world.
        w = null;
        // the player opens another world in the same game
        new TestWorld().tick(1);
        // Gives the collector up to 50 tries, 20 ms apart; the assertion passes only if nothing
        // still reachable refers to the first level.
        for (int i = 0; i < 50 && left.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(left.get());
    }
}
