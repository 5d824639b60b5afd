// A plain stand-in for the 1.12.2 server's Bukkit API, written for this project's callers.
package org.bukkit.entity;

/** What views an inventory or clicks in one; the callers cast it to Player. */
public interface HumanEntity {
}
