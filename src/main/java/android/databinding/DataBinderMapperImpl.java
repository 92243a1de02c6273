package android.databinding;

/**
 * The mapper DataBindingUtil loads, which the Android build normally generates: it hands each
 * layout to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.renvoto.patient.DataBinderMapperImpl());
    }
}
