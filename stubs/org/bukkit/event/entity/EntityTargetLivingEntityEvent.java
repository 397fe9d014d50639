// Bukkit API stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityTargetLivingEntityEvent {
    private final Entity entity, target;
    public boolean cancelled;
    public EntityTargetLivingEntityEvent(Entity entity, Entity target) { this.entity = entity; this.target = target; }
    public Entity getEntity() { return entity; }
    public Entity getTarget() { return target; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
