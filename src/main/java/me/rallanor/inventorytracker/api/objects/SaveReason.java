package me.rallanor.inventorytracker.api.objects;

import java.util.Optional;

import me.rallanor.inventorytracker.api.enums.LogType;

import org.bukkit.entity.Entity;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * Classe che rappresenta i detagli relativi al motivo del salvataggio.
 *<p>
 * Questa classe contiene i detagli relativi alla causa dietro una chiamata del metodo {@code saveInventory()} o delle sue
 * altre implementazioni di un oggetto {@link SavedInventory}.
 * Essi possono comprendere:
 * <ul>
 *     <li>{@link #logType} -> Il tipo di logging scelto al momento del salvataggio dell'inventario</li>
 *     <li>{@link #damageCause} -> Il tipo di danno applicato all'entità, se presente</li>
 *     <li>{@link #killer} -> La potenziale entità che ha terminato l'entità oggetto del salvataggio, può anche essere non registrato o un entità offline</li>
 *     <li>{@link #killerWeapon} -> L'arma utilizzata dal {@link #killer} per terminare l'entità in oggetto </li>
 * </ul>
 *</p>
 *
 */
public class SaveReason {
    /**
     * logType is the only field every constructor takes from the caller. The other three may be
     * null and are exposed only through Optional getters.
     */
    private final LogType logType;
    private final EntityDamageEvent.DamageCause damageCause;
    private final GenericEntity killer;
    private final ItemStack killerWeapon;

    //[+]= << CONSTRUCTOR >>
    /**
     * Costruttore dell'oggetto.
     *<p>
     * Questo costruttore inizializza. un'istanza della classe {@link SaveReason} riempiendo i suoi attributi con i
     * relativi dati, i quali hanno tutti doppio utilizzo. Questo costruttore è creato quando si vuole passare come
     * agomento un'entità che può essere anche offline (di tipo GenericEntity). Se l'intenzione invece è quella di
     * usare un'entità online di tipo {@link org.bukkit.entity.Entity} si raccomanda di usare il costruttore
     * alternativo {@link #SaveReason(LogType, EntityDamageEvent.DamageCause, Entity, ItemStack)}.
     *<p>
     * Ciò nonostante i suoi attributi possono anche essere {@code null}.
     * È possibile comunque estrarre gli attribuiti tramite i corrispettivi getter, che restituiscono un {@code Optional}
     * </p>
     *
     * @param logType Il tipo di salvataggio
     * @param damageCause Il tipo di danno applicato al giocatore
     * @param killer Il killer o null se non esiste
     * @param killerWeapon L'arma del killer o null se non esiste
     */
    public SaveReason(LogType logType, @Nullable EntityDamageEvent.DamageCause damageCause, @Nullable GenericEntity killer, @Nullable ItemStack killerWeapon) {
        // logType is not checked for null. getLogType() returns it as stored, without an Optional
        // wrapper.
        this.logType = logType;
        this.damageCause = damageCause;
        this.killer = killer;
        this.killerWeapon = killerWeapon;
    }

    //[+]= << CONSTRUCTOR 2 >>
    /**
     * Un altro costruttore alternativo .
     *<p>
     * Questo costruttore inizializza un'istanza della classe {@link SaveReason} ma al contrario del primo costruttore
     * cambiano i suoi argomenti. Esso infatti inizializza l'attributo {@link #killer} utilizzando un oggetto di tipo
     * {@link Entity}. Ciò significa che l'argomento che lo rappresenta è un Entità online o registrata sul server.
     * </p>
     *
     * @param logType Il tipo di salvataggio
     * @param damageCause Il tipo di danno applicato al giocatore
     * @param killer Il killer di tipo Entity
     * @param killerWeapon L'arma utilizzata dal killer per terminare il giocatore
     *
     */
    @SuppressWarnings("unused")
    public SaveReason(LogType logType, @Nullable EntityDamageEvent.DamageCause damageCause, @Nullable Entity killer, @Nullable ItemStack killerWeapon) {
        // A bare null killer matches both this overload and the GenericEntity one, so the call
        // does not compile. Cast the null to pick a constructor.
        this.logType = logType;
        this.damageCause = damageCause;
        // The live Entity is reduced to a GenericEntity straight away, so no entity reference is
        // held. A null killer stays null instead of throwing.
        this.killer = killer != null ? new GenericEntity(killer.getUniqueId(), killer.getType(), killer.getName(), killer.getCustomName()) : null;
        this.killerWeapon = killerWeapon;
    }

    //[+]= << CONSTRUCTOR 3 >>
    /**
     * Un altro costruttore alternativo .
     *<p>
     * Questo costruttore inizializza un'istanza della classe {@link SaveReason} ma al contrario del primo attribuendo
     * automaticamente dei valori indefiniti null ai suoi attributi interni a parte {@link #logType}.
     * </p>
     *
     * @param logType Il tipo di salvataggio preso in passaggio di argomento
     */
    @SuppressWarnings("unused")
    public SaveReason(LogType logType) {
        // This is for saves with no death context, such as FORCED or SCHEDULED, where damage
        // cause, killer and weapon do not apply.
        this.logType = logType;
        this.damageCause = null;
        this.killer = null;
        this.killerWeapon = null;
    }

    //[+]= << GETTERS 1 >>
    public Optional<EntityDamageEvent.DamageCause> getDamageCause() {
        // Optional.ofNullable turns a stored null into Optional.empty(). The three Optional
        // getters never return null themselves.
        return Optional.ofNullable(damageCause);
    }

    //[+]= << GETTERS 2 >>
    public Optional<GenericEntity> getKiller() {
        return Optional.ofNullable(killer);
    }

    //[+]= << GETTERS 3 >>
    public Optional<ItemStack> getKillerWeapon() {
        return Optional.ofNullable(killerWeapon);
    }

    //[+]= << GETTERS 4 >>
    public LogType getLogType() {
        // This getter is not wrapped in an Optional, because every constructor sets logType from
        // its argument.
        return logType;
    }
}
