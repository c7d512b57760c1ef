/*
 * Builds component specs that publish a library's name and version as a VersionEntry, either fixed
 * at build time through a constant factory or computed later from the Context through
 * ComponentFactory.
 */
package versions;

import android.content.Context;

import components.ComponentSpec;
import components.ConstantFactory;
import components.Dependency;

public class Components {
    public interface Extractor<T> {
        String extract(T t);
    }

    public static ComponentSpec<?> createVersionComponent(String name, String version) {
        SimpleVersionEntry versionEntry = new SimpleVersionEntry(name, version);
        ComponentSpec.Builder builder = ComponentSpec.builder(VersionEntry.class);
        builder.type = 1;
        // The entry is made once here, so every request for this spec gets that same object.
        builder.factory = new ConstantFactory(versionEntry);
        return builder.build();
    }

    public static ComponentSpec<?> createContextComponent(String name, Extractor<Context> extractor) {
        ComponentSpec.Builder builder = ComponentSpec.builder(VersionEntry.class);
        builder.type = 1;
        // Declares the Context dependency so the container can supply it when
        // ComponentFactory.create looks it up.
        builder.add(new Dependency(Context.class, 1, 0));
        builder.factory = new ComponentFactory(name, extractor);
        return builder.build();
    }
}
