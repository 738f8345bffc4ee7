/*
 * Runs one charger through a full cycle: filling its buffer, filtering its slot, inserting by
 * shift-click, charging a battery from another mod, and dropping that battery when the block is
 * broken.
 */
package ru.velrovia.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

import ru.velrovia.core.block.entity.ChargerBlockEntity;

/** Charger: its slot takes only FE items, it charges another mod's battery, and drops it when broken. */
class ChargerTest {
    @Test
    void chargesBatteryFromBuffer() throws Exception {
        TestWorld w = new TestWorld();
        BlockPos pos = new BlockPos(0, 64, 0);
        ChargerBlockEntity c = w.place(pos, VelroViaMod.CHARGER_ITEM);
        IEnergyStorage buf = c.getCapability(ForgeCapabilities.ENERGY, null).orElse(null);
        // One call accepts 100,000 of the 300,000 offered, and that amount ends up in the battery.
        assertEquals(100_000, buf.receiveEnergy(300_000, false));
        AbstractContainerMenu m = w.open(pos);
        ItemStack dirt = new ItemStack(TestWorld.item("othermod:dirt"));
        assertFalse(m.f_38839_.get(0).m_5857_(dirt));
        assertTrue(m.f_38839_.get(0).m_5857_(new ItemStack(TestWorld.BATTERY)));
        w.player.getInventory().setItem(9, dirt);
        w.player.getInventory().setItem(10, new ItemStack(TestWorld.BATTERY));
        // Menu slot 1 is inventory index 9, the dirt, which the slot filter keeps out; slot 2 is
        // index 10, the battery.
        m.m_7648_(w.player, 1);
        assertTrue(c.getItems().getStackInSlot(0).m_41619_());
        m.m_7648_(w.player, 2);
        assertSame(TestWorld.BATTERY, c.getItems().getStackInSlot(0).m_41720_());
        w.tick(1);
        // One tick moves 50,000 from the buffer to the battery, so the rest has moved by the third
        // tick.
        assertEquals(50_000, buf.getEnergyStored());
        w.tick(2);
        assertEquals(0, buf.getEnergyStored());
        w.level.breakBlock(pos);
        // The dropped battery keeps its charge: all 100,000 FE.
        assertEquals(100_000, w.level.drops.get(0).getCapability(ForgeCapabilities.ENERGY).orElse(null).getEnergyStored());
    }
}
