package me.rallanor.inventorytracker.api.tasks;

import me.rallanor.inventorytracker.api.config.ConfigLoader;

/**
 * Interfaccia per sistemi che gestiscono operazioni di "retention",
 * come ad esempio la rimozione automatica di dati vecchi da un database.
 */
public interface RetentionSystem {

    /**
     * Avvia il sistema di retention.
     * All'interno, dovrebbe contenere una logica per attivare
     * un processo che gestisce ciclicamente la rimozione di dati obsoleti.
     */
    void start();

    /**
     * Ferma il sistema di retention.
     * All'interno, ferma il processo che gestisce la rimozione dei dati.
     */
    void stop();

    /**
     * Ricarica le impostazioni del sistema di retention da un file di configurazione.
     *
     * @param configLoader Caricatore della configurazione che fornisce i parametri necessari.
     */
    void reloadFromConfig(ConfigLoader configLoader);

    /**
     * Indica se il sistema di retention è abilitato.
     *
     * @return true se il sistema è abilitato, altrimenti false.
     */
    boolean isEnabled();
}
