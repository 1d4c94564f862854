/*
 * Maps each language message to its key name in the language file, returned by getConfigKey;
 * LangLoader.getString takes these constants, for example PREFIX with key prefix.
 */
package me.rallanor.inventorytracker.api.config.constants;

/**
 * Simple enum of all lang keys to reduce path errors.
 */
public enum LangKey {
    BACKUP_CREATED("backupCreated"),
    BACKUP_REMOVE("backupRemoved"),
    NO_INVENTORY_SAVE_FOUND("noInventorySaveFound"),
    NO_OFFLINE_INVENTORY_SAVED("noSavedOfflineInventoryFound"),
    NO_ENDERCHEST_SAVED("noSavedEnderchestSaved"),
    INVENTORY_RESTORE("inventoryRestored"),
    ENDERCHEST_RESTORE("enderchestRestored"),
    EXP_RESTORED("expRestored"),
    INVENTORY_AND_EXP_RESTORED("inventoryAndExpRestored"),
    PLAYER_OFFLINE_RESTORE_ERROR("playerOfflineRestoreError"),
    PLAYER_OFFLINE_EXP_RESTORE_ERROR("playerOfflineExpError"),
    INVENTORY_FULL_RESTORE_ERROR("inventoryFullRestoreError"),
    INVENTORY_FULL_SHULKER_BOX_ERROR("inventoryFullShulkerBoxError"),
    PREFIX("prefix");
    /**
     * This is the exact text looked up in the language file, and it can differ from the constant
     * name; for example, NO_ENDERCHEST_SAVED uses noSavedEnderchestSaved.
     */
    private final String configKey;
    LangKey(String configKey) {
        this.configKey = configKey;
    }
    public String getConfigKey() {
        return configKey;
    }
}
