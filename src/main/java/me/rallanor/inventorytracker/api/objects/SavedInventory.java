package me.rallanor.inventorytracker.api.objects;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Optional;

import me.rallanor.inventorytracker.api.utils.EXPUtils;
import me.rallanor.inventorytracker.api.utils.ItemUtils;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.ShulkerBox;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.jetbrains.annotations.NotNull;

/**
 * Classe rappresentanti un oggetto relativo a un inventario salvato precedentemente.
 *<p>
 * Questa classe viene istanziata quando è necessario fornire dati dettagliati riguardanti un rinventario salvato precedentemente.
 * I dati dettagliati possono comprendere:
 * <ul>
 *     <li>{@link #id} -> l'ID dell'inventario salvato</li>
 *     <li>{@link #owner} -> Il proprietario dell'inventario salvato</li>
 *     <li>{@link #savedBy} -> Il giocatore che ha eseguito il salvataggio, può essere null</li>
 *     <li>{@link #timestamp} -> il timestamp del salvataggio</li>
 *     <li>{@link #inventory} -> L'inventario salvato in oggetto</li>
 *     <li>{@link #enderChest} -> La enderChest salvata in oggetto</li>
 *     <li>{@link #genericStats} -> Alcune statistiche relative all'entità salvata la quale ha dei dati in
 *     {@link #inventory} o in {@link #enderChest}</li>
 *     <li>{@link #reason} -> Dettagli relativi alle ragioni e motivazioni dietro il salvataggio</li>
 *     <li>{@link #description} -> La descrizione aggiuntiva dell'inventario salvato in oggetto</li>
 * </ul>
 *</p>
 *
 */
public class SavedInventory {
    /**
     * All fields are final. Only savedBy is documented as nullable, and getSavedBy() wraps it; the
     * other getters return fields as stored.
     */
    private final int id;
    private final OfflinePlayer owner;
    private final OfflinePlayer savedBy;
    private final Timestamp timestamp;
    private final Inventory inventory;
    private final Inventory enderChest;
    private final GenericStats genericStats;
    private final SaveReason reason;
    private final String description;

    //[+]= << CONSTRUCTOR >>
    /**
     * Costruttore dell'oggetto.
     * <p>
     * Questo costruttore inizializza un'istanza della classe {@link SavedInventory}.
     * Esso riempie i suoi attributi interni con i relativi dati da archiviare.
     * Il parametro {@code savedBy} può essere null; per ottenere il {@link #savedBy} basta utilizzare
     * il metodo {@link #getSavedBy()}, che restituisce un {@code Optional<OfflinePlayer>}.
     * </p>
     *
     * @param id            L'ID dell'inventario salvato
     * @param owner         Il proprietario dell'inventario salvato
     * @param savedBy       Il soggetto che ha utlizzato il metodo di salvataggio (può essere null)
     * @param timestamp     Il timestamp del salvataggio
     * @param inventory     L'inventario salvato in oggetto
     * @param enderChest    La enderchest salvata in oggetto
     * @param genericStats  Alcune statistiche relative all'entità salvata la quale ha dei dati
     *                      in {@code Inventory} o {@code Enderchest}
     * @param reason        Dettagli relativi alle ragioni e motivazioni dietro il salvataggio
     * @param description   La descrizione aggiuntiva dell'inventario salvato in oggetto
     */
    public SavedInventory(int id, OfflinePlayer owner, OfflinePlayer savedBy, Timestamp timestamp, Inventory inventory, Inventory enderChest, GenericStats genericStats, SaveReason reason, String description) {
        // The constructor makes no checks or copies. The inventories passed in are the ones the
        // restore and export methods read later.
        this.id = id;
        this.owner = owner;
        this.savedBy = savedBy;
        this.timestamp = timestamp;
        this.inventory = inventory;
        this.enderChest = enderChest;
        this.genericStats = genericStats;
        this.reason = reason;
        this.description = description;
    }

    //[+]= << GETTERS 1 >>
    public Optional<OfflinePlayer> getSavedBy() {
        return Optional.ofNullable(savedBy);
    }

    //[+]= << RESTORE INVENTORY + EXP >>
    /**
     * Metodo per il restore dell'inventario e potenziale restore dei EXP a uno specifico player.
     *<p>
     * Questo metodo si occupa di applicare l'inventario salvato all'inventario usato dallo {@link Player}.
     * In aggiunta esso può anche ripristinare i suoi EXP al valore salvato all'interno dell'oggetto {@link SavedInventory}.
     * Per eseguire quest'ultima azione sarà necessario specificare {@code true}.
     * </p>
     *
     * @param player Il giocatore online per il quale si vuole eseguire il restore (può anche essere uno diverso)
     * @param reGiveEXP Se {@code true} ripristinerà anche i EXP salvati
     */
    @SuppressWarnings("unused")
    public void restore(@NotNull Player player, boolean reGiveEXP) {
        // setContents replaces every slot, so what the player holds now is overwritten, not
        // merged. Bukkit rejects an array longer than the target inventory.
        player.getInventory().setContents(this.inventory.getContents());
        // Experience is changed only when reGiveEXP is true, and it is set, not added. The
        // inventory is restored first either way.
        if(reGiveEXP) EXPUtils.setExp(player, this.genericStats.getExp());
    }

