package org.bukkit;

// Stand-in: a place in the world.
public record Location(double x, double y, double z) {
}
