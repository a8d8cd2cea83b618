/* Stand-in for the Baidu search SDK's WalkingRouteLine (not served by any registry): a walking route made of WalkingSteps. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    WalkingRouteLine(RouteNode starting, RouteNode terminal, List<WalkingStep> steps) {
        super(starting, terminal, steps);
    }

    public static class WalkingStep extends RouteStep {

        private final RouteNode entrance;
        private final RouteNode exit;
        private final int direction;

        WalkingStep(RouteNode entrance, RouteNode exit, int direction, int distance, int duration, List<LatLng> wayPoints) {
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
