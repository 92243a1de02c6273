package android.databinding;

/**
 * The mapper DataBindingUtil loads, which the Android build normally generates: it hands each
 * layout to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // The library loads "<package>.DataBinderMapperImpl" of the feature package named here.
        addMapper("com.renvoto.patient");
    }
}
