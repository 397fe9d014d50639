// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.UUID;

public class Mob extends Entity {
    private Entity target;
    /**
     * Unlike Bukkit, constructing a mob here adds it to the world.
     */
    public Mob() { super(UUID.randomUUID()); getWorld().getEntities().add(this); }
    public Entity getTarget() { return target; }
    public void setTarget(Entity target) { this.target = target; }
}
