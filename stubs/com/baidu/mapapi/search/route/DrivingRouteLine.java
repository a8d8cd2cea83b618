/* Stand-in for the Baidu search SDK's DrivingRouteLine (not served by any registry): a driving route made of DrivingSteps. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    DrivingRouteLine(RouteNode starting, RouteNode terminal, List<DrivingStep> steps) {
        super(starting, terminal, steps);
    }

    public static class DrivingStep extends RouteStep {

        private final RouteNode entrance;
        private final RouteNode exit;
        private final int direction;

        DrivingStep(RouteNode entrance, RouteNode exit, int direction, int distance, int duration, List<LatLng> wayPoints) {
            super(distance, duration, wayPoints);
            this.entrance = entrance;
            this.exit = exit;
            this.direction = direction;
        }

        public RouteNode getEntrance() {
            return entrance;
        }

        public RouteNode getExit() {
            return exit;
        }

        /** Heading at the step's start, degrees clockwise from north (0-359). */
        public int getDirection() {
            return direction;
        }
    }
}
