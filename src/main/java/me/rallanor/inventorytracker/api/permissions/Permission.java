package me.rallanor.inventorytracker.api.permissions;

/**
 * Enum rappresentante i permessi del plugin usati per i comandi.
 *<p>
 * Questo enum definisce tutti i permessi disponibili che possono essere assegnati agli utenti
 * per controllare l'accesso ai vari comandi del plugin InventoryTracker. I permessi sono suddivisi
 * in categorie per facilitare la gestione delle autorizzazioni e garantire una gestione chiara delle funzionalità.
 * <p>
 * I permessi includono accesso completo ({@link #FULL_PERM}), la possibilità di utilizzare comandi
 * come il bulk update, il ripristino degli inventari, la visualizzazione degli inventari altrui etc...
 * Ogni permesso è associato a un valore specifico, prefissato da {@code inventorytracker.}.
 * </p>
 *
 */
public enum Permission {
    /**
     * The constructor adds the prefix. FULL_PERM becomes inventorytracker.* and SAVE_COMMAND
     * becomes inventorytracker.command.forcebackup.
     */
    FULL_PERM("*"),
    BULK_UPDATE("command.bulkupdate"),
    BULK_UPDATE_DELETE_ALL("command.bulkupdate.deletealldata"),
    RELOAD_COMMAND("command.reload"),
    INVSEE_COMMAND("command.invsee"),
    RESTORE_COMMAND("command.restore"),
    CLEAR_COMMAND("command.clear"),
    SAVE_COMMAND("command.forcebackup"),
    ;
    private final String value;

    Permission(String value) {
        // The prefix is added only here, so constant values must be written without it.
        this.value = "inventorytracker." + value;
    }

    /**
     * Returns the full, prefixed node, ready for a permission check.
     */
    public String getValue() { return this.value; }
}
