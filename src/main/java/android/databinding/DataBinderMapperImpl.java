package android.databinding;

/**
 * The mapper DataBindingUtil loads, which the Android build normally generates: it hands each
 * layout to the app's own mapper. addMapper(String) takes the feature's package and loads its
 * DataBinderMapperImpl by name, so the app's mapper is found only once it compiles.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // The library loads "<package>.DataBinderMapperImpl" of the feature package named here.
        addMapper("com.renvoto.patient");
    }
}
