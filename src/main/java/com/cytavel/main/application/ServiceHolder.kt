/*
 * Holds an app config and two map config objects in mutable fields, each null until a caller sets
 * it.
 */
package com.cytavel.main.application

import com.cytavel.base.map.config.MapConfig
import com.cytavel.base.map.config.MapConfigProvider
import com.cytavel.corebundle.executor.AppConfig

class ServiceHolder {
  var config: AppConfig? = null
  var primaryCallback: MapConfigProvider? = null
  var secondaryCallback: MapConfig? = null
}
