package me.rallanor.inventorytracker.api.enums;

/**
 * Enum rappresentante i tipi di logging degli inventari possibili.
 *<p>
 * Questo enum definisce i possibili motivi per cui un inventario viene salvato.
 * Ogni tipo rappresenta una causa specifica dietro la chiamata del metodo {@code saveInventory()} o delle sue
 * diverse implementazioni.
 * I valori possibili sono:
 * <ul>
 *   <li>{@link #DEATH} – L'inventario viene salvato a causa della morte di un giocatore.</li>
 *   <li>{@link #SCHEDULED} – Il salvataggio è stato effettuato tramite un'attività programmata (es. un task pianificato).</li>
 *   <li>{@link #CONNECT} – L'inventario viene salvato quando il giocatore si connette al server.</li>
 *   <li>{@link #DISCONNECT} – L'inventario viene salvato quando il giocatore si disconnette dal server.</li>
 *   <li>{@link #FORCED} – Il salvataggio è stato eseguito forzatamente (es. comando di salvataggio).</li>
 *   <li>{@link #WORLD_CHANGE} – Il salvataggio avviene in seguito a un cambiamento di mondo da parre del giocatore.</li>
 *   <li>{@link #CUSTOM} – Tipo di salvataggio personalizzato, definito dall'utente, utilizzabile per gestire motivazioni personalizzate al di fuori dei casi standard.</li>
 * </ul>
 * Ogni tipo di log aiuta a tracciare la causa della modifica dell'inventario, utile per il log e la gestione delle modifiche dell'inventario.
 * </p>
 */
public enum LogType {
    /**
     * The constants carry no data of their own. Any detail beyond the kind of save (damage cause,
     * killer, weapon) travels in the other fields of SaveReason.
     */
    DEATH,
    SCHEDULED,
    CONNECT,
    DISCONNECT,
    FORCED,
    WORLD_CHANGE,
    /**
     * CUSTOM is the open-ended case for saves that none of the fixed causes above describe.
     */
    CUSTOM,
    ;
}
