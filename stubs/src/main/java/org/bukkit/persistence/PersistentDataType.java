// Stand-in for the Bukkit server API (org.bukkit), written from this project's and its libraries' calls.
package org.bukkit.persistence;

/**
 * A type of value kept in a persistent data container; here only primitive types, stored as they are.
 */
public interface PersistentDataType<T, Z> {

    PersistentDataType<Byte, Byte> BYTE = () -> Byte.class;
    PersistentDataType<String, String> STRING = () -> String.class;

    Class<T> getPrimitiveType();
}
