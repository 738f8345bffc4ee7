package net.minecraft.network;

import java.util.ArrayDeque;

import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft's FriendlyByteBuf (see STANDIN.md): carries block positions from server to client. */
public class FriendlyByteBuf {
    private final ArrayDeque<Long> data = new ArrayDeque<>();

    public FriendlyByteBuf writeBlockPos(BlockPos pos) { data.add(pos.m_121878_()); return this; }

    public BlockPos m_130135_() { return BlockPos.m_122022_(data.remove()); }
}