    //[+]= << RESTORE INVENTORY >>
    /**
     * Metodo per il restore del{@link #inventory} allo specifico {@link Player}.
     *<p>
     * Questo metodo si occupa di applicare l'inventario salvato all'inventario usato dallo {@link Player}.
     * </p>
     *
     * @param player Il giocatore online per il quale si vuole eseguire il restore (può anche essere uno diverso)
     *
     */
    @SuppressWarnings("unused")
    public void restoreInventory(@NotNull Player player) {
        // Only the main inventory is replaced. The ender chest and experience are left as they
        // are.
        player.getInventory().setContents(this.inventory.getContents());
    }

    //[+]= << RESTORE ENDERCHEST >>
    /**
     * Metodo per il restore dell'{@link #enderChest} allo specifico {@link Player}.
     *<p>
     * Questo metodo si occupa di applicare l'enderChest salvata all'enderChest dello {@link Player}.
     * </p>
     *
     * @param player Il giocatore online per il quale si vuole eseguire il restore (può anche essere uno diverso)
     */
    public void restoreEnderChest(@NotNull Player player) {
        // The ender chest is replaced the same way: every slot is overwritten by the saved
        // contents.
        player.getEnderChest().setContents(this.enderChest.getContents());
    }

    //[+]= << RESTORE EXP >>
    /**
     * Metodo per il restore dei EXP a uno specifico {@link Player}.
     *<p>
     * Questo metodo imposta i EXP del giocatore al valore salvato, diversamente da {@link #reGiveEXP(Player)}
     * che li aggiunge. Insieme agli altri metodi è possibile formare un intero sistema:
     * <ul>
     *     <li>{@link #reGiveItems(Player, ItemStack[])}</li>
     *     <li>{@link #restoreInventory(Player)}</li>
     *     <li>{@link #restoreEXP(Player)}</li>
     * </ul>
     *</p>
     *
     * @param player Il giocatore online per il quale si vuole eseguire il restore (può anche essere uno diverso)
     */
    public void restoreEXP(@NotNull Player player) {
        // Sets rather than adds. With 100 saved and 30 current, the player ends at 100 here, but
        // at 130 through reGiveEXP.
        EXPUtils.setExp(player, this.genericStats.getExp());
    }

    //[+]= << RE-GIVE EXP >>
    /**
     * Metodo per rigiare i EXP a uno specifico {@link Player}.
     *<p>
     * Questo metodo provvede a rigiare al giocatore la quantità dei EXP
     * nel momento del salvataggio secondo il valore {@link GenericStats#getExp()} contenuto
     * nell'oggetto di tipo {@link GenericStats}.
     *</p>
     *
     * @param player Il giocatore online al quale si vuole rigiare i EXP
     */
    @SuppressWarnings("unused")
    public void reGiveEXP(Player player) {
        // Adds on top of the current experience. Each call gives the saved amount again, so two
        // calls grant it twice.
        EXPUtils.giveExp(player, this.genericStats.getExp());
    }

        //[+]= << RE-GIVE ITEMS >>
    /**
     * Metodo per rigiare i una lista di {@link ItemStack} a uno specifico {@link Player}.
     *<p>
     * Questo metodo aggiunge i {@link ItemStack} al {@link Player} secondo
     * l'argomento {@code ItemStack[]}. Gli slot vuoti vengono saltati tramite il controllo
     * {@link ItemUtils#isAir(ItemStack)}.
     * L'argomento può consistere in un array di {@link ItemStack} derivati da vari metodi dell'API quali:
     * <ul>
     *     <li>{@link #exportEnderchestToShulkerBox()}</li>
     *     <li>{@link #exportInventoryToShulkerBox()}</li>
     * </ul>
     *</p>
     *
     * @param player Il giocatore online per il quale si vuole eseguire il reGive (può anche essere uno diverso)
     * @param items  La lista di {@link ItemStack} che verranno rigivati
     */
    public void reGiveItems(@NotNull Player player, ItemStack @NotNull [] items) {
        // addItem merges into matching stacks before using empty slots. The items that did not fit
        // are dropped at the player's feet.
        for(ItemStack content : items) {
            // Null and air entries are skipped, so arrays from getContents() can be passed
            // straight in.
            if(!ItemUtils.isAir(content)) {
                player.getInventory().addItem(content).values().forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
            }
        }
    }

