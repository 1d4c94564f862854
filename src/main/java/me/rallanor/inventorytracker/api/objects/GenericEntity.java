package me.rallanor.inventorytracker.api.objects;

import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.jetbrains.annotations.NotNull;

/**
 * Classe rappresentante un'Entità generica usata nel nucleo dell'API.
 *<p>
 * Questa classe modella un'Entità generica, o meglio, i suoi dati considerati importanti per il plugin.
 * Contiene i dati riguardanti la identificazione di un entità e serve ad utilizzare gli stessi dati di un oggetto
 * {@link org.bukkit.entity.Entity} anche per quando l'entità è un'entità di tipo offline. Al suo interno contiene:
 * <ul>
 *     <li>{@link #entityUniqueId} -> L'UUID dell'entità</li>
 *     <li>{@link #entityType} -> Il tipo di entità</li>
 *     <li>{@link #name} -> Il nome dell'entità</li>
 *     <li>{@link #customName} -> Il nome personalizzato dell'entità, se presente</li>
 * </ul>
 * Dai dettagli di queste entità è possibile riconoscere una entità offline.
 * </p>
 *
 */
public class GenericEntity {
    /**
     * All four fields are final and set only in the constructors, so an instance is a snapshot.
     * Later renames of the source entity do not change it.
     */
    private final UUID entityUniqueId;
    private final EntityType entityType;
    private final String name;
    private final String customName;

    //[+]= << CONSTRUCTOR >>
    /**
     * Costruttore dell'entità generica.
     *<p>
     * Questo costruttore inizializza un'istanza di {@link GenericEntity} con i dati
     * derivanti da una {@link Entity} specificata. I dati rappresentati sono:
     * <ul>
     *     <li>L'UUID dell'entità</li>
     *     <li>Il tipo di entità</li>
     *     <li>Il nome dell'entità</li>
     *     <li>Il suo nome personalizzato</li>
     * </ul>
     * <p>
     * Questo rende un relcord delle entità più leggero rispetto a una entità online
     * e fornisce quelle informazioni utili nella gestione di interazioni tra diverse entità.
     * </p>
     *
     * @param entity L'entità da cui estrarre e salvare le informazioni rilevanti.
     */
    public GenericEntity(@NotNull Entity entity) {
        // The values are read once and the Entity itself is not kept, so the snapshot stays usable
        // after the entity goes offline or is unloaded.
        this.entityUniqueId = entity.getUniqueId();
        this.entityType = entity.getType();
        this.name = entity.getName();
        // getCustomName() returns null when the entity has no custom name, so customName and
        // getCustomName() can be null.
        this.customName = entity.getCustomName();
    }

    //[+]= << GETTERS >>
    public UUID getEntityUniqueId() {
        return entityUniqueId;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    @SuppressWarnings("unused")
    public String getName() {
        return name;
    }

    @SuppressWarnings("unused")
    public String getCustomName() {
        return customName;
    }

    //[+]= << CONSTRUCTOR 2 >>
    /**
     * Costruttore alternativo.
     * <p>
     * Questo costruttore permette di inizializzare un'istanza di GenericEntity in modo manuale,
     * fornendo i dati relativi a un'entità tramite gli appositi argomenti del costruttore.
     * Utile quando i dettagli dell'entità sono già noti precedentemente e non è necessario derivarli tramite
     * un oggetto di tipo {@link Entity}.
     * </p>
     *
     * @param entityUniqueId L'identificatore unico dell'entità.
     * @param entityType Il tipo di entità.
     * @param name Il nome dell'entità.
     * @param customName Il nome personalizzato dell'entità.
     */
    public GenericEntity(UUID entityUniqueId, EntityType entityType, String name, String customName) {
        // There are no null checks here. Every field, including the UUID, is stored exactly as
        // passed.
        this.entityUniqueId = entityUniqueId;
        this.entityType = entityType;
        this.name = name;
        this.customName = customName;
    }
}
