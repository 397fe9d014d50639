/*
 * Feeds a scripted console session to the stub server, checks its whole printed output, and then
 * checks that the player is left visible. The script tries the toggle from the console, without
 * permission, after op, with a mob spawned, and across a quit.
 */
package com.valsatro;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.Test;

public class ValsaTroPluginTest {

    @Test
    public void consoleRunsEachJob() throws Exception {
        Files.deleteIfExists(Path.of("plugins/ValsaTro/allowed.txt"));
        String in = "/inv|Steve /inv|Steve op|Alex op|Alex /inv|Steve mob|Steve /inv|Steve mob|Steve look|"
                + "Steve /inv|Steve mob|Steve look|Steve /inv|Steve quit|Steve look|Steve /inv";
        System.setIn(new ByteArrayInputStream(in.replace('|', '\n').getBytes()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        Bukkit.main(null);
        System.setOut(stdout);
        // Colour codes (a § and one character) are stripped and newlines become bars, so the
        // output compares as one string; op, mob and quit print nothing, so they add no entry.
        assertEquals("Players only.|[Steve] No permission.|[Alex] No permission.|[Steve] Invisibility: ON|"
                + "Steve: [INVISIBILITY] silent invulnerable|[Steve] Invisibility: OFF|Steve: [] collidable targeted|"
                + "[Steve] Invisibility: ON|Steve: [] collidable|[Steve] Invisibility: ON|", out.toString().replaceAll("\u00a7.", "").replace('\n', '|'));
        // disabling made him visible again
        Player steve = Bukkit.getPlayer(UUID.nameUUIDFromBytes("Steve".getBytes()));
        assertTrue(steve.effects.isEmpty() && !steve.silent && !steve.invulnerable && steve.collidable);
    }
}
