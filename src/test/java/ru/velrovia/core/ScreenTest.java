/*
 * Opens each machine's screen on the integrated client, reads back the text it draws as one line
 * per string, and presses its buttons to show that each change reaches the server-side block
 * entity. Drawing with the mouse over a bar or a slot adds that element's tooltip text to the
 * output. drawn ticks once after opening so the synced values reach the screen, while the second
 * test shows that slots and data already arrive with the open itself.
 */
package ru.velrovia.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import ru.velrovia.core.block.entity.*;
import ru.velrovia.core.item.UnifiedPanelItem;

/** The five screens show the synced menu values, and their buttons act on the server. */
class ScreenTest {
    static final BlockPos POS = new BlockPos(0, 64, 0);

    /**
     * The one tick after opening lets synced values arrive, and draw(0, 0) keeps the mouse outside
     * the screen so no tooltip is added.
     */
    static String drawn(TestWorld w, BlockPos pos) {
        w.open(pos);
        w.tick(1);
        return TestWorld.screen().draw(0, 0).toString();
    }

    @Test
    void combinerBankAndChargerShowSyncedValues() throws Exception {
        TestWorld w = new TestWorld();
        SolarCombinerBlockEntity combiner = w.place(POS, VelroViaMod.SOLAR_COMBINER_ITEM);
        combiner.getPanels().setStackInSlot(0, new ItemStack(TestWorld.item("powah:solar_panel_basic"), 4));
        String s = drawn(w, POS);
        // Four basic panels at 80 FE/t give 320.
        assertTrue(s.contains("Output: 320 FE/t\nPanels: 4 \u00b7 Working\n"), s);
        // leftPos 125, topPos 13 for the 176x214 combiner screen; the bar is at 152,78.
        assertTrue(TestWorld.screen().draw(125 + 160, 13 + 100).toString().contains("320 / 10.00M FE"));

        w.level.setBlock(new BlockPos(30, 64, 0), VelroViaMod.ENERGY_BANK.get().m_49966_());
        // A lone bank block is unformed and shows a 2.00M capacity.
        assertTrue(drawn(w, new BlockPos(30, 64, 0)).contains("0 / 2.00M FE\nStructure not formed\n"));
        EnergyBankBlockEntity bank = SaveReloadTest.cube(w, 10);
        w.tick(1);
        bank.getEnergy().receiveEnergy(270_000, false);
        // cube(w, 10) spans x 10..12, y 64..66, z 10..13, so this position is a cell at the far
        // corner, and using it opens the bank's screen.
        s = drawn(w, new BlockPos(12, 66, 12));
        // 36 blocks × 2.00M = 72.00M, and 270,000 FE prints as 270.0k.
        assertTrue(s.contains("270.0k / 72.00M FE\nFormed: 3x3x4 (36 blocks)\n"), s);

        ChargerBlockEntity charger = w.place(new BlockPos(0, 64, 20), VelroViaMod.CHARGER_ITEM);
        charger.getItems().setStackInSlot(0, new ItemStack(TestWorld.BATTERY));
        charger.getEnergy().receiveEnergy(5_000, false);
        // With 5,000 FE stored and a battery to fill, the charger's rate line reads 5000 FE/t.
        assertTrue(drawn(w, new BlockPos(0, 64, 20)).contains("5000 FE/t"));
    }

    @Test
    void openedScreenShowsServerSlotsAndDataBeforeAnyTick() throws Exception {
        TestWorld w = new TestWorld();
        SolarCombinerBlockEntity combiner = w.place(POS, VelroViaMod.SOLAR_COMBINER_ITEM);
        combiner.getPanels().setStackInSlot(0, new ItemStack(TestWorld.item("powah:solar_panel_basic"), 4));
        // The tick comes before opening, so whatever the screen shows next has to come with the
        // open itself.
        w.tick(1);
        w.open(POS);
        // the first panel slot is at 8,18 of the screen at leftPos 125, topPos 13
        String s = TestWorld.screen().draw(125 + 8 + 4, 13 + 18 + 4).toString();
        // Hovering the slot adds the panel's 80 FE/t tooltip next to the combiner's status line.
        assertTrue(s.contains("Panels: 4 \u00b7 Working\n") && s.contains("Solar output: 80 FE/t\n"), s);
    }

    @Test
    void unifierAndWirelessButtonsActOnServer() throws Exception {
        TestWorld w = new TestWorld();
        PanelUnifierBlockEntity unifier = w.place(POS, VelroViaMod.PANEL_UNIFIER_ITEM);
        // An empty unifier shows a hint rather than a total.
        assertTrue(drawn(w, POS).contains("Add 2+ panel stacks"));
        unifier.getItems().setStackInSlot(0, new ItemStack(TestWorld.item("powah:solar_panel_basic"), 2));
        unifier.getItems().setStackInSlot(1, new ItemStack(TestWorld.item("powah:solar_panel_hardened")));
        w.tick(1);
        Screen screen = TestWorld.screen();
        // 2 × 80 + 200 = 360 FE/t from three panels, shown before any unify.
        assertTrue(screen.draw(0, 0).toString().contains("360 FE/t, 3 panels"));
        screen.pressButton(0);
        ItemStack out = unifier.getItems().getStackInSlot(9);
        assertEquals(360, UnifiedPanelItem.fePerTick(out));
        assertEquals(3, UnifiedPanelItem.panels(out));
        assertTrue(unifier.getItems().getStackInSlot(0).m_41619_());

        BlockPos tp = new BlockPos(0, 64, 4), rp = new BlockPos(0, 64, 8);
        WirelessTransmitterBlockEntity tx = w.place(tp, VelroViaMod.WIRELESS_TX_ITEM);
        w.place(rp, VelroViaMod.WIRELESS_RX_ITEM);
        w.tick(1);
        tx.getEnergy().receiveEnergy(1_000, false);
        String s = drawn(w, tp);
        assertTrue(s.contains("Channel 0\nSending: 1000 FE/t\n"), s);
        // Button 1 steps the channel up from 0 to 1; button 0 steps it down, and the second press
        // wraps 0 round to 15.
        TestWorld.screen().pressButton(1);
        assertEquals(1, tx.getChannel());
        TestWorld.screen().pressButton(0);
        TestWorld.screen().pressButton(0);
        assertEquals(15, tx.getChannel());
        s = drawn(w, rp);
        // The receiver's screen shows its own channel and the 64-block default range.
        assertTrue(s.contains("Channel 0\nRange: 64 blocks\n"), s);
    }
}
