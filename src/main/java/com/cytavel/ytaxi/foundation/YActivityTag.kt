/*
 * Pairs an activity name with an address tag, and supports Java serialization.
 */
package com.cytavel.ytaxi.foundation

import java.io.Serializable

data class YActivityTag(
        var activityName: String,
        var addressTag: String
): Serializable
