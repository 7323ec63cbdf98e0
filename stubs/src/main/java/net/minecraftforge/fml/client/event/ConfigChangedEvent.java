// Stand-in for Forge 1.12.2's ConfigChangedEvent: fired when the config screen saves a mod's values.
package net.minecraftforge.fml.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class ConfigChangedEvent extends Event {
    private final String modID;

    public ConfigChangedEvent(String modID) { this.modID = modID; }

    public String getModID() { return modID; }

    public static class OnConfigChangedEvent extends ConfigChangedEvent {
        public OnConfigChangedEvent(String modID) { super(modID); }
    }
}
