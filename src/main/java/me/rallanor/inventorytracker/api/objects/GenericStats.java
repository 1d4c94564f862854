package me.rallanor.inventorytracker.api.objects;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Classe rappresentante un oggetto relativo alle statistiche di una entità.
 *<p>
 * Questa classe riunisce dei dettagli e statistiche di una entità in una classe, per rendere più efficiente
 * la gestione di queste statistiche.
 * Questo oggetto getisce i dettagli relativi alla posizione e ai Punti Esperienza Totali di una entità.
 * </p>
 */
public class GenericStats {
    /**
     * This is a snapshot of position and total experience taken at construction. Both fields are
     * final, so later changes to the player do not reach it.
     */
    private final Location location;
    /**
     * The type is Integer rather than int, so the manual constructor can store null. restoreEXP
     * and reGiveEXP read this value.
     */
    private final Integer exp;

    /**
     * Costruttore dell'oggetto.
     * <p>
     * Questo costruttore inizializza un'istanza di {@link GenericStats} con i dati
     * derivanti da un {@link Player} specificato. Per utilizzare questo costruttore, significa che il tipo
     * di entità usato è un {@link Player}.
     * L'oggetto preso come argomento del costruttore rappresenta un Player online che è attualmente sul server.
     * </p>
     *
     * @param player Player attualmente online sul server Minecraft.
     */
    public GenericStats(@NotNull Player player) {
        this.location = player.getLocation();
        // This is the total experience points count, not level plus progress. SavedInventory later
        // sets or adds this amount through EXPUtils.
        this.exp = player.getTotalExperience();
    }

    //[+]= << GETTERS >>
    public Location getLocation() {
        return location;
    }

    public Integer getExp() {
        return exp;
    }

    //[+]= << CONSTRUCTOR 2 >>
    /**
     * Costruttore alternativo.
     * <p>
     * Questo costruttore permette di inizializzare un'istanza di GenericStats in modo manuale,
     * fornendo i dati relativi alla posizione e ai punti esperienza.
     * Utile quando i dettagli sono già noti precedentemente e non è necessario derivarli tramite
     * un oggetto di tipo {@link Player}.
     * </p>
     *
     * @param location Posizione dell'entità al momento della creazione in un ambiente Minecraft.
     * @param exp     Punti Esperienza totali percossi dall'entità.
     */
    @SuppressWarnings("unused")
    public GenericStats(Location location, Integer exp) {
        // Nothing is validated. Location and exp are kept as given, including null.
        this.location = location;
        this.exp = exp;
    }
}
