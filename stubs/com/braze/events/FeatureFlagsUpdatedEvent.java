// Stand-in for Braze's Android SDK (not served by any reachable registry): published after a
// feature flags refresh.
package com.braze.events;

import com.braze.models.FeatureFlag;

import java.util.List;

public class FeatureFlagsUpdatedEvent {
    private final List<FeatureFlag> featureFlags;

    public FeatureFlagsUpdatedEvent(List<FeatureFlag> featureFlags) {
        this.featureFlags = featureFlags;
    }

    public List<FeatureFlag> getFeatureFlags() {
        return featureFlags;
    }
}