    // [+]= << EXPORTERS 1 >>
    /**
     * Metodo per l'esportazione (export) dell'{@link #inventory}.
     *<p>
     * Questo metodo esporta l'inventario salvato e lo trasforma in
     * un array di {@link ItemStack} contenente shulker box. Ogni shulker box contiene
     * al massimo 27 elementi consecutivi dell'array {@code invContents}.
     * Tra i possibili casi minimi si trovano:
     * <ul>
     *     <li>L'inventario (di qualsiasi tipo, solo con gli item, in altre parole con gli elementi di tipo {@link ItemStack}) è composta da 27 elementi, quindi lo shulker box è pieno.</li>
     *     <li>L'inventario (di qualsiasi tipo, solo con gli item, in altre parole con gli elementi di tipo {@link ItemStack}) è composta da un numero di elementi in eccesso maggiore di 27 e minore di 54,quindi 2 shulker box.</li>
     * </ul>
     * </p>
     *
     * @return Un array di {@link ItemStack} contenente shulker box con tutti gli item nell'{@link #inventory}
     */
    @SuppressWarnings("unused")
    public ItemStack[] exportInventoryToShulkerBox() {
        // Air is removed first, so the box count depends only on real stacks, not on inventory
        // size.
        ItemStack[] invContents = ItemUtils.getInventoryContentsWithoutAir(this.inventory);
        // 27 is the slot count of one shulker box inventory.
        int shulkerBoxSize = 27;
        // This is the stack count in the last, partly filled box. With 60 stacks it is 6; with 54
        // it is 0.
        int restItems = invContents.length % shulkerBoxSize;
        // Worked example: 60 stacks gives 60/27 = 2 plus 1 for the remainder, so 3 boxes. 54 gives
        // 2 boxes, and 0 stacks gives an empty array.
        int amountShulkerBoxes = invContents.length / shulkerBoxSize + (restItems == 0 ? 0 : 1); // il resto diciamo che ne fa una se non è perfetto
        ItemStack[] shulkerBoxes = new ItemStack[amountShulkerBoxes];

        // Fills full boxes only; when there is a remainder, the last index is left for the partial
        // box. For 60 stacks, i=0 takes 0..27 and i=1 takes 27..54.
        for(int i=0; i<(restItems>0 ? amountShulkerBoxes-1 : amountShulkerBoxes); i++) {
            shulkerBoxes[i] = createShulkerBoxWithContents(Arrays.copyOfRange(invContents, i*shulkerBoxSize, (i*shulkerBoxSize)+shulkerBoxSize));
        }
        // Partial box: for 60 stacks this copies indexes 54 to 60 into the third box.
        if(restItems > 0) {
            shulkerBoxes[amountShulkerBoxes-1] = createShulkerBoxWithContents(Arrays.copyOfRange(invContents, ((amountShulkerBoxes-1)*shulkerBoxSize), ((amountShulkerBoxes-1)*shulkerBoxSize)+restItems));
        }
        return shulkerBoxes;
    }

    // [+]= << EXPORTERS 2 >>
    /**
     * Metodo per l'esportazione (export) dell'{@link #enderChest}.
     *<p>
     * Questo metodo esporta la enderChest salvata e la trasforma in una shulkerBox.
     *</p>
     * @return La enderChest sottoforma di shulkerBox
     */
    @SuppressWarnings("unused")
    public ItemStack exportEnderchestToShulkerBox() {
        // This produces a single box, unlike the inventory export. The player ender chest has 27
        // slots, the capacity of one shulker box.
        return createShulkerBoxWithContents(ItemUtils.getInventoryContentsWithoutAir(this.enderChest));
    }

    /**
     * Converte una sequenza di {@code ItemStack[]} in una shulkerBox.
     *
     * @param contents Una sequenza di {@code ItemStack[]} qualunque
     * @return Una shulkerBox con all'interno i suoi contenuti
     */
    @NotNull
    private ItemStack createShulkerBoxWithContents(ItemStack[] contents) {
        // Creates the container ItemStack item
        ItemStack shulkerBox = new ItemStack(Material.YELLOW_SHULKER_BOX);
        // Accedi ai metadati dello shulker box
        BlockStateMeta meta = (BlockStateMeta) shulkerBox.getItemMeta();
        // Ottieni lo stato del blocco (shulker box)
        ShulkerBox shulkerBoxData = (ShulkerBox) meta.getBlockState();
        // Inserisci i contenuti nell'inventario dello shulker box
        shulkerBoxData.getInventory().setContents(contents);
        // Salva le modifiche nei metadati
        meta.setBlockState(shulkerBoxData);
        // Applica i metadati allo shulker box
        shulkerBox.setItemMeta(meta);
        // Aggiorna lo shulker box
        shulkerBoxData.update();
        // Ritorna lo shulker box finale
        return shulkerBox;
    }

    //[+]= << GETTERS A-Z>>
    public int getId() {
        return id;
    }

    public OfflinePlayer getOwner() {
        return owner;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getEnderChest() {
        return enderChest;
    }

    public GenericStats getGenericStats() {
        return genericStats;
    }

    public SaveReason getReason() {
        return reason;
    }

    public String getDescription() {
        return description;
    }
}
