package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.bukkit.plugin.Plugin;

// Stand-in: runs tasks when their server tick comes.
public class BukkitScheduler {
	final TreeMap<Long, List<Runnable>> due = new TreeMap<>();
	long tick;

	/**
	 * Returns the number of distinct due ticks, not a unique task id as in Bukkit.
	 */
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		due.computeIfAbsent(tick + delay, t -> new ArrayList<>()).add(task);
		return due.size();
	}

	public void tick(long ticks) {
		for (long end = tick + ticks; tick < end;) {
			tick++;
			while (!due.isEmpty() && due.firstKey() <= tick) {
				due.pollFirstEntry().getValue().forEach(Runnable::run);
			}
		}
	}
}
