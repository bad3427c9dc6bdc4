/*
 * Base type that adds no members to the MapSerializable contract.
 */
package com.cyvotia.app384036.cache.store;

public abstract class AbstractPersistable implements MapSerializable {

}
