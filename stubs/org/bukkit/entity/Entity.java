// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.*;

public class Entity {
    private final UUID id;
    public Entity(UUID id) { this.id = id; }
    public UUID getUniqueId() { return id; }
    /**
     * Always the one shared world in this stub.
     */
    public World getWorld() { return Bukkit.world; }
}
