/*
 * Builds a capture-stage provider whose stage list is fixed when it is constructed and cannot be
 * changed afterwards.
 */
package app.camera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CaptureStageFactory {
    public static cameraimpl.CaptureStageProvider createDefaultStages() {
        // A single default stage is enough to pass CaptureStageList's non-empty check.
        return new CaptureStageList(Arrays.asList(new androidx.camera.core.impl.e_2.a_2()));
    }

    public static final class CaptureStageList implements cameraimpl.CaptureStageProvider {
        public final List<androidx.camera.core.impl.e_2> stages;

        public CaptureStageList(List<androidx.camera.core.impl.e_2> list) {
            // Null or empty input fails at once with IllegalArgumentException, so there is never a
            // provider with no stages.
            if (list == null || list.isEmpty()) {
                throw new IllegalArgumentException("Cannot set an empty CaptureStage list.");
            }
            // Copying before wrapping keeps later edits to the caller's list out of stages.
            this.stages = Collections.unmodifiableList(new ArrayList(list));
        }

        @Override
        public List<androidx.camera.core.impl.e_2> getCaptureStages() {
            return this.stages;
        }
    }
}
