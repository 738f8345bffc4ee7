package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Stand-in for Minecraft's BlockHitResult (see STANDIN.md): the block and face a player clicked. */
public record BlockHitResult(BlockPos pos, Direction face) {}
