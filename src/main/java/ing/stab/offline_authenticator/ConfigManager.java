/*
 * Stores per-user and per-server authentication keys as pretty-printed JSON in the loader's config
 * directory. The server side maps usernames to keys under "users", and the client side maps server
 * addresses to keys under "servers". register loads both files; a load writes a fresh file when
 * none exists, and otherwise merges the file's entries into the in-memory map. addServerUser and
 * getClientKey rewrite the whole matching file whenever they add an entry, so a generated client
 * key survives restarts once saved.
 */
package ing.stab.offline_authenticator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import javax.annotation.Nonnull;

import net.minecraftforge.fml.loading.FMLPaths;

public class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final File SERVER_FILE = FMLPaths.CONFIGDIR.get().resolve("offlinepass_server.json").toFile();
    private static final File CLIENT_FILE = FMLPaths.CONFIGDIR.get().resolve("offlinepass_client.json").toFile();

    /**
     * Case-insensitive ordering makes "Steve" and "steve" share one entry for lookups and updates.
     * When a loaded file holds both spellings, the later value replaces the earlier one but keeps
     * the first spelling.
     */
    private static final Map<String, String> serverUsers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Addresses are matched exactly, including case.
     */
    private static final Map<String, String> clientKeys = new HashMap<>();

    public static void register() {
        loadServerConfig();
        loadClientConfig();
    }

    /**
     * 128 random bytes encode to 171 URL-safe Base64 characters without padding: 126 bytes give
     * 168 characters and the last 2 bytes give 3.
     */
    @Nonnull
    private static String generateKey() {
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[128];
        random.nextBytes(bytes);
        String key = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        return Objects.requireNonNull(key);
    }

    /**
     * Entries are merged into the existing map without clearing it first. A parse error or a value
     * that is not a JSON primitive ends up as an IllegalStateException thrown out of register.
     */
    public static void loadServerConfig() {
        if (!SERVER_FILE.exists()) {
            // Writes the current map, normally empty at startup, so the file exists with an empty
            // "users" object.
            saveServerConfig();
            return;
        }
        try (FileReader reader = new FileReader(SERVER_FILE)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            if (json != null && json.has("users")) {
                json.getAsJsonObject("users").entrySet().forEach(entry ->
                        serverUsers.put(entry.getKey(), entry.getValue().getAsString())
                );
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Rebuilds the whole file from the map on each call. Write errors are only printed, so the
     * in-memory map stays changed even if the file is not.
     */
    public static void saveServerConfig() {
        try (FileWriter writer = new FileWriter(SERVER_FILE)) {
            JsonObject json = new JsonObject();
            JsonObject users = new JsonObject();
            serverUsers.forEach(users::addProperty);
            json.add("users", users);
            GSON.toJson(json, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like loadServerConfig but for the "servers" object and the address map.
     */
    public static void loadClientConfig() {
        if (!CLIENT_FILE.exists()) {
            saveClientConfig();
            return;
        }
        try (FileReader reader = new FileReader(CLIENT_FILE)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            if (json != null && json.has("servers")) {
                json.getAsJsonObject("servers").entrySet().forEach(entry ->
                        clientKeys.put(entry.getKey(), entry.getValue().getAsString())
                );
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Like saveServerConfig, a failed write leaves the new key only in memory for this session.
     */
    public static void saveClientConfig() {
        try (FileWriter writer = new FileWriter(CLIENT_FILE)) {
            JsonObject json = new JsonObject();
            JsonObject servers = new JsonObject();
            clientKeys.forEach(servers::addProperty);
            json.add("servers", servers);
            GSON.toJson(json, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty string stands for an unknown user, and the server packet handler treats that as a
     * first login.
     */
    @Nonnull
    public static String getServerKey(String username) {
        String val = serverUsers.get(username);
        return val != null ? val : "";
    }

    public static void addServerUser(String username, String key) {
        serverUsers.put(username, key);
        saveServerConfig();
    }

    /**
     * Creates and saves a new key the first time an address is asked for, so later calls for it
     * return the same value.
     */
    @Nonnull
    public static String getClientKey(String addr) {
        if (!clientKeys.containsKey(addr)) {
            String generatedKey = generateKey();
            clientKeys.put(addr, generatedKey);
            saveClientConfig();
            return generatedKey;
        }
        String val = clientKeys.get(addr);
        return val != null ? val : "";
    }
}
