// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.*;

public class Player extends Entity implements CommandSender {
    private final String name;
    public final Set<PotionEffectType> effects = new HashSet<>();
    public boolean op, silent, invulnerable, collidable = true;
    public Player(String name) { super(UUID.nameUUIDFromBytes(name.getBytes())); this.name = name; }
    public String getName() { return name; }
    public boolean isOp() { return op; }
    public boolean isOnline() { return Bukkit.getPlayer(getUniqueId()) == this; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public void setCollidable(boolean collidable) { this.collidable = collidable; }
    /**
     * Keeps only the type, so duration and flags are dropped and the effect never expires, unlike
     * Bukkit.
     */
    public void addPotionEffect(PotionEffect effect) { effects.add(effect.type()); }
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
}
