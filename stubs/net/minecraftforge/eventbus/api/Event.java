package net.minecraftforge.eventbus.api;

/** Stand-in for Forge's Event (see STANDIN.md). */
public class Event {}
