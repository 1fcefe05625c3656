package com.cytavel.base.map.config;

/**
 * A source of map settings. ServiceHolder only holds one; nothing calls into it.
 */
public interface MapConfigProvider {
}
