/*
 * Reads a block's energy when the item is used on it, and only does so when the level's f_46443_
 * flag is false. It looks for the energy capability on the side given by the context first, then
 * on the side-less query. It sends the stored and maximum values to the using player as a message.
 * format mirrors SolarCombinerScreen.formatFe.
 */
package ru.velrovia.core.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

/**
 * Energy Gauge. Right-click on any FE-capable block to read its stored and
 * maximum FE in the action bar.
 */
public class FeGaugeItem extends Item {

    public FeGaugeItem() {
        super(new Properties().m_41487_(1));
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        // When f_46443_ is set, the method returns SUCCESS without reading anything.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        BlockPos pos = ctx.m_8083_();
        BlockEntity be = level.m_7702_(pos);
        // Returning PASS when there is no block entity or no energy storage leaves the use
        // unhandled.
        if (be == null) return InteractionResult.PASS;

        IEnergyStorage storage = be.getCapability(ForgeCapabilities.ENERGY, ctx.m_43719_())
                .orElse(null);
        if (storage == null) {
            // Fall back to the side-less capability.
            storage = be.getCapability(ForgeCapabilities.ENERGY, null).orElse(null);
        }
        if (storage == null) return InteractionResult.PASS;

        int stored = storage.getEnergyStored();
        int max    = storage.getMaxEnergyStored();

        // The message is skipped when the context has no player, but the result is still CONSUME.
        if (ctx.m_43723_() != null) {
            ctx.m_43723_().m_5661_(
                    Component.m_237110_("message.velrovia.fe_gauge",
                            format(stored), format(max)), true);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * This uses the same thresholds as formatFe, so for example 1,500,000,000 becomes "1.50G" and
     * negative values show as "0".
     */
    private static String format(int fe) {
        long v = Math.max(0, fe);
        if (v >= 1_000_000_000L) return String.format("%.2fG", v / 1_000_000_000.0);
        if (v >= 1_000_000L)     return String.format("%.2fM", v / 1_000_000.0);
        if (v >= 10_000L)        return String.format("%.1fk", v / 1_000.0);
        return Long.toString(v);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.velrovia.fe_gauge").m_130940_(ChatFormatting.AQUA));
    }
}
