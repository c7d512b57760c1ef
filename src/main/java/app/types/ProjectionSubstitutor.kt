package app.types

import di.k1_2
import di.u0_2
import di.w0_2
import di.x0_2
import di.z0
import qh.b_2

class ProjectionSubstitutor : w0_2() {
    override fun g(key: u0_2): x0_2? {
        if (key !is b_2) return null
        // Keys that are not b_2 yield null; when c() holds, b() is rewrapped with OUT_VARIANCE.
        if (key.a().c()) return z0(k1_2.OUT_VARIANCE, key.a().b())
        else return key.a()
    }
}
