package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil instantiates; it delegates to the module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.valsavex.dancebugs.DataBinderMapperImpl());
  }
}
