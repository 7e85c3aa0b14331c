/*
 * Runs the mod through host.Example against the key files under config in the working directory: a
 * join stores a key per player name, a different key for that name is disconnected, single-player
 * joins need none, and whitelist names ignore case.
 */
package ing.stab.offline_authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Example;

import org.junit.Test;

public class OfflineAuthenticatorTest {
    /**
     * A random id gives each test its own name and address, so entries that other tests leave in
     * the shared files do not clash.
     */
    private final String id = UUID.randomUUID().toString().substring(0, 8), name = "P" + id, address = id + ".example.net";

    private static JsonObject read(String file) throws Exception { return JsonParser.parseString(Files.readString(Path.of("config", file))).getAsJsonObject(); }

    @Test
    public void firstKeyIsKeptAndAnotherKeyIsDisconnected() throws Exception {
        assertEquals(name + " joined " + address, Example.join(name, address));
        assertEquals(ConfigManager.getClientKey(address), read("offlinepass_server.json").getAsJsonObject("users").get(name).getAsString());
        assertEquals(name + " joined " + address, Example.join(name, address));
        // Another address presents its own client key, not the one stored above.
        assertEquals(name + " was disconnected: Invalid Account Key!", Example.join(name, "x" + address));
    }

    @Test
    public void singlePlayerAsksForNoKey() throws Exception {
        assertEquals(name + " joined a single-player game", Example.join(name, null));
        assertEquals("", ConfigManager.getServerKey(name));
    }

    @Test
    public void keysOutliveARestart() throws Exception {
        JsonObject server = read("offlinepass_server.json");
        server.getAsJsonObject("users").addProperty(name, "saved");
        Files.writeString(Path.of("config", "offlinepass_server.json"), server.toString());
        ConfigManager.loadServerConfig();
        assertEquals("saved", ConfigManager.getServerKey(name));
        // Loading an empty object keeps users already in memory, so the key survives this reload
        // and the save after it.
        Files.writeString(Path.of("config", "offlinepass_server.json"), "{}");
        ConfigManager.loadServerConfig();
        ConfigManager.saveServerConfig();
        assertEquals("saved", ConfigManager.getServerKey(name));
        Files.writeString(Path.of("config", "offlinepass_server.json"), "{");
        assertThrows(IllegalStateException.class, ConfigManager::loadServerConfig);
        ConfigManager.saveServerConfig();
        // getClientKey runs before read, so the key it makes for this address is already saved
        // when the file is read.
        assertEquals(ConfigManager.getClientKey(address), read("offlinepass_client.json").getAsJsonObject("servers").get(address).getAsString());
    }

    @Test
    public void whiteListMatchesNamesIgnoringCase() throws Exception {
        assertEquals(name + " joined " + address, Example.join(name, address, "x", name.toLowerCase()));
        // The test expects this lower-case name to meet the key stored for the mixed-case name
        // above.
        assertEquals(name.toLowerCase() + " was disconnected: Invalid Account Key!", Example.join(name.toLowerCase(), "x" + address, name));
        assertEquals(name + " is not white-listed on this server", Example.join(name, address, "x"));
    }
}
