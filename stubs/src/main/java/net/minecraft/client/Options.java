// Stand-in for Minecraft's Options: the key mappings and the options the mod reads.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public class Options {

    private static final KeyMapping.Category MOVEMENT = KeyMapping.Category.register(Identifier.withDefaultNamespace("movement"));

    /**
     * The real Options binds these keys by GLFW key codes, not by the numbers given here.
     */
    public final KeyMapping keyUp = key("key.forward", 26);
    public final KeyMapping keyLeft = key("key.left", 4);
    public final KeyMapping keyDown = key("key.back", 22);
    public final KeyMapping keyRight = key("key.right", 7);
    public final KeyMapping keyJump = key("key.jump", 44);
    public final KeyMapping keySprint = key("key.sprint", 224);
    /**
     * The real Options puts attack and use in the gameplay category; this stub files every mapping
     * under movement.
     */
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, MOVEMENT);
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, MOVEMENT);

    public boolean smoothCamera;
    public boolean hideGui;
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final OptionInstance<Double> gamma = new OptionInstance<>(0.5);
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private final OptionInstance<AttackIndicatorStatus> attackIndicator =
            new OptionInstance<>(AttackIndicatorStatus.CROSSHAIR);
    private final Path file;

    /**
     * The real constructor also loads options.txt, but this stub only remembers its path.
     */
    public Options(Path gameDir) {
        this.file = gameDir.resolve("options.txt");
    }

    private static KeyMapping key(String name, int scancode) {
        return new KeyMapping(name, InputConstants.Type.KEYBOARD, scancode, MOVEMENT);
    }

    public OptionInstance<Double> gamma() {
        return gamma;
    }

    public OptionInstance<Integer> fov() {
        return fov;
    }

    public OptionInstance<AttackIndicatorStatus> attackIndicator() {
        return attackIndicator;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    /** Writes each key mapping's key to options.txt. */
    public void save() {
        // The real save writes every option, but only key lines are written here.
        List<String> lines = new ArrayList<>();
        for (KeyMapping mapping : KeyMapping.ALL.values()) {
            lines.add("key_" + mapping.getName() + ":" + mapping.getKey().getType() + "." + mapping.getKey().getValue());
        }
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
