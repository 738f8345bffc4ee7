/*
 * Checks the FE gauge and the guide as a player holding them in inventory slot 0 would use them,
 * reading their output from the action bar and chat.
 */
package ru.velrovia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

import ru.velrovia.core.block.entity.ChargerBlockEntity;

/** The FE gauge and the guide used by the player. */
class ItemUseTest {
    /**
     * Overwrites inventory slot 0 with a single item, whatever was there before.
     */
    static void hold(TestWorld w, RegistryObject<Item> item) {
        w.player.getInventory().setItem(0, new ItemStack(item.get()));
    }

    @Test
    void gaugeReadsFeBlocksOnly() throws Exception {
        TestWorld w = new TestWorld();
        BlockPos charger = new BlockPos(0, 64, 0), unifier = new BlockPos(2, 64, 0);
        ChargerBlockEntity be = w.place(charger, VelroViaMod.CHARGER_ITEM);
        be.getEnergy().receiveEnergy(12_345, false);
        w.place(unifier, VelroViaMod.PANEL_UNIFIER_ITEM);
        hold(w, VelroViaMod.FE_GAUGE);
        // A block without FE and an empty position both return PASS and send no message, as the
        // single action-bar entry below shows.
        assertEquals(InteractionResult.PASS, w.player.useItemOn(unifier, Direction.UP));
        assertEquals(InteractionResult.PASS, w.player.useItemOn(new BlockPos(5, 64, 0), Direction.UP));
        assertEquals(InteractionResult.CONSUME, w.player.useItemOn(charger, Direction.NORTH));
        assertEquals(1, w.player.actionBar.size());
        // 12,345 is shown as 12.3k and the 2,000,000 maximum as 2.00M.
        assertEquals("Energy: 12.3k / 2.00M FE", w.player.actionBar.get(0).getString());
    }

    @Test
    void guidePrintsTitleAndSevenLines() throws Exception {
        TestWorld w = new TestWorld();
        hold(w, VelroViaMod.VELROVIA_GUIDE);
        w.player.useItem();
        // One title line is followed by seven numbered lines, "1. " through "7. ".
        assertEquals(8, w.player.chat.size());
        assertEquals("VelroVia Guide", w.player.chat.get(0).getString());
        for (int i = 1; i < 8; i++) assertTrue(w.player.chat.get(i).getString().startsWith(i + ". "));
    }
}
