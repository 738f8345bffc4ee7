package ru.velrovia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;

import ru.velrovia.core.block.entity.WirelessTransmitterBlockEntity;

/** The world's serverconfig/velrovia-server.toml drives the mod; a value out of range is set to the nearer bound. */
class ConfigTest {
    /**
     * Each call builds a fresh world, so one config never carries into the next.
     */
    static int transmitterBuffer(String toml) throws Exception {
        WirelessTransmitterBlockEntity tx = new TestWorld(toml).place(new BlockPos(0, 64, 0), VelroViaMod.WIRELESS_TX_ITEM);
        return tx.getEnergy().getMaxEnergyStored();
    }

    @Test
    void wirelessRateFromServerConfig() throws Exception {
        // the buffer holds two ticks of the rate
        assertEquals(4000, transmitterBuffer("[wireless]\nrate=2000\n"));
        // A rate of 999 is raised to the lower bound of 1000: 2 × 1000 gives the 2000 buffer.
        assertEquals(2_000, transmitterBuffer("[wireless]\nrate=999\n"));
    }
}
