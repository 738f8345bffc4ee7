/*
 * Stores a panel's output per tick and panel count in a stack's tag and reads them back. create
 * writes both values and clamps each to at least 1. The two readers return 0 for an empty stack or
 * any other item, and otherwise fall back to defaults. The tooltip shows both values through those
 * readers.
 */
package ru.velrovia.core.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import ru.velrovia.core.PanelRates;
import ru.velrovia.core.VelroViaMod;

/**
 * Unified Energy Panel. NBT: "FePerTick" (output per tick, default 50),
 * "Panels" (panel count, default 1).
 */
public class UnifiedPanelItem extends Item {

    public static final String TAG_FE = "FePerTick";
    public static final String TAG_PANELS = "Panels";

    public UnifiedPanelItem() {
        super(new Properties().m_41487_(64));
    }

    public static ItemStack create(int fePerTick, int panels) {
        ItemStack stack = new ItemStack(VelroViaMod.UNIFIED_PANEL.get());
        CompoundTag tag = stack.m_41784_();
        // Both values are clamped, so create(0, −3) stores 1 and 1.
        tag.m_128405_(TAG_FE, Math.max(1, fePerTick));
        tag.m_128405_(TAG_PANELS, Math.max(1, panels));
        return stack;
    }

    public static int fePerTick(ItemStack stack) {
        if (stack.m_41619_() || !(stack.m_41720_() instanceof UnifiedPanelItem)) return 0;
        CompoundTag tag = stack.m_41783_();
        // fePerTick falls back to PanelRates.DEFAULT_RATE when the key is absent, and clamps a
        // present value to at least 1.
        if (tag == null || !tag.m_128441_(TAG_FE)) return PanelRates.DEFAULT_RATE;
        return Math.max(1, tag.m_128451_(TAG_FE));
    }

    public static int panels(ItemStack stack) {
        if (stack.m_41619_() || !(stack.m_41720_() instanceof UnifiedPanelItem)) return 0;
        CompoundTag tag = stack.m_41783_();
        // panels checks only whether the tag exists, not the key. Any read value is clamped, so a
        // stored 0 or negative count reads as 1.
        if (tag == null) return 1;
        return Math.max(1, tag.m_128451_(TAG_PANELS));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237110_("tooltip.velrovia.unified_panel.rate", fePerTick(stack))
                .m_130940_(ChatFormatting.AQUA));
        tip.add(Component.m_237110_("tooltip.velrovia.unified_panel.panels", panels(stack))
                .m_130940_(ChatFormatting.GRAY));
    }
}
