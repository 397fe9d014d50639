// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.command.Command;

public class JavaPlugin {
    public File dataFolder;
    public final Map<String, Command> commands = new HashMap<>();
    public void onEnable() {}
    public void onDisable() {}
    public File getDataFolder() { return dataFolder; }
    public Command getCommand(String name) { return commands.get(name); }
    /**
     * Global logger here; Bukkit gives each plugin its own.
     */
    public Logger getLogger() { return Logger.getGlobal(); }
}
