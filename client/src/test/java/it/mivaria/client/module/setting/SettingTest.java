/*
 * Checks the first setting of the chathistory module, a slider that steps by 500 between 500 and
 * 10000. set rounds to the nearest step and clamps. setFraction maps 0 to 1 over that range.
 * Setting a value that rounds to the current one does not save the config again.
 */
package it.mivaria.client.module.setting;

import static org.junit.jupiter.api.Assertions.*;

import it.mivaria.client.CharlieClient;
import it.mivaria.client.TestClient;
import it.mivaria.client.config.ConfigManager;

import org.junit.jupiter.api.Test;

/** A slider keeps its value on its steps and within its limits. */
class SettingTest {

    @Test
    void sliderStepsAndClamps() throws Exception {
        TestClient.wipeGameDir();
        TestClient.start();
        Setting.Slider slider = (Setting.Slider) CharlieClient.getModuleManager().getModules().stream()
                .filter(m -> m.getId().equals("chathistory")).findFirst().orElseThrow().getSettings().get(0);

        // 1234 rounds down to 1000. 1250 is exactly halfway and goes up to 1500.
        slider.set(1234);
        assertEquals(1000, slider.get());
        slider.set(1250);
        assertEquals(1500, slider.get());
        slider.set(0);
        assertEquals(500, slider.get());
        slider.set(99999);
        assertEquals(10000, slider.get());
        // 500 + 0.5 × 9500 is 5250, halfway between steps, so it becomes 5500. fraction() then
        // gives (5500 − 500) / 9500.
        slider.setFraction(0.5f);
        assertEquals(5500, slider.get());
        assertEquals(5000f / 9500f, slider.fraction(), 1e-6);

        int version = ConfigManager.version();
        // 5600 rounds to 5500, the value already held, so the config version stays the same.
        slider.set(5600);
        assertEquals(version, ConfigManager.version(), "an unchanged value is not saved again");
    }
}
