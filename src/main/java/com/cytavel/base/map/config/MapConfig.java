package com.cytavel.base.map.config;

/**
 * A map setting callback. ServiceHolder only holds one; nothing calls into it.
 */
public interface MapConfig {
}
