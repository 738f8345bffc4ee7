package ru.velrovia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import ru.velrovia.core.block.entity.SolarCombinerBlockEntity;

class LoadingTest {
    @Test
    void combinerSumsFourBasicPanels() throws Exception {
        TestWorld w = new TestWorld();
        BlockPos pos = new BlockPos(0, 64, 0);
        SolarCombinerBlockEntity combiner = w.place(pos, VelroViaMod.SOLAR_COMBINER_ITEM);
        combiner.getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null)
                .insertItem(0, new ItemStack(TestWorld.item("powah:solar_panel_basic"), 4), false);
        w.tick(1);
        assertEquals(320, combiner.getEnergy().getEnergyStored());
    }
}
