/*
 * Maps each setting to its dotted path in config.yml, which getPath returns; for example,
 * AUTO_SAVE_DELAY gives automations.autoSave.delay. The constants are passed as the key to the
 * ConfigLoader getters.
 */
package me.rallanor.inventorytracker.api.config.constants;

/**
 * Simple enum of all config keys to reduce path errors.
 */
public enum ConfigKey {
    RETENTION_SYSTEM_STATUS("automations.retentionSystem.enabled"),
    RETENTIONS_SYSTEM_CHECK_EVERY("automations.retentionSystem.checkEvery"),
    RETENTIONS_SYSTEM_DELETE_OLDER_THAN("automations.retentionSystem.deleteLogsOlderThan"),
    AUTO_SAVE_STATUS("automations.autoSave.enabled"),
    AUTO_SAVE_DELAY("automations.autoSave.delay"),
    DEATH_EVENT_STATUS("saveEvents.playerDeath"),
    KILLED_EVENT_STATUS("saveEvents.playerKilled"),
    JOIN_EVENT_STATUS("saveEvents.playerJoin"),
    QUIT_EVENT_STATUS("saveEvents.playerQuit"),
    WORLD_CHANGE_EVENT_STATUS("saveEvents.worldChange"),
    /**
     * Read by inDebugMode in the plugin class with a fallback of false.
     */
    DEBUG("generic.debug"),
    SAVE_EMPTY_INVENTORIES("generic.saveEmptyInventories"),
    LANG_FILE("generic.lang");
    private final String path;
    ConfigKey(String path) {
        this.path = path;
    }
    public String getPath() {
        return path;
    }
}
