/*
 * Lets allowlisted operators toggle a vanish mode with a command, which adds an endless hidden
 * invisibility effect and makes them silent, invulnerable and non-colliding. The shared state is
 * the set of vanished player UUIDs. The command toggles a player in or out of it, quitting and
 * plugin shutdown take players out, and the target listener reads it to stop mobs from targeting
 * them. Access is checked against a text allowlist that is reread from the data folder on every
 * use and created from a template when missing.
 */
package com.valsatro;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class ValsaTroPlugin extends JavaPlugin implements CommandExecutor, Listener {

    /**
     * Concurrent key set of vanished player UUIDs; membership picks the toggle direction in
     * onCommand and decides whether target events are cancelled.
     */
    private final Set<UUID> invis = ConcurrentHashMap.newKeySet();
    private static final String ALLOWED_FILE_NAME = "allowed.txt";

    @Override
    public void onEnable() {
        // The folder must exist before ensureAllowedFile writes into it, or writeString throws and
        // the failure is only logged.
        if (!getDataFolder().exists()) getDataFolder().mkdirs();
        ensureAllowedFile();

        // getCommand returns null when the command is not declared in the plugin descriptor, so
        // the guard avoids a NullPointerException.
        if (getCommand("inv") != null) getCommand("inv").setExecutor(this);
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable() {
        // Loops over a snapshot array because setInvisibleMode removes entries from the set during
        // the loop; offline players are skipped and their entries are dropped by clear.
        for (UUID id : invis.toArray(new UUID[0])) {
            Player p = Bukkit.getPlayer(id);
            if (p != null && p.isOnline()) setInvisibleMode(p, false);
        }
        invis.clear();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) {
            sender.sendMessage(ChatColor.RED + "Players only.");
            return true;
        }

        // Both checks must pass: an operator missing from the file is refused, and so is a listed
        // non-operator.
        if (!p.isOp() || !isAllowed(p.getName())) {
            p.sendMessage(ChatColor.RED + "No permission.");
            return true;
        }

        // A player not in the set is switched on, and one already in it is switched off.
        boolean newState = !invis.contains(p.getUniqueId());
        setInvisibleMode(p, newState);

        p.sendMessage(ChatColor.GRAY + "Invisibility: " + (newState ? ChatColor.GREEN + "ON" : ChatColor.RED + "OFF"));
        return true;
    }

    private void setInvisibleMode(Player p, boolean enabled) {
        UUID id = p.getUniqueId();

        if (enabled) {
            invis.add(id);

            // invisible (permanent)
            p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 0, false, false, false));

            // no sounds
            p.setSilent(true);

            // no damage
            p.setInvulnerable(true);

            // no collisions
            p.setCollidable(false);

            // mobs stop targeting you
            for (Entity e : p.getWorld().getEntities()) {
                // Only clears mobs in the player's current world that already target them; later
                // targeting attempts are blocked by onMobTarget.
                if (e instanceof Mob m && m.getTarget() != null && m.getTarget().getUniqueId().equals(id)) {
                    m.setTarget(null);
                }
            }
        } else {
            // Each flag is set to a fixed value rather than restored to what the player had before
            // enabling.
            invis.remove(id);

            p.removePotionEffect(PotionEffectType.INVISIBILITY);

            p.setSilent(false);
            p.setInvulnerable(false);
            p.setCollidable(true);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        // Reset on quit so the UUID leaves the set and the player rejoins with normal flags.
        if (invis.contains(e.getPlayer().getUniqueId())) setInvisibleMode(e.getPlayer(), false);
    }

    // Keeps mobs from targeting you even if they try
    @EventHandler
    public void onMobTarget(EntityTargetLivingEntityEvent e) {
        if (!(e.getTarget() instanceof Player p)) return;
        if (!invis.contains(p.getUniqueId())) return;

        // Cancelling blocks the new target, and clearing the mob's target drops any target it
        // already had.
        e.setCancelled(true);
        if (e.getEntity() instanceof Mob m) m.setTarget(null);
    }

    // ---------- ALLOWLIST FILE ----------

    private Path allowedFilePath() {
        return getDataFolder().toPath().resolve(ALLOWED_FILE_NAME);
    }

    /** Ensures allowed.txt exists in the plugin's data folder. */
    private void ensureAllowedFile() {
        Path p = allowedFilePath();
        // An existing file is never overwritten, so edits survive restarts.
        if (Files.exists(p)) return;

        String template =
                "# ValsaTro allowlist\n"
              + "# Put ONE username per line. Names are case-sensitive.\n"
              + "# You must ALSO be OP to use /inv.\n"
              + "\n"
              + "Steve\n";

        try {
            // The template's last line is not a comment, so that name counts as an allowed entry
            // until it is removed.
            Files.writeString(p, template, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            // Only logged; isAllowed tries creation again and denies access while the file is
            // missing.
            getLogger().severe("Failed to create allowed.txt: " + ex.getMessage());
        }
    }

    /**
     * Returns true if the player name exists in allowed.txt.
     * Reads the file fresh each time so you don't need to reload the server.
     */
    private boolean isAllowed(String name) {
        Path p = allowedFilePath();
        if (!Files.exists(p)) {
            ensureAllowedFile(); // create it if missing
            return false;        // missing allowlist => no access
        }

        Set<String> allowed = new HashSet<>();
        try (BufferedReader br = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are trimmed before the checks, so "  Alex " matches the name "Alex", but
                // "alex" does not match because the comparison is exact.
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                allowed.add(line);
            }
        } catch (IOException ex) {
            getLogger().warning("Failed reading allowed.txt: " + ex.getMessage());
            // A read error denies access instead of falling back to any earlier list.
            return false;
        }

        return allowed.contains(name);
    }
}
