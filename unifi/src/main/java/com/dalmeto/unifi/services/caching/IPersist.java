package com.dalmeto.unifi.services.caching;

/**
 * Marks a cache instance whose content outlives the process.
 */
public interface IPersist
{
}
