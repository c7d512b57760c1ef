/*
 * Deferred factory for a version entry whose version comes from the Android Context: when the
 * container asks for it, it resolves the Context and runs it through the stored extractor, pairing
 * the result with the fixed library name.
 */
package versions;

import android.content.Context;

import components.ComponentContainer;
import components.ComponentRegistrar;
import components.ComponentResolver;

public final class ComponentFactory implements ComponentRegistrar {
        public final String name;
        public final Components.Extractor<Context> extractor;

        public ComponentFactory(String name, Components.Extractor<Context> extractor) {
            this.name = name;
            this.extractor = extractor;
        }

        @Override // ComponentRegistrar
        public final Object create(ComponentContainer componentContainer) {
            String libraryName = this.name;
            Components.Extractor<Context> extractor = this.extractor;
            // The cast requires the container to be a ComponentResolver, and the Context must be a
            // declared dependency, as createContextComponent arranges.
            Context context = (Context) ((ComponentResolver) componentContainer).get(Context.class);
            return new SimpleVersionEntry(libraryName, extractor.extract(context));
        }


}
