// Stand-in for the AMap search SDK (com.amap.api.services.route): one step of a ride route.
package com.amap.api.services.route;

public class RideStep extends RouteStep {
}
