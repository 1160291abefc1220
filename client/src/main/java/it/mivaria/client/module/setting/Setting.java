/*
 * Describes one user-facing setting by id and label, with one final nested subclass per control
 * kind. The subclasses hold getter and setter callbacks, not values, so the state stays wherever
 * the callbacks point. Slider clamps and snaps input. Slider and Color skip the setter when the
 * value would not change. TextInput maps null to empty and truncates. Keybind writes straight to a
 * KeyMapping and saves the game options after each change.
 */
package it.mivaria.client.module.setting;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

/** Descrizione dichiarativa di un'impostazione; il renderer sa come disegnarla. */
public abstract class Setting {

    /** Interruttore on/off. */
    public static final class Toggle extends Setting {
        private final BooleanSupplier getter;
        private final Consumer<Boolean> setter;

        public Toggle(String id, String label, BooleanSupplier getter, Consumer<Boolean> setter) {
            super(id, label);
            this.getter = getter;
            this.setter = setter;
        }

        public boolean get() { return getter.getAsBoolean(); }
        public void set(boolean value) { setter.accept(value); }
        /**
         * Reads the current value through the getter, then writes its negation through the setter.
         */
        public void toggle() { set(!get()); }
    }

    /** Cursore a step discreti, su valori interi. */
    public static final class Slider extends Setting {
        public final int min;
        public final int max;
        public final int step;
        /** Suffisso mostrato accanto al valore, es. "%" o " m". */
        public final String suffix;
        private final IntSupplier getter;
        private final IntConsumer setter;

        public Slider(String id, String label, int min, int max, int step, String suffix,
                      IntSupplier getter, IntConsumer setter) {
            super(id, label);
            this.min = min;
            this.max = max;
            this.step = step;
            this.suffix = suffix;
            this.getter = getter;
            this.setter = setter;
        }

        public int get() { return getter.getAsInt(); }

        public void set(int value) {
            // First clamp: with min 50, max 200, step 5, an input of 213 becomes 200 and 73 stays
            // 73.
            int clamped = Math.max(min, Math.min(max, value));
            // Reso allo step più vicino, poi di nuovo nei limiti.
            int stepped = min + Math.round((float) (clamped - min) / step) * step;
            // Needed when the range is not a whole number of steps: with min 0, max 10, step 4,
            // input 10 gives round(2.5) = 3, so 12, clamped back to 10.
            int next = Math.max(min, Math.min(max, stepped));
            // Unchanged values never reach the setter, so callbacks that save the config run only
            // on real changes.
            if (next == get()) return;
            setter.accept(next);
        }

        /** Posizione del cursore, da 0 a 1, per il disegno. */
        public float fraction() {
            // Avoids dividing by zero when the range is empty. With 100 to 5000 and a value of
            // 2550 the result is 0.5.
            return max == min ? 0f : (float) (get() - min) / (max - min);
        }

        /**
         * The fraction is not clamped here; set clamps it, so input outside 0 to 1 ends at min or
         * max. On 100 to 5000, 0.5 gives 2550, which set snaps to 2600.
         */
        public void setFraction(float fraction) {
            set(min + Math.round(fraction * (max - min)));
        }
    }

    /** Scelta tra poche opzioni, in parole. */
    public static final class Option extends Setting {
        public final List<String> keys;
        public final List<String> labels;
        private final Supplier<String> getter;
        private final Consumer<String> setter;

        public Option(String id, String label, List<String> keys, List<String> labels,
                      Supplier<String> getter, Consumer<String> setter) {
            super(id, label);
            this.keys = keys;
            this.labels = labels;
            this.getter = getter;
            this.setter = setter;
        }

        public String get() { return getter.get(); }
        public void set(String key) { setter.accept(key); }

        /** Posizione corrente nella lista; 0 se il valore salvato non esiste più. */
        public int index() {
            // indexOf returns -1 for a value missing from keys, and that falls back to the first
            // entry.
            int i = keys.indexOf(get());
            return i < 0 ? 0 : i;
        }
    }

    /** Testo a riga singola. */
    public static final class TextInput extends Setting {
        /** Testo grigio mostrato finché il campo è vuoto. */
        public final String placeholder;
        public final int maxLength;
        private final Supplier<String> getter;
        private final Consumer<String> setter;

        public TextInput(String id, String label, String placeholder, int maxLength,
                         Supplier<String> getter, Consumer<String> setter) {
            super(id, label);
            this.placeholder = placeholder;
            this.maxLength = maxLength;
            this.getter = getter;
            this.setter = setter;
        }

        public String get() {
            String v = getter.get();
            return v == null ? "" : v;
        }

        /** Rispetta {@link #maxLength}, troncando il testo più lungo. */
        public void set(String value) {
            // Null becomes empty before the length check. Truncation counts Java chars, so
            // maxLength 5 keeps the first five chars.
            String v = value == null ? "" : value;
            if (v.length() > maxLength) v = v.substring(0, maxLength);
            setter.accept(v);
        }
    }

    /** Bottone che esegue un'azione, niente stato. */
    public static final class Action extends Setting {
        /** Testo del bottone. */
        public final String buttonLabel;
        private final Runnable action;

        public Action(String id, String label, String buttonLabel, Runnable action) {
            super(id, label);
            this.buttonLabel = buttonLabel;
            this.action = action;
        }

        public void run() { action.run(); }
    }

    /** Colore scelto a mano, con o senza canale alfa. */
    public static final class Color extends Setting {
        public final boolean alpha;
        private final IntSupplier getter;
        private final IntConsumer setter;

        public Color(String id, String label, boolean alpha, IntSupplier getter, IntConsumer setter) {
            super(id, label);
            this.alpha = alpha;
            this.getter = getter;
            this.setter = setter;
        }

        /** Colore in formato ARGB. */
        public int get() { return getter.getAsInt(); }

        public void set(int argb) {
            // Same skip as Slider.set: an identical ARGB value does not call the setter.
            if (argb == get()) return;
            setter.accept(argb);
        }
    }

    /** Tasto assegnabile, resettabile al default e azzerabile. */
    public static final class Keybind extends Setting {
        private final KeyMapping binding;

        public Keybind(String id, String label, KeyMapping binding) {
            super(id, label);
            this.binding = binding;
        }

        public boolean isUnbound() { return binding.isUnbound(); }

        public String keyName() {
            return binding.getTranslatedKeyMessage().getString();
        }

        public void bind(InputConstants.Key key) {
            // Changing the key alone is not enough. KeyMapping.resetMapping rebuilds the game's
            // lookup from keys to mappings, and options.save persists the binding.
            binding.setKey(key);
            KeyMapping.resetMapping();
            Minecraft client = Minecraft.getInstance();
            if (client != null) client.options.save();
        }

        /**
         * Binding InputConstants.UNKNOWN is what leaves the mapping reported as unbound.
         */
        public void clear() { bind(InputConstants.UNKNOWN); }

        public void resetToDefault() { bind(binding.getDefaultKey()); }
    }

    /**
     * Identifier and display label shared by every setting kind, set once in the constructor.
     */
    public final String id;
    public final String label;

    protected Setting(String id, String label) {
        this.id = id;
        this.label = label;
    }
}
