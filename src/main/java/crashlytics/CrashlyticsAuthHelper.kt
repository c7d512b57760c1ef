package crashlytics

import android.app.Activity
import app.network.NetworkProvider
import com.bumptech.glide.manager.FrameWaiter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import di.u0_2
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import t6.r9_2
import v0.f_2
import x6.l1_2
import x6.n1_2
import kotlin.coroutines.EmptyCoroutineContext

open class CrashlyticsAuthHelper() : FrameWaiter, l1_2 {

   constructor(authManager: NetworkProvider) : this() {
      val authState = authManager.authState
      // Mirrors every auth state change into Crashlytics custom keys.
      GlobalScope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
         // The UNDISPATCHED start runs collection on the constructing thread up to its first
         // suspension, before the constructor returns. The job is in GlobalScope, so it outlives
         // this object.
         authState.collect { state ->
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCustomKey("portal_key", state.portal.id)
            crashlytics.setCustomKey("login_type_key", state.loginType.toString())
            crashlytics.setCustomKey("login_state_key", state.loginState.toString())
         }
      }
   }

   override fun a(): Any {
      n1_2.b
      return r9_2.t.a().z().toInt()
   }

   /**
    * reportNull always throws, so the NullPointerException lines are never reached. Index 3
    * reports 'a' and index 4 reports 'b', both for assertEqualTypeConstructors.
    */
   fun assertEqualTypeConstructors(first: u0_2?, second: u0_2?): Boolean {
      if (first == null) {
         reportNull(3)
         throw NullPointerException()
      }
      if (second == null) {
         reportNull(4)
         throw NullPointerException()
      }
      return first == second
   }

   override fun registerSelf(activity: Activity) {
   }

   companion object {
      @JvmField
      var flags: BooleanArray = BooleanArray(3)

      @JvmField
      val instance: CrashlyticsAuthHelper = CrashlyticsAuthHelper()

      // Pins a widget that fills its container to the container's edges, minus its margins.
      @JvmStatic
      fun resolveMatchParent(container: f_2, system: t0.d_2, widget: v0.d_2) {
         // Both are reset first, so an axis that is not pinned below keeps -1.
         widget.o = -1
         widget.p = -1
         if (container.U[0] != 2 && widget.U[0] == 4) {
            val left = widget.J.g
            // Example: with w() = 300, J.g = 10 and L.g = 20, left is 10, right is 280 and W is
            // 270.
            val right = container.w() - widget.L.g
            val leftAnchor = widget.J
            leftAnchor.i = system.l(leftAnchor)
            val rightAnchor = widget.L
            rightAnchor.i = system.l(rightAnchor)
            system.e(widget.J.i, left)
            system.e(widget.L.i, right)
            widget.o = 2
            widget.a0 = left
            widget.W = right - left
            val minWidth = widget.d0
            // W is raised to d0, so it can exceed right - left.
            if (widget.W < minWidth) {
               widget.W = minWidth
            }
         }
         if (container.U[1] != 2 && widget.U[1] == 4) {
            val top = widget.K.g
            val bottom = container.n() - widget.M.g
            val topAnchor = widget.K
            topAnchor.i = system.l(topAnchor)
            val bottomAnchor = widget.M
            bottomAnchor.i = system.l(bottomAnchor)
            system.e(widget.K.i, top)
            system.e(widget.M.i, bottom)
            // The baseline is pinned c0 below top only when c0 > 0 or i0 == 8.
            if (widget.c0 > 0 || widget.i0 == 8) {
               val baselineAnchor = widget.N
               baselineAnchor.i = system.l(baselineAnchor)
               system.e(widget.N.i, widget.c0 + top)
            }
            widget.p = 2
            widget.b0 = top
            widget.X = bottom - top
            val minHeight = widget.e0
            if (widget.X < minHeight) {
               widget.X = minHeight
            }
         }
      }

      // Throws for a null argument, naming the parameter and method by index.
      @JvmStatic
      fun reportNull(index: Int) {
         // Any index outside 1..11 falls back to "a" of assertEqualTypes.
         val args = arrayOfNulls<Any>(3)
         args[0] = when (index) {
            1, 4 -> "b"
            2, 7 -> "typeCheckingProcedure"
            5, 10 -> "subtype"
            6, 11 -> "supertype"
            8 -> "type"
            9 -> "typeProjection"
            else -> "a"
         }
         args[1] = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckerProcedureCallbacksImpl"
         args[2] = when (index) {
            3, 4 -> "assertEqualTypeConstructors"
            5, 6, 7 -> "assertSubtype"
            8, 9 -> "capture"
            10, 11 -> "noCorrespondingSupertype"
            else -> "assertEqualTypes"
         }
         val message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", *args)
         throw IllegalArgumentException(message)
      }

      @JvmStatic
      fun isFlagSet(options: Int, option: Int): Boolean {
         // Every bit of option must be set in options, and option 0 always matches. For example,
         // options 6 with option 4 gives true, and with option 5 gives false.
         return (options and option) == option
      }
   }
}
