// Bukkit API stand-in.
package org.bukkit;

public enum ChatColor {
    GREEN, RED, GRAY;
    public String toString() { return "\u00a7" + "ac7".charAt(ordinal()); }
}
