// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime), which no registry serves.
package androidx.databinding;

/** Hook for binding-adapter instances; the project's bindings pass it through, none adds members. */
public interface DataBindingComponent {
}
