// Bukkit API and server stand-in: loads the plugin and runs console lines.
package org.bukkit;

import java.io.File;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.*;

public final class Bukkit {
    private static final PluginManager pluginManager = new PluginManager();
    private static final Map<UUID, Player> online = new HashMap<>(), joined = new HashMap<>();
    public static final World world = new World();

    public static Player getPlayer(UUID id) { return online.get(id); }
    public static PluginManager getPluginManager() { return pluginManager; }

    public static void main(String[] args) throws Exception {
        // plugin.yml as key: value lines; the commands are the keys with no value but commands:
        Properties yml = new Properties();
        yml.load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getProperty("main")).getDeclaredConstructor().newInstance();
        plugin.dataFolder = new File("plugins", yml.getProperty("name"));
        // Any key with an empty value except commands becomes a command, unlike Bukkit, which
        // reads only the entries under commands.
        yml.forEach((k, v) -> { if ("".equals(v) && !"commands".equals(k)) plugin.commands.put((String) k, new Command()); });
        plugin.onEnable();

        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop"); ) {
            CommandSender sender = System.out::println;
            if (!line.startsWith("/")) {
                String[] w = line.split(" ", 2);
                Player p = joined.computeIfAbsent(UUID.nameUUIDFromBytes(w[0].getBytes()), id -> new Player(w[0]));
                online.put(p.getUniqueId(), p);
                sender = p;
                switch (line = w[1]) {
                    case "op" -> p.op = true;
                    case "mob" -> { Mob m = new Mob(); if (!call(new EntityTargetLivingEntityEvent(m, p)).cancelled) m.setTarget(p); }
                    case "quit" -> { call(new PlayerQuitEvent(p)); online.remove(p.getUniqueId()); }
                    case "look" -> System.out.println(p.getName() + ": " + p.effects + (p.silent ? " silent" : "")
                            + (p.invulnerable ? " invulnerable" : "") + (p.collidable ? " collidable" : "")
                            + (world.getEntities().stream().anyMatch(e -> ((Mob) e).getTarget() == p) ? " targeted" : ""));
                }
            }
            String[] w = line.substring(1).split(" ");
            Command c = plugin.getCommand(w[0]);
            // The executor's result is ignored here; Bukkit shows the command's usage text when it
            // returns false.
            if (line.startsWith("/") && c != null) c.executor.onCommand(sender, c, w[0], Arrays.copyOfRange(w, 1, w.length));
        }
        plugin.onDisable();
    }

    // calls each registered @EventHandler method that takes the event
    private static <E> E call(E event) throws Exception {
        for (Listener l : pluginManager.listeners) {
            for (var m : l.getClass().getMethods()) {
                // Handlers run in registration order, without Bukkit's priority ordering or its
                // ignoreCancelled check.
                if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) m.invoke(l, event);
            }
        }
        return event;
    }
}
