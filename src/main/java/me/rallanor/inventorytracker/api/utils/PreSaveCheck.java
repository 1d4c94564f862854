package me.rallanor.inventorytracker.api.utils;

import me.rallanor.inventorytracker.api.config.ConfigLoader;
import me.rallanor.inventorytracker.api.config.constants.ConfigKey;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.jetbrains.annotations.NotNull;

/**
 * Classe di utilità che esegue un controllo per vedere se un inventario del dato {@link Player} può essere salvato
 * tramite determinati parametri.
 * <p>
 * Questa classe fornisce un metodo per verificare se un {@link Player} può eseguire il salvataggio
 * del proprio inventario. La logica dipende dall'opzione {@link ConfigKey#SAVE_EMPTY_INVENTORIES} del config e
 * dalla verifica di un'inventario vuoto { {@link Inventory#isEmpty()} }.
 * </p>
 */
public class PreSaveCheck {

    /**
     * Verifica se l'inventario di un {@link Player} può essere salvato.
     * <p>
     * Questo metodo esegue un controllo logico per determinare se l'inventario del giocatore
     * (inclusi {@code Inventory} ed {@code Enderchest}) è vuoto.
     * Se entrambi sono vuoti, e non si devono salvare inventari vuoti ({@link ConfigKey#SAVE_EMPTY_INVENTORIES})
     * secondo lo {@link ConfigLoader}, il metodo restituisce {@code false}.
     * </p>
     * @param player       Il giocatore di cui verificare l'inventario, identificato come tipo {@link Player}.
     * @param configLoader Il caricatore della configurazione, per il controllo dell'opzione sugli inventari vuoti.
     * @return True se l'inventario si può salvare, false altrimenti.
     */
    public static boolean canBeLogged(@NotNull Player player, @NotNull ConfigLoader configLoader) {
        // Both inventories are checked because a save stores both. One non-empty inventory is
        // enough to allow logging.
        boolean emptyInv = isEmpty(player.getInventory());
        boolean emptyEnder = isEmpty(player.getEnderChest());
        // A missing key defaults to true, so empty inventories are saved unless the config turns
        // this off.
        boolean saveEmptyInvs = configLoader.getBool(ConfigKey.SAVE_EMPTY_INVENTORIES, true);

        // Refusal happens only when the option is false and both are empty. An empty inventory
        // with one item in the ender chest is still logged.
        if (!saveEmptyInvs) return !(emptyInv && emptyEnder);
        return true;
    }

    private static boolean isEmpty(@NotNull Inventory inv) {
        return inv.isEmpty();
    }
}
