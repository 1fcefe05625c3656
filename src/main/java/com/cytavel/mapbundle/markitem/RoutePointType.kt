/*
 * Marks whether a route marker is the start or end point.
 */
package com.cytavel.mapbundle.markitem

enum class RoutePointType {
    START,
    END,
}
