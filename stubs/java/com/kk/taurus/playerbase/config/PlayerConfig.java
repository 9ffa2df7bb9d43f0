package com.kk.taurus.playerbase.config;

import com.kk.taurus.playerbase.entity.DecoderPlan;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for playerbase's decoder configuration (com.kk.taurus.playerbase, not served),
 * written from the app's callers: the app registers its decoder plans at start and picks one by
 * the id it keeps under "default_plan_id". A video view builds its decoder from the plan chosen
 * when it gets a new data source. With auto switch on, a video view whose decoder fails moves
 * once to the next registered plan.
 */
public final class PlayerConfig {

    private static final List<DecoderPlan> plans = new ArrayList<>();
    private static int defaultPlanId = -1;
    private static boolean debug;
    private static boolean autoSwitch;

    private PlayerConfig() {
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static boolean isDebug() {
        return debug;
    }

    /** Adds the plan, in place of one registered before under the same id. */
    public static void registerPlan(DecoderPlan plan) {
        plans.removeIf(registered -> registered.getId() == plan.getId());
        plans.add(plan);
    }

    public static void setAutoSwitch(boolean enabled) {
        autoSwitch = enabled;
    }

    public static boolean isAutoSwitch() {
        return autoSwitch;
    }

    public static void setDefaultPlanId(int planId) {
        defaultPlanId = planId;
    }

    /** The plan registered under the chosen id; without one, the first plan registered. */
    public static DecoderPlan getDefaultPlan() {
        for (DecoderPlan plan : plans) {
            if (plan.getId() == defaultPlanId) return plan;
        }
        return plans.isEmpty() ? null : plans.get(0);
    }

    /** The plan registered after the given one (wrapping round), or null if there is no other. */
    public static DecoderPlan getNextPlan(DecoderPlan plan) {
        int index = plans.indexOf(plan);
        return plans.size() < 2 ? null : plans.get((index + 1) % plans.size());
    }
}
