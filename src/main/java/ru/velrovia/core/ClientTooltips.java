/*
 * Adds two lines to the tooltip of every item PanelRates counts as a solar panel: its FE/t rate
 * and a hint about the combiner. It only runs on the client and only while the tooltip option is
 * enabled in the config.
 */
package ru.velrovia.core;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.velrovia.core.item.UnifiedPanelItem;

@Mod.EventBusSubscriber(modid = "velrovia", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientTooltips {
    private ClientTooltips() {}

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        // The config flag is checked first, so a disabled tooltip never pays for panel detection.
        if (!VelroViaConfig.SHOW_PANEL_TOOLTIPS.get()) return;
        ItemStack stack = event.getItemStack();
        if (!PanelRates.isPanel(stack)) return;

        // Other panels are priced as a single copy, so the tooltip shows the rate per item
        // whatever the stack size. For example, a stack of 16 powah:solar_panel_basic shows 80,
        // not 1280.
        int fe = (stack.m_41720_() instanceof UnifiedPanelItem)
                ? UnifiedPanelItem.fePerTick(stack)
                : PanelRates.fePerTick(new ItemStack(stack.m_41720_(), 1));
        event.getToolTip().add(Component.m_237110_("tooltip.velrovia.panel_rate", fe));
        event.getToolTip().add(Component.m_237115_("tooltip.velrovia.panel_combiner_hint"));
    }
}
