// Bukkit API stand-in.
package org.bukkit;

import java.util.*;
import org.bukkit.entity.Entity;

public class World {
    private final List<Entity> entities = new ArrayList<>();
    public List<Entity> getEntities() { return entities; }
}
