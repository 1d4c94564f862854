package me.rallanor.inventorytracker.api.tasks;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Interfaccia per gestire il salvataggio automatico dell'inventario di un giocatore.
 * Fornisce metodi per avviare, fermare e monitorare il salvataggio automatico.
 */
public interface InventoryAutoSaver {

    /**
     * Avvia il task di salvataggio automatico.
     */
    void start();

    /**
     * Avvia il task di salvataggio automatico per una collezione di giocatori.
     *
     * @param players La collezione di giocatori per i quali avviare l'autosave
     */
    void start(@NotNull Collection<? extends Player> players);

    /**
     * Ferma il task di salvataggio automatico.
     */
    void stop();

    /**
     * Verifica se il salvataggio automatico è abilitato.
     *
     * @return true se l'autosave è abilitato, false altrimenti
     */
    boolean isEnabled();

    /**
     * Avvia il salvataggio automatico per un giocatore specifico.
     *
     * @param player Il giocatore per cui avviare l'autosave
     */
    void startAutoSaving(@NotNull Player player);

    /**
     * Ferma il salvataggio automatico per un giocatore specifico.
     *
     * @param player Il giocatore per cui fermare l'autosave
     */
    void stopAutoSaving(@NotNull Player player);

    /**
     * Ferma il salvataggio automatico per un giocatore specifico tramite UUID.
     *
     * @param uuid L'UUID del giocatore per cui fermare l'autosave
     */
    void stopAutoSaving(UUID uuid);

    /**
     * Verifica se un giocatore sta ricevendo il salvataggio automatico.
     *
     * @param player Il giocatore da controllare
     * @return true se il giocatore sta ricevendo l'autosave, false altrimenti
     */
    boolean isGettingAutoSaved(@NotNull Player player);

    /**
     * Verifica se un giocatore specifico sta ricevendo il salvataggio automatico tramite UUID.
     *
     * @param uuid L'UUID del giocatore da controllare
     * @return true se il giocatore sta ricevendo l'autosave, false altrimenti
     */
    boolean isGettingAutoSaved(UUID uuid);
}
