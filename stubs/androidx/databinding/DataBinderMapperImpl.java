// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data-binding compiler
// writes for an app (no registry serves it): it hands layouts to the app's own mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // By name while the app's mapper is still kept out of the build (build/excluded.txt).
        try {
            addMapper((DataBinderMapper) Class.forName("com.mibevo.neomobile.DataBinderMapperImpl")
                    .getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            // no app layouts to bind yet
        }
    }
}
