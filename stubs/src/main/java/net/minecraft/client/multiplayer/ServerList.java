// Stand-in for Minecraft's ServerList: the saved servers, kept in servers.json in the game folder.
package net.minecraft.client.multiplayer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;

public class ServerList {

    private static final Gson GSON = new Gson();

    private final Path file;
    private final List<ServerData> serverList = new ArrayList<>();

    public ServerList(Minecraft minecraft) {
        // Minecraft keeps this list as NBT in servers.dat; this stub uses JSON in servers.json.
        this.file = minecraft.gameDirectory.resolve("servers.json");
    }

    public void load() {
        serverList.clear();
        try {
            if (Files.exists(file)) {
                serverList.addAll(GSON.fromJson(Files.readString(file), new TypeToken<List<ServerData>>() { }.getType()));
            }
        } catch (IOException e) {
            // Read errors are thrown here, whereas Minecraft logs them.
            throw new UncheckedIOException(e);
        }
    }

    public void save() {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(serverList));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public ServerData get(int index) {
        return serverList.get(index);
    }

    public int size() {
        return serverList.size();
    }

    public void add(ServerData server) {
        serverList.add(server);
    }

    public void remove(ServerData server) {
        serverList.remove(server);
    }

    public void swap(int index1, int index2) {
        Collections.swap(serverList, index1, index2);
    }
}
