/*
 * Module with no settings or hooks of its own; it only exposes the most recently built instance
 * through a static getter.
 */
package it.mivaria.client.module.modules;

public class FullbrightModule extends it.mivaria.client.module.Module {

	private static FullbrightModule instance;

	public FullbrightModule() {
		super("fullbright", "Luminosità massima", "Illumina le zone buie (gamma al massimo).", false);
		instance = this;
	}

	public static FullbrightModule getInstance() {
		return instance;
	}
}
